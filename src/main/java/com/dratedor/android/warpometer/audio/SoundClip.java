package com.dratedor.android.warpometer.audio;

import com.dratedor.support.android.FileUtil;

/** Possible sounds to be played */
public enum SoundClip {
	/**
	 * Each label is the audio file's base name, so renaming a label changes which file is loaded.
	 * EffectManager keys clips by ordinal.
	 */
	SensorsOffline("Sensors Offline"), SensorScanActive("Sensor Scan Active"), PowerOn("Power On"), FullStop(
			"Full Stop"), FullStopContinued("Full Stop - Continued"), ImpulsePower("Impulse Power"), ImpulsePowerContinued(
			"Impulse Power - Continued"), Warp1("Warp 1"), Warp2("Warp 2"), Warp3("Warp 3"), Warp4("Warp 4"), Warp5(
			"Warp 5"), Warp6("Warp 6"), WarpContinued("Warp - Continued"), WarpLimitWarning("Warp Limit Warning"), WarpLimitWarningContinued(
			"Warp Limit Warning - Continued"), PowerOff("Power Off"), Hidden1("Hidden1"),

	// Sound effects
	EffectActionBarShow("Effect Action Bar Show"), EffectActionBarHide("Effect Action Bar Hide"), EffectMenuShow(
			"Effect Menu Show"), EffectPowerClick("Effect Power Click"), EffectShare("Effect Share"), EffectSettings(
			"Effect Settings"), EffectFAQ("Effect FAQ"), EffectFeedback("Effect Feedback"), EffectAbout("Effect About"), EffectScanning(
			"Effect Scanning"), EffectBridgeBackground("Effect Bridge Background"), EffectImpulseEngines(
			"Effect Impulse Engines"), EffectWarpEngines("Effect Warp Engines"), EffectRedAlert("Effect Red Alert");

	// The label is actually the filename used by the sound clip
	public final String label;

	/** State constructor */
	SoundClip(final String theLabel) {
		label = theLabel;
	}

	/** Retrieves the directory holding the audio files, or null if storage is unavailable */
	public static String getSoundDirectory() {
		// Null storage makes every clip path null, and callers skip loading.
		String storagePath = FileUtil.getStoragePath();
		if (storagePath == null) {
			return null;
		}
		// For example, storage "/sdcard" gives "/sdcard/CustomTheme/".
		storagePath += "/CustomTheme/";

		return storagePath;
	}

	/** Retrieves filespec for the clip's audio file */
	public final String getFilePath() {
		String directoryPath = getSoundDirectory();
		if (directoryPath == null) {
			return null;
		}
		// For example, Warp1 resolves to "<storage>/CustomTheme/Warp 1.ogg".
		return directoryPath + this.label + ".ogg";
	}
}
