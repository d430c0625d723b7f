/*
 * Passes each failure exception to AppLog.logException, which records message and stack trace and
 * forwards to crash logging.
 */
package com.dratedor.support.android;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed log upload.
 */
public final class UploadLogFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception exception) {
        AppLog.logException("AcmeFirebase", "UploadLog() failure", exception);
    }
}
