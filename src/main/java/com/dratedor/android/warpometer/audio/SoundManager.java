package com.dratedor.android.warpometer.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dratedor.android.warpometer.service.WarpService;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;

import java.io.File;
import java.io.IOException;

/** Audio manager */
public final class SoundManager {

	////////////////////////////////////////////////////////////
	// Data 
	////////////////////////////////////////////////////////////

	/** MediaPlayer used to play speak sounds */
	public MediaPlayer player;

	/** Audio focus manager */
	public AudioManager audioManager;

	/** Null if no audio playback in progress. Otherwise the name of the file being played. */
	public String currentFile;

	/** If not null, a file queued for play when the current audio playback completes */
	public File queuedFile;

	/** If true, player is automatically released when queue is empty */
	public boolean releaseWhenDone;

	/** Audio focus listener */
	private AudioManager.OnAudioFocusChangeListener focusListener;

	////////////////////////////////////////////////////////////
	// Construction 
	////////////////////////////////////////////////////////////

	/** Parameterless constructor */
	public SoundManager() {
		// releaseWhenDone keeps Java's default false until a caller sets it.
		this.player = null;
		this.audioManager = null;
		this.currentFile = null;
		this.queuedFile = null;
		focusListener = null;
	}

	/** Releases all resources and stops playback */
	public final void release() {
		// Does nothing when no player exists, so repeated calls are harmless.
		if (player == null) {
			return;
		}

		AppLog.logInfo("SoundManager", "Stopping");
		// No harm in removing audio focus even if we didn't request it
		setAudioFocus(false);
		// Focus is abandoned first, while audioManager is still set. Nulling audioManager
		// afterwards makes later focus calls no-ops.
		player.release();
		player = null;
		audioManager = null;
	}

	/** Requests or removes audio focus */
	public final void setAudioFocus(final boolean requestFocus) {
		// audioManager is assigned by the owner of this object. Until then, focus requests do
		// nothing.
		if (audioManager == null) {
			AppLog.logWarning("SoundManager", "RequestAudioFocus aborting - m_amService is null");
			return;
		}

		if (requestFocus) {
			// One listener is reused across repeated requests. Abandoning focus clears it, so the
			// next request creates a new one.
			if (focusListener == null) {
				focusListener = new AudioManager.OnAudioFocusChangeListener() {
					// Called when a change in focus occurs, for example if another app has started
					@Override
					public void onAudioFocusChange(final int focusChange) {
						if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
							AppLog.logInfo("SoundManager", "AUDIOFOCUS_LOSS_TRANSIENT received");
						} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
							AppLog.logInfo("SoundManager", "AUDIOFOCUS_GAIN received");
						} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
							AppLog.logInfo("SoundManager", "AUDIOFOCUS_LOSS received");

							// Only permanent focus loss stops the service. Transient losses and
							// ducking are only logged.
							WarpService.requestStop(false);
						} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
							AppLog.logInfo("SoundManager", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK received");
						} else {
							AppLog.logWarning("SoundManager", "Unexpected FocusChange received " + focusChange);
						}
					}
				};
			}

			// A refused request is only logged. Playback still proceeds without focus.
			int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			// Result will be 1 for success
			if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				AppLog.logWarning("SoundManager", "Unable to get audio focus (phone call in progress?)");
			}
		} else {
			audioManager.abandonAudioFocus(focusListener);
			focusListener = null;
		}
	}

	////////////////////////////////////////////////////////////
	// Playback 
	////////////////////////////////////////////////////////////

	/** Initiates playback of the given file. Returns true if successful */
	final boolean startPlayback(final File speakFile) {
		AppLog.logInfo("SoundManager", "Starting playback of '" + speakFile.getName() + "'");

		// The player is assigned by the owner. Without it nothing plays.
		if (player == null) {
			AppLog.logWarning("SoundManager", "StartPlaybackAsync aborting - m_mpAudio is null");
			return false;
		}

		// reset returns a previously used player to the idle state that setDataSource requires.
		player.reset();
		try {
			player.setDataSource(AppContext.getContext(), Uri.fromFile(speakFile));
		} catch (final IOException ex) {
			AppLog.logException("SoundManager", "Unable to set data source", ex);
			return false;
		}
		try {
			// Synchronous prepare. Any failure returns false with currentFile unchanged.
			player.prepare();
		} catch (final IOException ex) {
			AppLog.logException("SoundManager", "Unable to prepare audio", ex);
			return false;
		}
		// Marked busy only once playback can start. Later playFile calls queue instead of
		// interrupting.
		currentFile = speakFile.getName();

		player.start();

		return true;
	}

	/** Plays the given file, or queues it if audio is already playing. Returns false on failure */
	public final boolean playFile(final String fileSpec) {
		// fileSpec might be null if caller's resource lookup failed
		if (fileSpec == null) {
			AppLog.logWarning("SoundManager", "null passed to PlayFileAsync()");
			return false;
		}

		final File speakFile = new File(fileSpec);
		if (!speakFile.exists()) {
			AppLog.logWarning("SoundManager", "File not found " + fileSpec);
			return false;
		}

		// Idle player: start now. Otherwise the file is queued.
		if (currentFile == null) {
			return startPlayback(speakFile);
		}
		// The queue holds one file, so a newer request replaces an older queued one.
		queuedFile = speakFile;
		AppLog.logInfo("SoundManager", "Audio is busy, queued file set to '" + queuedFile.getName() + "'");
		return true;
	}
}
