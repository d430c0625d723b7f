// Stand-in for the Facebook SDK's access token: the current token, none unless one is set.
package com.facebook;

public class a_2
{
    private static a_2 current;

    public static a_2 a() { return current; }

    public static void a(a_2 token) { current = token; }
}
