// Stand-in for Firebase's app invite read from a dynamic link's extensions (FirebaseAppInvite implementation).
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.firebase.appinvite.FirebaseAppInvite;

public final class FirebaseAppInviteImpl implements FirebaseAppInvite {
    private final String invitationId;

    public FirebaseAppInviteImpl(Bundle extensions) {
        invitationId = extensions.getString("com.google.firebase.appinvite.fdl.extension.InvitationId");
    }

    @Override
    public String getInvitationId() {
        return invitationId;
    }
}
