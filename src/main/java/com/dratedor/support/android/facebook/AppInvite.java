/*
 * Connects the app to Firebase invitations in both directions. checkForAppInvite reads the
 * activity's launch intent through Firebase Dynamic Links and, when the link carries an invitation
 * id, logs it with CrashLogger as received. showInvite builds an AppInviteInvitation intent with
 * the message and a fixed deep link and starts it for a result. onActivityResult then records each
 * sent invitation id, or logs or shows the outcome. The host activity must pass those results to
 * onActivityResult, since nothing here receives them directly.
 */
package com.dratedor.support.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.CrashLogger;
import com.dratedor.support.android.dialog.DialogHelper;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.FirebaseAppInviteImpl;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * Handles Firebase app invites.
 */
public final class AppInvite {

    private static final String TAG = "FirebaseAppInvite";
    /**
     * Request code for the invite screen; onActivityResult does not check it, so the caller must
     * forward only results that carry this code.
     */
    public static final int REQUEST_INVITE = 1002;
    private static boolean inviteChecked;

    /**
     * Checks for an app invite which may have opened us.
     * @param activity App's main activity.
     */
    public static void checkForAppInvite(Activity activity) {

        AppLog.logInfo("NimboFirebaseInvite", "CheckForAppInvite()");

        // The lookup is asynchronous, and both listeners are tied to the activity, so the Tasks
        // API drops them when the activity stops and a later result goes unhandled.
        FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public final void onSuccess(PendingDynamicLinkData data) {
                        // A null result means the launch intent carried no dynamic link, so there
                        // is nothing to record.
                        if (data == null) {
                            return;
                        }

                        // Missing link data becomes an empty bundle, which has no invitation id,
                        // so the invite below ends up null.
                        Bundle extensions = data.dynamicLinkData == null ? new Bundle() : data.dynamicLinkData.getExtensionBundle();
                        // An invite object is made only when the extension bundle exists and holds
                        // a non-null InvitationId string; any other dynamic link is ignored.
                        FirebaseAppInvite invite = (extensions == null || extensions.getString(
                                "com.google.firebase.appinvite.fdl.extension.InvitationId", null) == null)
                                ? null : new FirebaseAppInviteImpl(extensions);
                        if (invite != null) {
                            AppLog.logInfo("NimboFirebaseInvite", "AppInvite detected!");
                            CrashLogger.logReceived(TAG, invite.getInvitationId());
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public final void onFailure(Exception e) {
                        AppLog.logException("NimboFirebaseInvite", "getDynamicLink() Failure", e);
                    }
                });
    }

    /**
     * Invoked when invite completed.
     * @param activity App's main activity.
     * @param resultCode Completion result code.
     * @param data Additional data passed back by the completion intent.
     */
    public static void onActivityResult(Activity activity, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            AppLog.logInfo("NimboFirebaseInvite", "AppInvite(s) sent");

            // Ids are read only on RESULT_OK, one per invitation sent, and each is recorded
            // separately.
            String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
            for (String id : ids) {
                CrashLogger.logSent(TAG, id);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            AppLog.logInfo("NimboFirebaseInvite", "AppInvite cancelled");
        } else if (resultCode == 202) {
            AppLog.logInfo("NimboFirebaseInvite", "AppInvite account not set");
        } else {
            DialogHelper.showError(activity, "NimboFirebaseInvite", "ShowAppInviteComplete",
                    "ResultCode=" + resultCode);
        }
    }

    /**
     * Shows an invite request.
     * @param activity App's main activity.
     * @param title Title of the invite.
     * @param message Message to include in the invite.
     */
    public static void showInvite(Activity activity, String title, String message) {
        AppLog.logInfo("NimboFirebaseInvite", "Show() requested");
        AppInviteInvitation.IntentBuilder builder = new AppInviteInvitation.IntentBuilder(title);
        // The limit is inclusive: a 100-character message passes and 101 throws before the intent
        // gets any extras; a null message throws NullPointerException here.
        if (message.length() > 100) {
            throw new IllegalArgumentException(String.format("Message must be %d chars or less.", 100));
        }

        builder.intent.putExtra("com.google.android.gms.appinvite.MESSAGE", message);

        Uri uri = Uri.parse("//nimbo.example/dlink/1");
        if (uri != null) {
            builder.intent.putExtra("com.google.android.gms.appinvite.DEEP_LINK_URL", uri);
        } else {
            builder.intent.removeExtra("com.google.android.gms.appinvite.DEEP_LINK_URL");
        }

        // A subject requires HTML content and forbids a custom image or call-to-action text, and
        // HTML content without a subject throws.
        if (!TextUtils.isEmpty(builder.emailSubject)) {
            Preconditions.checkNotNull(builder.emailHtmlContent, "Email html content must be set when email subject is set.");
            Preconditions.checkArgument(builder.intent.getData() == null,
                    "Custom image must not be set when email html content is set.");
            Preconditions.checkArgument(TextUtils.isEmpty(builder.intent.getCharSequenceExtra("com.google.android.gms.appinvite.BUTTON_TEXT")),
                    "Call to action text must not be set when email html content is set.");
            builder.intent.putExtra("com.google.android.gms.appinvite.EMAIL_SUBJECT", builder.emailSubject);
            builder.intent.putExtra("com.google.android.gms.appinvite.EMAIL_CONTENT", builder.emailHtmlContent);
        } else if (!TextUtils.isEmpty(builder.emailHtmlContent)) {
            throw new IllegalArgumentException("Email subject must be set when email html content is set.");
        }

        // The result comes back to the activity's onActivityResult with REQUEST_INVITE as its
        // request code.
        activity.startActivityForResult(builder.intent, REQUEST_INVITE);
    }
}
