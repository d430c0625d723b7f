package com.dratedor.android.warpometer.audio;

/** Data tracking associated with a loaded sound clip */
final class LoadedClip {

	////////////////////////////////////////////////////////////
	// Data 
	////////////////////////////////////////////////////////////

	/** Clip loaded */
	final SoundClip clip;

	/** As returned by SoundPool.load() */
	final int soundId;

	/** Determines load type */
	final boolean loop;

	/** As returned by SoundPool.play() */
	int streamId;

	/** Indicates whether load is complete */
	boolean loaded;

	/** Indicates whether a play request was received while load was pending */
	boolean queued;

	////////////////////////////////////////////////////////////
	// Construction 
	////////////////////////////////////////////////////////////

	/** Main constructor */
	LoadedClip(final SoundClip theClip, final int theSoundId, final boolean theLoop) {
		clip = theClip;
		soundId = theSoundId;
		loop = theLoop;
		// -1 means no active stream. stopClip relies on this sentinel.
		streamId = -1;
		loaded = false;
		// Set by playInternal while loading. Cleared by stopAllLooping and acted on by the load
		// listener.
		queued = false;
	}
}
