/*
 * Defines the custom theme as fixed values: an italic form of a font loaded from the app's assets,
 * plus blue, yellow and red colors parsed from hex strings.
 */
package com.dratedor.android.warpometer.theme;

import android.graphics.Color;
import android.graphics.Typeface;

import com.dratedor.support.android.ui.UiUtils;

/** Custom style */
public final class CustomTheme implements ThemeDefinition {

	@Override
	public String getName() {
		return "Custom";
	}

	@Override
	public Typeface getTypeface() {
		final String fontPath = "fonts/tos.ttf";
		// The font is loaded afresh on every call; ThemeManager calls this once in its static
		// initializer and caches the result.
		Typeface customFont = UiUtils.loadTypefaceFromAssets(fontPath);
		return Typeface.create(customFont, Typeface.ITALIC);
	}

	@Override
	public int getPrimaryColor() {
		return Color.parseColor("#0099f6"); // blue
	}

	@Override
	public int getSecondaryColor() {
		return Color.parseColor("#f2c300"); // yellow
	}

	@Override
	public int getAlertColor() {
		return Color.parseColor("#df0000"); // red
	}
}
