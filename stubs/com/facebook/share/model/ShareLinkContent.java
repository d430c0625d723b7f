// Stand-in for the Facebook SDK's link share content: the link to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent
{
    public final Uri contentUrl;

    public ShareLinkContent(Builder builder) { contentUrl = builder.contentUrl; }

    public static class Builder extends ShareContent.Builder { }
}
