package com.dratedor.android.warpometer.audio;

import android.media.MediaPlayer;

import com.dratedor.support.android.AppLog;

/** Listener object used to respond to completed audio playback */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	////////////////////////////////////////////////////////////
	// Data 
	////////////////////////////////////////////////////////////

	final SoundManager soundManager;

	////////////////////////////////////////////////////////////
	// Construction 
	////////////////////////////////////////////////////////////

	/** Constructor takes a sound manager */
	public PlaybackCompletionListener(final SoundManager sm) {
		soundManager = sm;
	}

	////////////////////////////////////////////////////////////
	// Implementation method 
	////////////////////////////////////////////////////////////

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		// Playback complete, clear the current audio file
		final SoundManager sm = soundManager;
		// The finished file's name is kept before clearing, for the duplicate check below.
		String lastPlayedAudioFile = sm.currentFile;
		sm.currentFile = null;

		// Now check queue audio, which may have come in while the audio playback was in progress
		if (sm.queuedFile == null) {
			// No queued file, so if release is pending just do it
			if (sm.releaseWhenDone) {
				// Release happens only when nothing is queued, so a queued file is never cut off.
				sm.release();
			}
			return;
		}

		// Compares file names only, so the same name in another directory is also skipped.
		if (sm.queuedFile.getName().equals(lastPlayedAudioFile)) {
			// Audio previously ended up on the queue but its file has already been heard
			AppLog.logInfo("SoundManager", "Queued audio '" + sm.queuedFile.getName()
					+ "' ignored since it was just heard");
		} else {
			AppLog.logInfo("SoundManager", "Queued audio detected '" + sm.queuedFile.getName() + "'");
			// If this fails, currentFile stays null, and the next playFile starts immediately.
			sm.startPlayback(sm.queuedFile);
		}

		// Nullify queue in all other cases
		sm.queuedFile = null;
	}
}
