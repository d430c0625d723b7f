// Stand-in for Firebase Storage's UploadTask: writes the bytes to <folder>/<bucket>/<path>, the folder from the
// system property "firebase.storage.dir" (default java.io.tmpdir), then tells the listeners on the main thread.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;

public final class UploadTask {
    private final StorageReference reference;
    private final byte[] bytes;
    private final Task<Object> outcome = new Task<>();
    private int state;

    public final FailureListeners failureManager = new FailureListeners();

    public UploadTask(StorageReference reference, byte[] bytes) {
        this.reference = reference;
        this.bytes = bytes;
    }

    /** Moves to the given state; true only for the first move. */
    public synchronized boolean tryChangeState(int newState) {
        if (state != 0) {
            return false;
        }
        state = newState;
        return true;
    }

    /** Uploads; success gives the written file. */
    public void run() {
        // Runs synchronously on the caller's thread, unlike Firebase, which uploads in the
        // background.
        File folder = new File(System.getProperty("firebase.storage.dir", System.getProperty("java.io.tmpdir")));
        File file = new File(new File(folder, reference.uri.getAuthority()), reference.uri.getPath());
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), bytes);
            outcome.complete(file, null);
        } catch (IOException e) {
            outcome.complete(null, e);
        }
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<Object> listener) {
        outcome.addOnSuccessListener(null, listener);
        return this;
    }

    public final class FailureListeners {
        public void addListener(Activity activity, Executor executor, OnFailureListener listener) {
            // The executor is ignored here, unlike Firebase, which calls the listener on it.
            outcome.addOnFailureListener(activity, listener);
        }
    }
}
