/*
 * Builds and shows AlertDialogs from a title, message, icon and a DratedorDialogType that picks
 * the buttons and decides whether back or an outside touch can dismiss the dialog. The convenience
 * methods fix the icon and use a single OK button. The error variants first write the failure or
 * exception to AppLog, then show the method and detail on separate lines.
 */
package com.dratedor.support.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dratedor.android.warpometer.R;
import com.dratedor.support.android.AppLog;

/**
 * Shows alert dialogs with the button set of a DratedorDialogType.
 */

public final class DialogHelper {

    /**
     * Shows a dialog
     *
     * @param context the context
     * @param listener the button listener, or null
     * @param title the title
     * @param message the message
     * @param icon the icon drawable resource
     * @param type the button set
     */
    public static void show(Context context, DialogInterface.OnClickListener listener, String title,
                            CharSequence message, int icon, DratedorDialogType type) {
        // Only Ok$LOCKED disables cancelling, so back or a touch outside cannot close that dialog;
        // a cancel would bypass the click listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setCancelable(type != DratedorDialogType.Ok$LOCKED);
        switch (type) {
            case OkCancel:
                // Both buttons share one listener, which tells them apart by the which argument,
                // BUTTON_POSITIVE or BUTTON_NEGATIVE.
                builder.setPositiveButton("OK", listener).setNegativeButton("Cancel", listener);
                break;
            case YesNo:
                builder.setPositiveButton("Yes", listener).setNegativeButton("No", listener);
                break;
            case Gotit:
                builder.setPositiveButton("Got it", listener);
                break;
            // Covers Ok and Ok$LOCKED; both show a single OK button.
            default:
                builder.setPositiveButton("OK", listener);
                break;
        }
        // Creates and shows the dialog at once; nothing is returned, so callers cannot dismiss it
        // themselves.
        builder.show();
    }

    public static void showInfoDialog(Context context, String title, String message) {
        show(context, null, title, message, R.drawable.ic_info, DratedorDialogType.Ok);
    }

    public static void showMessage(Context context, String title, String message) {
        show(context, null, title, message, R.drawable.ic_info, DratedorDialogType.Ok);
    }

    public static void showAlert(Context context, String title, String message) {
        show(context, null, title, message, R.drawable.ic_warning, DratedorDialogType.Ok);
    }

    public static void showError(Context context, String title, String message) {
        show(context, null, title, message, R.drawable.ic_warning, DratedorDialogType.Ok);
    }

    /**
     * Logs a failure and shows an error dialog
     */
    public static void showError(Context context, String source, String method, String detail) {
        AppLog.logFailure(source, method + " " + detail);
        // The log joins method and detail with a space, the dialog with a line break.
        showError(context, "Error", method + "\n" + detail);
    }

    /**
     * Logs an exception and shows an error dialog
     */
    public static void showException(Context context, String source, String method, Throwable throwable) {
        AppLog.logException(source, method, throwable);
        // The dialog shows the throwable's toString, its class name and message, not the stack
        // trace.
        showError(context, "Error", method + "\n" + throwable);
    }

    /**
     * Logs a failure and shows an internal error dialog
     */
    public static void showInternalError(Context context, String source, String method, String detail) {
        AppLog.logFailure(source, method + " " + detail);
        showError(context, "Internal Error", method + "\n" + detail);
    }
}
