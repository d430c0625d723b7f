package com.dratedor.support.android;

import com.google.android.gms.tasks.b;

/**
 * Logs a failed log upload.
 */
public final class UploadLogFailureListener implements b {
    @Override
    public final void a(Exception exception) {
        AppLog.logException("AcmeFirebase", "UploadLog() failure", exception);
    }
}
