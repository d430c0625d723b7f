// Stand-in for the Facebook SDK's share result holder.
package com.facebook.share;

public class Sharer
{
    public static class Result
    {
        public final String postId;

        public Result(String postId) { this.postId = postId; }
    }
}
