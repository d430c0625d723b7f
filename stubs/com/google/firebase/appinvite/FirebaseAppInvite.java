// Stand-in for Firebase's FirebaseAppInvite.
package com.google.firebase.appinvite;

public interface FirebaseAppInvite {
    String getInvitationId();
}
