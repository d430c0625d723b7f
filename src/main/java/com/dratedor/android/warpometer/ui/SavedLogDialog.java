/*
 * Shows an information dialog naming the file a log was saved to, adding the .txt extension to the
 * given path.
 */
package com.dratedor.android.warpometer.ui;

import android.app.Activity;

import com.dratedor.android.warpometer.theme.ThemeManager;

/**
 * Tells the user where the log was saved.
 */
final class SavedLogDialog {

    /**
     * @param path the saved log's path, without ".txt"
     */
    static void show(Activity activity, String path) {
        ThemeManager.showInfoDialog(activity, "Log Saved", "The log was saved to\n" + path + ".txt");
    }
}
