/*
 * Publishes a status line to Bluetooth devices by writing it as media metadata and playback state
 * on a MediaSession that other code creates and assigns. Each update replaces the title, artist
 * and album together. It then marks the session playing and active for a non-empty title, or
 * stopped and inactive otherwise.
 */
package com.dratedor.support.android;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

/**
 * Shows the current status as track metadata on Bluetooth devices, through a media session.
 */

public final class BluetoothText {

    /**
     * The media session, or null when Bluetooth text is not in use.
     */
    public MediaSession mediaSession;

    /**
     * Sets the session's metadata and playback state. Does nothing without a session.
     * An empty title stops and deactivates the session.
     *
     * @param title the track title
     * @param artist the artist
     * @param album the album
     * @param isServing true while the status is being served to the listener
     */
    public void updateMetadata(String title, String artist, String album, boolean isServing) {
        if (mediaSession == null)
            return;
        AppLog.logInfo("DratedorBluetoothText", "UpdateMetadata '" + title + "', isServing=" + isServing);
        mediaSession.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, album)
                .build());
        // The title must not be null: isEmpty is called on it after it has already gone into the
        // metadata.
        boolean playing = !title.isEmpty();
        // No track position is reported: PLAYBACK_POSITION_UNKNOWN with speed 1.0.
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setState(playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_STOPPED,
                        PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0f)
                .build());
        mediaSession.setActive(playing);
    }

    /**
     * Media session callback for BluetoothText; WarpService hands it to the session.
     */
    public static final class SessionCallback extends MediaSession.Callback {
        /**
         * Holds the BluetoothText it was created for.
         */
        final BluetoothText bluetoothText;

        public SessionCallback(BluetoothText bluetoothText) {
            this.bluetoothText = bluetoothText;
        }
    }
}
