package com.dratedor.android.warpometer.audio;

import android.media.AudioManager;

import com.dratedor.android.warpometer.R;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.SettingsUtil;
import com.dratedor.support.android.ui.UiUtils;

/** Helper class to manage Bluetooth audio */
public final class BluetoothVolume {

	////////////////////////////////////////////////////////////
	// Bluetooth headset support 
	////////////////////////////////////////////////////////////

	/** Raises the music volume to its maximum when Bluetooth A2DP audio is on and the setting allows it */
	public static void capBluetoothVolume() {
		// Each check returns early: no A2DP output, setting off, or volume already at maximum.
		final String TAG = "BluetoothAudio";
		AudioManager amAudio = AppContext.getAudioManager();
		if (!amAudio.isBluetoothA2dpOn()) {
			return;
		}
		AppLog.logInfo(TAG, "Headset detected");

		// Check volume setting
		boolean bBluetoothMaxVolume = SettingsUtil.getBooleanPreference(R.string.setting_BluetoothMaxVolume_key,
				R.bool.setting_BluetoothMaxVolume_default);
		if (!bBluetoothMaxVolume) {
			return;
		}

		// Check current volume
		int iCurrent = amAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The volume is only raised, never lowered.
		int iMax = amAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (iCurrent >= iMax) {
			return;
		}

		// Try to request new volume
		amAudio.setStreamVolume(AudioManager.STREAM_MUSIC, iMax, 0);

		// Flags 0 show no system volume UI, so this toast is the only visible sign of the change.
		UiUtils.showToast("Bluetooth max volume requested");
	}
}
