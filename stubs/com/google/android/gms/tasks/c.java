// Stand-in for Google Play services' tasks OnSuccessListener under its short name.
package com.google.android.gms.tasks;

public interface c {
    void a(Object result);
}
