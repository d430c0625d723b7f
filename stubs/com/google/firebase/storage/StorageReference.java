// Stand-in for Firebase Storage's StorageReference: a gs://<bucket>/<path> location.
package com.google.firebase.storage;

import android.net.Uri;

public final class StorageReference {
    final Uri uri;

    /** The bucket is the Uri's authority, so the storage itself is not kept. */
    public StorageReference(Uri uri, FirebaseStorage storage) {
        this.uri = uri;
    }

    public StorageReference child(String path) {
        // Passes null storage, unlike Firebase, which keeps it.
        return new StorageReference(uri.buildUpon().appendEncodedPath(path).build(), null);
    }
}
