/*
 * Supplies the two app-wide values AppContext asks its subclass for: a fixed encoded key string
 * and the app's display name.
 */
package com.dratedor.android.warpometer;

import com.dratedor.support.android.AppContext;

/** Android Application class. Used to hold app-specific logic */
public class WarpApplication extends AppContext {

	////////////////////////////////////////////////////////////
	// AppContext implementation
	////////////////////////////////////////////////////////////

	@Override
	public final String getEncodedKey() {
		final String encodedKey = "sV+Vj+xkiqboXdH2Jl2ILM6h5Hs=\n";
		return encodedKey;
	}

	@Override
	public final String getAppName() {
		// The name comes from string resources on each call, so it follows whatever resource
		// configuration is active.
		int resId = R.string.app_name;
		return this.getString(resId);
	}
}
