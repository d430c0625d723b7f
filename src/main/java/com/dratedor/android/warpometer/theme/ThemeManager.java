package com.dratedor.android.warpometer.theme;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratedor.android.warpometer.R;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.ui.TypefaceSpan;
import com.dratedor.support.android.ui.UiUtils;
import com.dratedor.support.android.dialog.DialogHelper;
import com.dratedor.support.android.dialog.DratedorDialogType;

/** Utility class used to implement theme-related user interface features */
public final class ThemeManager {

	// Tracks the current theme
	private static ThemeDefinition provider;
	/**
	 * Cached once from the provider when the class loads, so later theme calls never reload the
	 * font or re-parse the colors.
	 */
	private static Typeface typeface;
	private static int primaryColor;
	private static int secondaryColor;
	private static int alertColor;

	////////////////////////////////////////////////////////////
	// Construction and loading themes
	////////////////////////////////////////////////////////////

	static {
		// The theme is always CustomTheme; nothing in this class swaps the provider after this
		// block.
		AppLog.logInfo("ThemeManager", "Loading ThemeOptionCustom");
		provider = new CustomTheme();
		typeface = provider.getTypeface();
		primaryColor = provider.getPrimaryColor();
		secondaryColor = provider.getSecondaryColor();
		alertColor = provider.getAlertColor();
	}

	/** Retrieves the name of the active theme */
	public static String getName() {
		return provider.getName();
	}

	////////////////////////////////////////////////////////////
	// User interface methods
	////////////////////////////////////////////////////////////

	/** Updates the action bar title with the active theme's typeface */
	public static void setActionBarTitle(Activity activity, String title) {
		if (activity == null)
			return;
		ActionBar actionBar = activity.getActionBar();
		if (actionBar == null)
			return;
		// One span styles the whole title with the cached typeface.
		TypefaceSpan span = new TypefaceSpan(typeface);

		// Use fromHtml to support HTML tags like <b>
		SpannableString styledTitle = new SpannableString(Html.fromHtml(title));

		// The span runs from 0 to length, so every character, including HTML-styled runs, gets the
		// theme typeface.
		styledTitle.setSpan(span, 0, styledTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		actionBar.setTitle(styledTitle);
	}

	/** Shows OK/Cancel dialog */
	public static void showOkCancelDialog(Context context, DialogInterface.OnClickListener listener, String title,
			String message) {
		// Confirmation-style dialogs (OkCancel, YesNo, locked Ok) color the message with the
		// secondary color. Informational ones use the primary color.
		DialogHelper
				.show(context, listener, title, UiUtils.toColoredHtml(message, secondaryColor),
						R.drawable.ic_hand, DratedorDialogType.OkCancel);
	}

	/** Shows Yes/No dialog */
	public static void showYesNoDialog(Context context, DialogInterface.OnClickListener listener, String title,
			String message, int iconResourceID) {
		DialogHelper.show(context, listener, title, UiUtils.toColoredHtml(message, secondaryColor), iconResourceID,
				DratedorDialogType.YesNo);
	}

	/** Shows Got It dialog */
	public static void showGotItDialog(Context context, String title, String message) {
		DialogHelper.show(context, null, title, UiUtils.toColoredHtml(message, primaryColor), R.drawable.ic_info,
				DratedorDialogType.Gotit);
	}

	/** Shows information dialog */
	public static void showInfoDialog(Context context, String title, String message) {
		DialogHelper.show(context, null, title, UiUtils.toColoredHtml(message, primaryColor), R.drawable.ic_info,
				DratedorDialogType.Ok);
	}

	/** Shows OK dialog with the location-off icon */
	public static void showOkDialog(Context context, DialogInterface.OnClickListener listener, String title,
			String message) {
		// Uses the location-off icon and the locked Ok type, unlike showInfoDialog.
		DialogHelper.show(context, listener, title, UiUtils.toColoredHtml(message, secondaryColor),
				R.drawable.ic_location_off, DratedorDialogType.Ok$LOCKED);
	}

	/** Updates the given View to use the current typeface */
	public static void applyTypeface(View v) {
		// Only descendants of R.id.main_layout are restyled. A view without that child just logs a
		// failure.
		applyTypefaceToGroup(v.findViewById(R.id.main_layout));
	}

	/** Updates all elements in the given ViewGroup to use the current typeface */
	private static void applyTypefaceToGroup(ViewGroup TargetView) {
		if (TargetView == null) {
			AppLog.logFailure("ThemeManager", "null TargetView in SetFontOnViewGroup");
			return;
		}

		// Button and other TextView subclasses match the TextView branch. Other ViewGroups are
		// walked recursively, to any depth.
		final Typeface currentFace = getTypeface();
		int controlCount = TargetView.getChildCount();

		for (int i = 0; i < controlCount; i++) {
			View targetChild = TargetView.getChildAt(i);

			if (targetChild instanceof TextView) {
				TextView tv = (TextView) targetChild;
				tv.setTypeface(currentFace);
			} else if (targetChild instanceof ViewGroup) {
				// View is not a TextView, but it is a ViewGroup so call recursively
				applyTypefaceToGroup((ViewGroup) targetChild);
			}
		}
	}

	/** Retrieves the active typeface */
	public static Typeface getTypeface() {
		return typeface;
	}

	/** Retrieves the primary color */
	public static int getPrimaryColor() {
		return primaryColor;
	}

	/** Retrieves the secondary color */
	public static int getSecondaryColor() {
		return secondaryColor;
	}

	/** Retrieves the alert color */
	public static int getAlertColor() {
		return alertColor;
	}
}
