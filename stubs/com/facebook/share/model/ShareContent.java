// Stand-in for the Facebook SDK's share content: its builder carries the link.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent
{
    public abstract static class Builder
    {
        public Uri contentUrl;
    }
}
