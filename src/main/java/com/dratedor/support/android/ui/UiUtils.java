package com.dratedor.support.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dratedor.android.warpometer.R;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.timer.DelayedTimer;

public final class UiUtils {

    /**
     * Returns screen width in pixels.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Converts dp to pixels based on the device resolution.
     * @param dp Number of dp to convert.
     */
    public static int dpToPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContext.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Creates formatted text.
     * @param text Text to color.
     * @param color Text color.
     */
    public static Spanned toColoredHtml(String text, int color) {

        // Newlines become <BR> because HTML parsing collapses raw line breaks.
        String html = String.format("<font color='%s'>%s</font>",
                color, text.replace("\n", "<BR>"));

        return Html.fromHtml(html);
    }

    /**
     * Returns string parameter passed to an activity.
     * @param activity Target activity.
     * @param parameterName Parameter name.
     */
    public static String getActivityExtraString(Activity activity, String parameterName) {

        android.content.Intent intent = activity.getIntent();

        if (intent == null) {
            AppLog.logWarning("NimboUi", "GetActivityExtraString unable to obtain activity intent");
            return null;
        }

        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            AppLog.logWarning("NimboUi", "GetActivityExtraString no extras found in activity " +
                    activity.getLocalClassName());
            return null;
        }

        String result = bundle.getString(parameterName);
        AppLog.logInfo("NimboUi", "GetActivityExtraString: " + parameterName + "=" + result);
        return result;
    }

    /**
     * Opens the play store pag for this app.
     * @param activity Activity used to invoke the play store.
     */
    public static void openPlayStore(Activity activity) {

        AppLog.logInfo("NimboLauncher", "Opening Play Store page");

        if (!UrlLauncher.openUrl(activity, "RateUs",
                "market://details?id=" + AppContext.getContext().getPackageName())) {

            UrlLauncher.openUrlWithFallback(activity, "RateUs",
                    "https://play.google.com/store/apps/details?id=" + AppContext.getContext().getPackageName());
        }
    }

    /**
     * Ensures screen is not locked when idle.
     * @param activity Activity to which this setting is applied.
     * @param keepOn If true, activity will keep the screen on.
     */
    public static void setKeepScreenOn(Activity activity, boolean keepOn)
    {
        Window window = activity.getWindow();

        if (keepOn)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Adds boolean value to the bundle.
     * @param bundle Bundle to which the value will be added.
     * @param key Value key.
     * @param value Value to save.
     */
    public static void saveBooleanState(Bundle bundle, String key, Boolean value) {

        AppLog.logInfo("NimboUi", "SaveState: " + key + "=" + value);
        bundle.putBoolean(key, value);
    }

    /**
     * Displays simple toast.
     * @param message Message to display.
     */
    public static void showToast(String message) {

        AppLog.logInfo("NimboUi", "Toast '" + message + "'");
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Displays HTML with active links.
     * @param linkInfo Information about the context from which the link should open.
     * @param textView View for displaying the text.
     * @param html HTML to display.
     */
    public static void setLinkText(String linkInfo, TextView textView, String html) {

        textView.setText(Html.fromHtml(html));
        textView.setMovementMethod(new LinkClickHandler(textView.getContext(), linkInfo));
    }

    /**
     * Returns saved boolean state, or false if not saved.
     * @param bundle Bundle holding the value.
     * @param key Value key.
     */
    public static boolean loadBooleanState(final Bundle bundle, final String key) {

        boolean result = bundle.getBoolean(key, false);
        AppLog.logInfo("NimboUi", "LoadState: " + key + "=" + result);
        return result;
    }

    /**
     * Returns the value of a color resource.
     * @param id Color ID.
     */
    public static int getColorById(final int id) {
        return AppContext.getContext().getResources().getColor(id);
    }

    /**
     * Loads a typeface from the assets folder.
     * @param assetName Asset name.
     */
    public static Typeface loadTypefaceFromAssets(final String assetName) {
        try {
            return Typeface.createFromAsset(AppContext.getContext().getAssets(), assetName);
        } catch (Exception ex) {
            AppLog.logException("NimboUi", "LoadTypefaceFromAssets", ex);
            return null;
        }
    }

    public static boolean isPortrait() {
        return AppContext.getContext().getResources().getConfiguration().orientation ==
                android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns boolean parameter passed to an activity, or false if not found.
     * @param activity Target activity.
     * @param parameterName Parameter name.
     */
    public static boolean getActivityExtraBoolean(Activity activity, String parameterName) {

        android.content.Intent intent = activity.getIntent();

        if (intent == null) {
            AppLog.logWarning("NimboUi", "GetActivityExtraBoolean unable to obtain activity intent");
            return false;
        }

        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            AppLog.logWarning("NimboUi", "GetActivityExtraBoolean no extras found in activity " +
                    activity.getLocalClassName());
            return false;
        }

        if (!bundle.containsKey(parameterName)) {
            AppLog.logWarning("NimboUi", "GetActivityExtraBoolean unable to locate extra " +
                    parameterName);
            return false;
        }

        boolean result = bundle.getBoolean(parameterName);
        AppLog.logInfo("NimboUi", "GetActivityExtraBoolean: " + parameterName + "=" + result);
        return result;
    }

    public static void closeSystemDialogs() {

        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        AppContext.getContext().sendBroadcast(intent);
    }

    /**
     * Returns null when the resource cannot be decoded; callers must check.
     */
    public static Bitmap loadSpotMask() {

        Bitmap result = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.spot_mask);

        if (result != null) {
            return result;
        }

        AppLog.logWarning("NimboUi", "Unable to LoadBitmap for " +
                AppContext.getContext().getResources().getResourceEntryName(R.drawable.spot_mask));

        return null;
    }

    static ProgressDialog progressDialog;
    static DelayedTimer delayedTimer;


}
