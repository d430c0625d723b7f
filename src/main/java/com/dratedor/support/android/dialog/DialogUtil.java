/*
 * Resizes a dialog's window to a width given in dp, converted to pixels for the current screen
 * density.
 */
package com.dratedor.support.android.dialog;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.dratedor.support.android.ui.UiUtils;

/**
 * Dialog window helpers.
 */

public final class DialogUtil {

    /**
     * Sets the width of a shown dialog's window
     *
     * @param dialog the dialog
     * @param dp the width in dp
     */
    public static void setWidth(Dialog dialog, int dp) {
        // Call this after show; the other layout attributes are read back and kept, and only the
        // width changes.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UiUtils.dpToPixels(dp);
        window.setAttributes(params);
    }
}
