package com.dratedor.android.warpometer.audio;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.dratedor.support.android.AppLog;

/** Helper class to manage sound effects in particular using SoundPool */
public final class EffectManager {

	////////////////////////////////////////////////////////////
	// Hold all velocity effects 
	////////////////////////////////////////////////////////////

	private static SoundPool soundPool;

	/** All loaded clips */
	private static SparseArray<LoadedClip> clips;

	////////////////////////////////////////////////////////////
	// Initialization
	////////////////////////////////////////////////////////////

	/**
	 * Loads the given clip into the sound pool and records it. Returns the sound ID, or -1 on failure.
	 * The map methods are synchronized: the preload thread records clips while the main thread
	 * plays them and hears of finished loads, which wait here until the load is recorded.
	 */
	private static synchronized int loadClip(SoundClip clip, boolean loop) {
		// A null path means storage is unavailable. The clip is then never recorded, and later
		// lookups try to load it again.
		String fileSpec = clip.getFilePath();
		if (fileSpec == null) {
			AppLog.logWarning("EffectManager", "LoadClip() unable to get file spec");
			return -1;
		}

		// The load is asynchronous. The returned ID is only usable after onLoadComplete reports
		// status 0.
		int soundId = soundPool.load(fileSpec, 1);

		LoadedClip loadedClip = new LoadedClip(clip, soundId, loop);

		// Keyed by enum ordinal, so reloading a clip replaces its earlier record.
		clips.put(clip.ordinal(), loadedClip);

		return soundId;
	}

	/** Searches loaded clips, returning the record matching the given sound ID */
	private static synchronized LoadedClip findClipBySoundId(int soundId) {
		// Linear scan, because clips are keyed by ordinal, not by sound ID.
		for (int i = 0; i < clips.size(); i++) {
			final LoadedClip lc = clips.valueAt(i);
			if (lc.soundId == soundId) {
				return lc;
			}
		}
		AppLog.logWarning("EffectManager", "SoundID " + soundId + " not found");
		return null;
	}

	/** Asynchronously load and configure sound pool */
	public static void initialize() {
		AppLog.logInfo("EffectManager", "InitializeAsync");

		// Release previous loaded clips, if any
		if (soundPool != null) {
			// soundPool is still non-null here, so stopAll pauses playback instead of re-entering
			// initialize.
			AppLog.logWarning("EffectManager", "Initialization previously done!");
			stopAll();
			AppLog.logInfo("EffectManager", "Release()");
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
		}

		// A fresh map, so records from a released pool never match new sound IDs.
		clips = new SparseArray<LoadedClip>(20);

		// At most 6 streams play at once on the music stream.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool s, int sampleId, int status) {
				// A nonzero status leaves the clip unloaded. Play requests for it keep being
				// queued.
				if (status == 0) {
					// Determine clip associated with this SoundID
					final LoadedClip lc = findClipBySoundId(sampleId);
					if (lc == null) {
						return;
					}

					AppLog.logInfo("EffectManager", "Load complete for " + lc.clip);
					lc.loaded = true;

					// Start the clip if a request is queued
					if (lc.queued) {
						// A queued request always replays at normal rate; the rate from the
						// original request is not kept.
						playInternal(lc.clip, 1);
					}
				} else {
					AppLog.logWarning("EffectManager", "Load failed for " + sampleId + ", status=" + status);
				}
			}
		});

		// Preload all clips
		Thread preLoadThread = new Thread("PreloadClips") {
			// Runs off the calling thread. Play requests that arrive before a clip finishes
			// loading are queued.
			@Override
			public void run() {
				// Looping clips
				loadClip(SoundClip.EffectBridgeBackground, true);
				loadClip(SoundClip.EffectScanning, true);
				loadClip(SoundClip.EffectImpulseEngines, true);
				loadClip(SoundClip.EffectWarpEngines, true);
				loadClip(SoundClip.EffectRedAlert, true);

				// Non-looping clips
				loadClip(SoundClip.EffectPowerClick, false);
				loadClip(SoundClip.EffectActionBarShow, false);
				loadClip(SoundClip.EffectActionBarHide, false);
				loadClip(SoundClip.EffectMenuShow, false);
				loadClip(SoundClip.EffectShare, false);
				loadClip(SoundClip.EffectSettings, false);
				loadClip(SoundClip.EffectFAQ, false);
				loadClip(SoundClip.EffectFeedback, false);
				loadClip(SoundClip.EffectAbout, false);
			}
		};

		// Preload on a background thread
		preLoadThread.start();
	}

	////////////////////////////////////////////////////////////
	// Playback 
	////////////////////////////////////////////////////////////

	/** Plays a single sound effect */
	public static void play(final SoundClip theClip) {
		// This request is dropped. Only a later call can play once the pool is rebuilt.
		if (soundPool == null) {
			AppLog.logWarning("EffectManager", "PlaySingle aborting - m_soundPool is null");
			EffectManager.initialize();
			return;
		}

		playInternal(theClip, 1);
	}

	/** Plays a sound effect */
	private static void playInternal(final SoundClip theClip, final float theRate) {
		{
			String msg = "PlayInternal() requested for " + theClip;
			// Rate is logged only when it differs from normal speed.
			if (theRate != 1.0) {
				msg += ", rate=" + theRate;
			}
			AppLog.logInfo("EffectManager", msg);
		}

		// Lookup clip - shouldn't be null unless sounds have not beeen initialized
		LoadedClip loadedClip = findClip(theClip);
		// Also null right after findClip has just started an on-demand load.
		if (loadedClip == null) {
			return;
		}

		// Queue the request if the clip is still loading
		if (!loadedClip.loaded) {
			// The load listener starts the clip once loading completes.
			loadedClip.queued = true;
			AppLog.logInfo("EffectManager", " Clip " + theClip + " has not finished loading ... queued");
			return;
		}
		// Identify the volume
		float volume = loadedClip.loop ? .6f : 1 /* Normal volume */;

		// Loop -1 repeats indefinitely; 0 plays once. SoundPool returns stream ID 0 on failure.
		loadedClip.streamId = soundPool.play(loadedClip.soundId, volume, volume, 1 /* play priority */,
				loadedClip.loop ? -1 : 0, theRate);
		if (loadedClip.streamId == 0) {
			AppLog.logWarning("EffectManager", " PlayClip() failed for " + theClip);
			return;
		}
	}

	/** Stops the given clip if it is playing */
	private static void stopClip(LoadedClip lc) {
		if (lc.streamId == -1) {
			return;
		}
		AppLog.logInfo("EffectManager", "Stopping " + lc.clip + " on streamID " + lc.streamId);
		soundPool.stop(lc.streamId);
		lc.streamId = -1;
	}

	/**
	 * Play all velocity sounds
	 */
	public static void playLooping(boolean bridgeBackground, boolean scanning, double dVelocity, boolean hullOrShields) {
		{
			// Each call replaces all looping sounds with the set described by the flags.
			String sMsg = "PlayLooping() requested with EngineLevel=" + dVelocity;
			AppLog.logInfo("EffectManager", sMsg);
		}

		if (soundPool == null) {
			AppLog.logWarning("EffectManager", "PlayLooping aborting - m_soundPool is null");
			EffectManager.initialize();
			return;
		}

		// Start with a clean slate
		stopAllLooping();

		if (bridgeBackground) {
			playInternal(SoundClip.EffectBridgeBackground, 1);
		}
		if (scanning) {
			playInternal(SoundClip.EffectScanning, 1);
		}
		if (dVelocity > 0) {
			// Levels above 7 are clamped
			dVelocity = Math.min(7, dVelocity);

			// Both engine curves map into SoundPool's 0.5–2.0 playback-rate range.
			float rate;
			if (dVelocity < 1.0) {
				// Impulse below level 1: rate = 0.5 + v × 1.5. For example, 0.5 gives 1.25, and
				// values near 1 approach 2.0.
				rate = (float) (.5 + dVelocity * 1.5);
				playInternal(SoundClip.EffectImpulseEngines, rate);
			} else {
				// Warp from 1 to 7: rate = 0.5 + (v − 1) / 6 × 1.5. For example, 1 gives 0.5, 4
				// gives 1.25 and 7 gives 2.0.
				rate = (float) (.5 + (dVelocity - 1) / 6 * 1.5);
				playInternal(SoundClip.EffectWarpEngines, rate);
			}
		}
		if (hullOrShields) {
			playInternal(SoundClip.EffectRedAlert, 1);
		}
	}

	/** Stop all sounds */
	public static void stopAll() {
		AppLog.logInfo("EffectManager", "StopAll()");
		// autoPause pauses every active stream; the recorded stream IDs are left unchanged.
		if (soundPool == null) {
			AppLog.logWarning("EffectManager", "StopAll aborting - m_soundPool is null");
			EffectManager.initialize();
			return;
		}

		// Pause rather than stop
		soundPool.autoPause();
	}

	/** Stop the specified sound */
	public static void stop(final SoundClip theClip) {
		AppLog.logInfo("EffectManager", "Stop() requested for " + theClip);
		if (soundPool == null) {
			AppLog.logWarning("EffectManager", "Stop aborting - m_soundPool is null");
			EffectManager.initialize();
			return;
		}

		// Lookup clip - shouldn't be null unless sounds have not beeen initialized
		final LoadedClip loadedClip = findClip(theClip);
		if (loadedClip == null) {
			return;
		}

		stopClip(loadedClip);
	}

	/** Internal helper that looks up a clip by sound clip enum value; starts loading it if not pre-loaded */
	private static synchronized LoadedClip findClip(final SoundClip theClip) {
		// A missing record triggers a non-looping load. This call still returns null, and a later
		// call finds the record.
		LoadedClip loadedClip = clips.get(theClip.ordinal(), null);
		if (loadedClip == null) {
			AppLog.logWarning("EffectManager", "Clip " + theClip + " was not pre-loaded");
			loadClip(theClip, false);
		}
		return loadedClip;
	}

	////////////////////////////////////////////////////////////
	// Internal implementation
	////////////////////////////////////////////////////////////

	/** Stops all looping clips */
	private static synchronized void stopAllLooping() {
		AppLog.logInfo("EffectManager", "StopAllLooping()");

		// Multiple clips might be playing, stop all that are looping
		for (int i = 0; i < clips.size(); i++) {
			final LoadedClip lc = clips.valueAt(i);
			// Only looping clips are stopped. One-shot effects keep playing.
			if (lc.loop) {
				stopClip(lc);

				// Just in case we stopped a clip that was previously queued
				lc.queued = false;
			}
		}
	}
}
