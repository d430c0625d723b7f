// Stand-in for Firebase Storage: the default bucket is the app's string resource "google_storage_bucket".
package com.google.firebase.storage;

import android.content.Context;

import com.dratedor.support.android.AppContext;

public final class FirebaseStorage {
    /** Null when the app has no such resource. */
    public final String bucketName;

    private FirebaseStorage(String bucket) {
        bucketName = bucket;
    }

    public static FirebaseStorage getInstance() {
        Context context = AppContext.getContext();
        int id = context.getResources().getIdentifier("google_storage_bucket", "string", context.getPackageName());
        // Builds a new object each call, unlike Firebase's cached instance.
        return new FirebaseStorage(id == 0 ? null : context.getString(id));
    }
}
