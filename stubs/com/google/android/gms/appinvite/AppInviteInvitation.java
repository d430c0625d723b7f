// Stand-in for Google Play services' AppInviteInvitation: the builder makes a real Intent; the sent invitation
// ids come back in the result Intent as the String[] extra RESULT_INVITATION_IDS.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

public final class AppInviteInvitation {
    static final String RESULT_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    /** The ids of the sent invitations; none unless the result is OK and carries them. */
    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = resultCode == Activity.RESULT_OK && data != null
                ? data.getStringArrayExtra(RESULT_INVITATION_IDS) : null;
        return ids == null ? new String[0] : ids;
    }

    public static final class IntentBuilder {
        public final Intent intent;
        public String emailSubject;
        public String emailHtmlContent;

        public IntentBuilder(CharSequence title) {
            intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE")
                    .putExtra("com.google.android.gms.appinvite.TITLE", title);
        }
    }
}
