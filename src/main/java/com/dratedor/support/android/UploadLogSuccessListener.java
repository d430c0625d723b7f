package com.dratedor.support.android;

import com.google.android.gms.tasks.c;

/**
 * Logs a completed log upload.
 */
public final class UploadLogSuccessListener implements c {
    @Override
    public final void a(Object unusedResult) {
        AppLog.logInfo("AcmeFirebase", "UploadLog() completed");
    }
}
