// Stand-in for the Facebook SDK's share dialog: hands a link to the installed Facebook app for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.FacebookException;
import com.facebook.e;
import com.facebook.g;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.f;

public class ShareDialog
{
    private final Activity activity;
    private e callback;

    public ShareDialog(Activity activity) { this.activity = activity; }

    /** Whether content of the type can be shared: only with the Facebook app installed. */
    public static boolean a(Class<?> contentType) { return g.app(g.context()) != null; }

    public void a(CallbackManagerImpl callbackManager, e callback)
    {
        this.callback = callback;
        callbackManager.b(CallbackManagerImpl.RequestCodeOffset.Share.a(), (resultCode, data) ->
        {
            if (resultCode == Activity.RESULT_OK)
                callback.a(new com.facebook.share.a_2.a_3(data == null ? null : data.getStringExtra("postId")));
            else if (resultCode == Activity.RESULT_CANCELED) callback.a();
            else callback.a(new FacebookException("Share failed with result code " + resultCode));
            return true;
        });
    }

    public void a(f content)
    {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(g.APP_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, String.valueOf(content.a));
        try { activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Share.a()); }
        catch (ActivityNotFoundException e) { callback.a(new FacebookException("The Facebook app cannot share")); }
    }
}
