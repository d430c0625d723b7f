/*
 * Opens a bundled asset through the application context, logging a warning and returning null
 * instead of throwing when it cannot be read.
 */
package com.dratedor.support.android;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files packaged in the APK assets.
 */

public final class AssetLoader {

    /**
     * Opens an asset
     *
     * @param path the path under the assets folder
     * @return the asset's stream, or null if it cannot be opened
     */
    public static InputStream open(String path) {
        try {
            // The caller owns the returned stream and must close it.
            return AppContext.getContext().getAssets().open(path);
        }
        catch (IOException exception) {
            AppLog.logWarning("AcmeAsset", "Unable to open asset " + path);
            return null;
        }
    }
}
