package com.dratedor.support.android;

import android.media.session.MediaSession;

/**
 * Media session callback for BluetoothText; WarpService hands it to the session.
 */
public final class BluetoothText$1 extends MediaSession.Callback {
    final BluetoothText bluetoothText;

    public BluetoothText$1(BluetoothText bluetoothText) {
        this.bluetoothText = bluetoothText;
    }
}
