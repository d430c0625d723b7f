// Stand-in for the Facebook SDK's user profile: the current profile, none unless one is set; a change tells the started trackers.
package com.facebook;

import java.util.ArrayList;

public class Profile
{
    private static Profile current;
    /** Full name. */
    public String name;

    public static Profile getCurrentProfile() { return current; }

    public static void setCurrentProfile(Profile profile)
    {
        if (profile == current) return;
        current = profile;
        // Trackers are called directly here, not through the SDK's local broadcast.
        for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.started)) tracker.onCurrentProfileChanged();
    }
}
