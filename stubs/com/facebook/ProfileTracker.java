// Stand-in for the Facebook SDK's profile tracker: once started, onCurrentProfileChanged runs when the current profile changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker
{
    static final List<ProfileTracker> started = new ArrayList<>();

    /**
     * The SDK's version takes the old and the new profile.
     */
    protected abstract void onCurrentProfileChanged();

    public void startTracking() { started.add(this); }
}
