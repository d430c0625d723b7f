// Stand-in for Firebase's PendingDynamicLinkData.
package com.google.firebase.dynamiclinks;

import android.os.Bundle;

/**
 * Wraps the launch Intent's extension Bundle, which getExtensionBundle returns as given.
 */
public final class PendingDynamicLinkData {
    public final DynamicLinkData dynamicLinkData;

    public PendingDynamicLinkData(Bundle extensions) {
        dynamicLinkData = new DynamicLinkData(extensions);
    }

    public static final class DynamicLinkData {
        private final Bundle extensions;

        DynamicLinkData(Bundle extensions) {
            this.extensions = extensions;
        }

        public Bundle getExtensionBundle() {
            return extensions;
        }
    }
}
