/*
 * Names the button sets that DialogHelper.show switches on.
 */
package com.dratedor.support.android.dialog;

/**
 * Button sets for DialogHelper dialogs. Ok$LOCKED shows OK and cannot be cancelled.
 */

public enum DratedorDialogType {
    OkCancel, YesNo, Gotit, Ok, Ok$LOCKED
}
