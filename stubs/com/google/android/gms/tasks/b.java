// Stand-in for Google Play services' tasks OnFailureListener under its short name.
package com.google.android.gms.tasks;

public interface b {
    void a(Exception exception);
}
