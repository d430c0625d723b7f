// Stand-in for the Facebook SDK's share result holder.
package com.facebook.share;

public class a_2
{
    /** A share result: the post id. */
    public static class a_3
    {
        public final String a;

        public a_3(String postId) { a = postId; }
    }
}
