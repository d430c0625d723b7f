// Stand-in for Firebase's PendingDynamicLinkData.
package com.google.firebase.dynamiclinks;

import android.os.Bundle;

public final class PendingDynamicLinkData {
    /** The link data. */
    public final LinkData a;

    public PendingDynamicLinkData(Bundle extensions) {
        a = new LinkData(extensions);
    }

    public static final class LinkData {
        private final Bundle extensions;

        LinkData(Bundle extensions) {
            this.extensions = extensions;
        }

        /** The link's extensions. */
        public Bundle a() {
            return extensions;
        }
    }
}
