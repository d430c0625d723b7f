package com.dratedor.support.android.ui;

import android.app.ActionBar;
import android.app.Activity;

public final class ActionBarUtils {

    /**
     * Shows or hides the action bar associated with the supplied activity.
     * @param activity Activity to which the action bar is associated.
     * @param visible If true, action bar will be shown.
     */
    public static void setActionBarVisible(Activity activity, boolean visible) {

        if (activity == null) {
            return;
        }

        ActionBar actionBar = activity.getActionBar();

        if (actionBar == null) {
            return;
        }

        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
