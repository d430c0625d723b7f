// Stand-in for the Facebook SDK's share content: its builder carries the link.
package com.facebook.share.model;

import android.net.Uri;

public abstract class d
{
    public abstract static class a_2
    {
        /** Content link. */
        public Uri a;
    }
}
