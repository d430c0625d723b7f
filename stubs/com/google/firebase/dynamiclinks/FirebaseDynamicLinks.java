// Stand-in for Firebase Dynamic Links: the link data is the Bundle extra DYNAMIC_LINK_DATA of the launching Intent
// (the link's extensions, e.g. "com.google.firebase.appinvite.fdl.extension.InvitationId"); none gives a null result.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public final class FirebaseDynamicLinks {
    public static final String DYNAMIC_LINK_DATA = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA";

    public static FirebaseDynamicLinks getInstance() {
        return new FirebaseDynamicLinks();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Bundle extensions = intent.getBundleExtra(DYNAMIC_LINK_DATA);
        Task<PendingDynamicLinkData> task = new Task<>();
        task.complete(extensions == null ? null : new PendingDynamicLinkData(extensions), null);
        return task;
    }
}
