// Stand-in for the Facebook SDK's graph response: says why no data came back.
package com.facebook;

public class GraphResponse
{
    private final String error;

    GraphResponse(String error) { this.error = error; }

    @Override
    public String toString() { return "{Response: error: " + error + "}"; }
}
