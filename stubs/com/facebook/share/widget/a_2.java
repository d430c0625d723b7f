// Stand-in for the Facebook SDK's app invite dialog: tells whether the Facebook app is there to send invites.
package com.facebook.share.widget;

import com.facebook.g;

public class a_2
{
    public static boolean d() { return g.app(g.context()) != null; }
}
