// Stand-in for the Facebook SDK's link share content: the link to share.
package com.facebook.share.model;

import android.net.Uri;

public class f extends d
{
    /** Content link. */
    public final Uri a;

    public f(f.a_2 builder, byte unused) { a = builder.a; }

    public static class a_2 extends d.a_2 { }
}
