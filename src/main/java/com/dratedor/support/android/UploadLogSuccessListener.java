/*
 * Records one info entry through AppLog on success, ignoring the task result; nothing goes to
 * crash logging.
 */
package com.dratedor.support.android;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Logs a completed log upload.
 */
public final class UploadLogSuccessListener implements OnSuccessListener<Object> {
    @Override
    public final void onSuccess(Object unusedResult) {
        AppLog.logInfo("AcmeFirebase", "UploadLog() completed");
    }
}
