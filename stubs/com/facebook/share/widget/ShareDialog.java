// Stand-in for the Facebook SDK's share dialog: hands a link to the installed Facebook app for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Shares a link by sending its text to the Facebook app, and reports the outcome to the callback
 * registered under the Share request code.
 */
public class ShareDialog
{
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) { this.activity = activity; }

    /** Whether content of the type can be shared: only with the Facebook app installed. */
    public static boolean canShow(Class<?> contentType) { return FacebookSdk.getFacebookApp(FacebookSdk.getApplicationContext()) != null; }

    public void registerCallback(CallbackManagerImpl callbackManager, FacebookCallback<Sharer.Result> callback)
    {
        this.callback = callback;
        callbackManager.registerCallback(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(), (resultCode, data) ->
        {
            if (resultCode == Activity.RESULT_OK)
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            else if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
            else callback.onError(new FacebookException("Share failed with result code " + resultCode));
            return true;
        });
    }

    public void show(ShareLinkContent content)
    {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FacebookSdk.APP_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, String.valueOf(content.contentUrl));
        try { activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()); }
        catch (ActivityNotFoundException e) { callback.onError(new FacebookException("The Facebook app cannot share")); }
    }
}
