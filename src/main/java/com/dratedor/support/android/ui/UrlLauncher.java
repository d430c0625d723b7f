package com.dratedor.support.android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.dialog.DialogHelper;

public final class UrlLauncher {

    /**
     * Opens the URL, or shows the UI error dialog if unable to run an Intent to handle it.
     * @param context Current context.
     * @param tag Information about the context from which the URL was opened.
     * @param url URL to open.
     * @return True if URL was opened, false if the dialog was shown.
     */
    public static boolean openUrlWithFallback(Context context, String tag, String url) {

        boolean result = openUrl(context, tag, url);

        if (!result) {
            DialogHelper.showError(context,  "NimboLauncher", "StartActivityFromUrl()", "URL=" + url);
        }

        return result;
    }

    /**
     * Opens the URL.
     * @param context Current context.
     * @param tag Information about the context from which the URL was opened.
     * @param url URL to open.
     * @return True if URL was opened, false if no app was found to open the URL.
     */
    public static boolean openUrl(Context context, String tag, String url) {

        AppLog.logInfo("NimboLauncher", "Opening " + url);

        String linkInfo = tag + "|" + url;

        AppLog.logInfo("NimboAnalytics", "LogUrlOpenedEvent() requested - " + linkInfo);

        Answers.getInstance().logCustom(new CustomEvent("UrlOpened")
                .putCustomAttribute("LinkInfo", linkInfo));

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

        try {
            context.startActivity(intent);
            return true;

        } catch (android.content.ActivityNotFoundException ex) {
            AppLog.logWarning("NimboLauncher", "ActivityNotFoundException for " + url);
            return false;
        }
    }
}
