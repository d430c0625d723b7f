// Stand-in for Google Play services' Task: completes once; its listeners, those added later too, are told on the
// main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /**
     * The activity is ignored here, while the real Task drops a listener scoped to an activity
     * once that activity stops.
     */
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return add(() -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return add(() -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    /** Completes with a result, or with the exception when it is not null. */
    public synchronized void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        for (Runnable listener : waiting) {
            post(listener);
        }
        waiting.clear();
    }

    private synchronized Task<T> add(Runnable listener) {
        if (complete) {
            post(listener);
        } else {
            waiting.add(listener);
        }
        return this;
    }

    private static void post(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }
}
