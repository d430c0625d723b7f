// Stand-in for the Facebook SDK's user profile: the current profile, none unless one is set; a change tells the started trackers.
package com.facebook;

import java.util.ArrayList;

public class m
{
    private static m current;
    /** Full name. */
    public String a;

    public static m a() { return current; }

    public static void a(m profile)
    {
        if (profile == current) return;
        current = profile;
        for (p tracker : new ArrayList<>(p.started)) tracker.a();
    }
}
