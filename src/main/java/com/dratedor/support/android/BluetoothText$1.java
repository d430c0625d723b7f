package com.dratedor.support.android;

import android.content.Intent;
import android.media.session.MediaSession;

/**
 * Media session callback for BluetoothText. It only logs the media button events it receives.
 */
public final class BluetoothText$1 extends MediaSession.Callback {
    final BluetoothText bluetoothText;

    public BluetoothText$1(BluetoothText bluetoothText) {
        this.bluetoothText = bluetoothText;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        AppLog.logInfo("DratedorBluetoothText", "Media button " + mediaButtonIntent);
        return super.onMediaButtonEvent(mediaButtonIntent);
    }
}
