package com.dratedor.android.warpometer.theme;

import android.graphics.Typeface;

/**
 * Interface that must be implemented to create a new theme
 */
interface ThemeDefinition {

	/** Gets a short name for this skin */
	String getName();

	/** Returns the Typeface for this skin */
	Typeface getTypeface();

	/** Gets the primary color for this skin. */
	int getPrimaryColor();

	/** Gets the secondary color for this skin. */
	int getSecondaryColor();

	/** Gets the alert color for this skin. */
	int getAlertColor();
}
