/*
 * Hosts the gauge layout and routes everything around it: the options menu opens help, feedback,
 * settings, sharing and log-viewer screens, activity results are dispatched by request code, and
 * the GPS permission result turns the gauge fragment's power on or off. The fragment field is
 * refreshed in onResume and then used by the result, permission and view-log paths. The activity
 * is registered for bus events in onResume and unregistered in onPause, so status messages reach
 * it only while it is in the foreground.
 */
package com.dratedor.android.warpometer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.crashlytics.android.Crashlytics;
import com.dratedor.android.warpometer.R;
import com.dratedor.android.warpometer.audio.EffectManager;
import com.dratedor.android.warpometer.audio.SoundClip;
import com.dratedor.android.warpometer.messaging.StatusMessage;
import com.dratedor.android.warpometer.theme.ThemeManager;
import com.dratedor.android.warpometer.ui.settings.SettingsActivity;
import com.dratedor.support.android.AppContext;
import com.dratedor.support.android.AppLog;
import com.dratedor.support.android.CrashLogger;
import com.dratedor.support.android.DateFormatter;
import com.dratedor.support.android.EventBusRegistrar;
import com.dratedor.support.android.GoogleApiHelper;
import com.dratedor.support.android.UploadLogFailureListener;
import com.dratedor.support.android.UploadLogSuccessListener;
import com.dratedor.support.android.SettingsUtil;
import com.dratedor.support.android.dialog.DialogUtil;
import com.dratedor.support.android.facebook.AppInvite;
import com.dratedor.support.android.facebook.FacebookManager;
import com.dratedor.support.android.ui.DialogAdapters;
import com.dratedor.support.android.ui.DialogItem;
import com.dratedor.support.android.ui.UrlLauncher;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity hosting the speedometer gauge, which lives in the {@link GaugeFragment}.
 */
public class GaugeActivity extends Activity {

    /**
     * Tag used for logging.
     */
    static final String TAG = "GaugeActivity";
    /**
     * Main fragment hosted by this activity.
     */
    GaugeFragment fragment;
    /**
     * Is this the first time the user denied us permissions?.
     */
    boolean firstTimeDenied = true;

    /**
     * Show this activity.
     *
     * @param activity the activity
     */
    public static void show(final Activity activity) {

        AppLog.logInfo(TAG, "Show()");
        // An explicit intent that names this class with no extras, started from the caller's
        // context.
        activity.startActivity(new Intent(activity, GaugeActivity.class));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1000, 1001 and AppInvite.REQUEST_INVITE are handled directly; any other
        // code is offered to FacebookManager before being logged as unexpected.
        switch (requestCode) {
            case 1000:
                GoogleApiHelper.onGpsResolutionResult(resultCode);
                break;

            case 1001:
                // Passes the fragment found by the most recent onResume, the same one that was
                // handed to ViewLogActivity when the log viewer was opened.
                ViewLogActivity.resumeGauge(fragment);
                break;

            case AppInvite.REQUEST_INVITE:
                AppInvite.onActivityResult(this, resultCode, data);
                break;

            default:

                // A true return means FacebookManager used the result, so the break skips the
                // warning below; false falls through to the warning.
                if (FacebookManager.onActivityResult(this, requestCode, resultCode, data)) {

                    break;

                }

                // Nothing handled this request code; ignore it.
                AppLog.logWarning(TAG, "Unexpected ActivityResult requestCode " + requestCode + " ignored");

        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppLog.logInfo(TAG, "onCreate");

        // onResume looks up R.id.main_fragment in the view that is set here.
        setContentView(R.layout.gauge_activity);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Visibility is decided when the menu is built, so the log viewer item follows
        // AppContext.isLogViewerEnabled() as it stood at that moment.
        menu.findItem(R.id.mnu_mn_viewlog).setVisible(AppContext.isLogViewerEnabled());

        return super.onCreateOptionsMenu(menu);

    }


    /**
     * Delivered on the main thread because it shows a dialog; it arrives only between onResume,
     * which registers the activity, and onPause, which unregisters it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessage(final StatusMessage info) {

        AppLog.logInfo(TAG, "New Message received " + info.status);
        ThemeManager.showInfoDialog(this, "Warpometer News", info.status);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Every handled item returns true to consume the click, and unknown ids go to the
        // superclass.
        switch (item.getItemId()) {

            case R.id.mnu_mn_about:
                AboutDialog.showAbout(this);
                return true;

            case R.id.mnu_mn_help: {

                AppLog.logInfo("HelpHelper", "ShowDialog()");
                EffectManager.play(SoundClip.EffectFAQ);

                // HelpItemListener gets this same list, so the position clicked in the adapter
                // maps to the item added at that index: 0 is the tutorial and 1 is the FAQ.
                final List<DialogItem> items = new ArrayList<>(2);
                items.add(new DialogItem(R.string.dlg_hlp_tutorial, R.drawable.ic_help));
                items.add(new DialogItem(R.string.dlg_hlp_faq, R.drawable.ic_faq));

                final ListAdapter adapter = DialogAdapters.createItemAdapter(items, ThemeManager.getPrimaryColor());
                final HelpItemListener listener = new HelpItemListener(items, this);
                final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Help").setAdapter(adapter, listener).create();
                dialog.show();
                // The width is applied after show(), once the dialog's window exists.
                DialogUtil.setWidth(dialog, 305);
                return true;

            }

            case R.id.mnu_mn_send_feedback: {

                EffectManager.play(SoundClip.EffectFeedback);
                AppLog.logInfo("FeedbackHelper", "ShowFeedbackPage() requested");

                // Tag the crash report with an ID matching the uploaded log.
                final String feedbackId = DateFormatter.format(new Date());
                AppLog.logInfo("AcmeAnalytics", "Setting FeedbackID to '" + feedbackId + "'");
                Crashlytics.setString("FeedbackID", feedbackId);
                // The throwable is logged rather than thrown, so the handler goes on to the upload
                // and the feedback page.
                CrashLogger.logException("Feedback", new Throwable("Feedback"));

                // Upload the log to the default storage bucket.
                AppLog.logInfo("AcmeFirebase", "UploadLog() requested");
                final FirebaseStorage storage = FirebaseStorage.getInstance();
                // An empty bucket name throws IllegalStateException out of this menu handler, before
                // any upload starts or the feedback page opens.
                if (TextUtils.isEmpty(storage.bucketName)) {
                    throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
                }
                // Builds a gs URI with the bucket name as its authority and the root path "/".
                final Uri uri = new Uri.Builder().scheme("gs").authority(storage.bucketName).path("/").build();
                Preconditions.checkNotNull(uri, "uri must not be null");
                final String bucket = storage.bucketName;
                // This check always passes here, because the URI authority was built from the same
                // bucket name.
                Preconditions.checkArgument(TextUtils.isEmpty(bucket) || uri.getAuthority().equalsIgnoreCase(bucket),
                        "The supplied bucketname does not match the storage bucket of the current instance.");
                final StorageReference reference = new StorageReference(uri, storage)
                        .child(String.format("logs/%s.txt", DateFormatter.format(new Date())));
                // getBytes() with no argument encodes the log text in the platform's default
                // charset.
                final byte[] bytes = AppLog.getLog().getBytes();
                Preconditions.checkArgument(bytes != null, "bytes cannot be null");
                final UploadTask task = new UploadTask(reference, bytes);
                // run() is called here only when tryChangeState(2) returns true, and the listeners
                // are attached only after that call.
                if (task.tryChangeState(2)) {
                    task.run();
                }
                final UploadLogFailureListener uploadListener = new UploadLogFailureListener();
                Preconditions.checkNotNull(uploadListener);
                // The failure listener goes in through failureManager with two null arguments; the
                // success listener uses the public addOnSuccessListener.
                task.failureManager.addListener(null, null, uploadListener);
                task.addOnSuccessListener(new UploadLogSuccessListener());

                // The page opens right after the listeners are attached, without waiting for the
                // upload's outcome.
                UrlLauncher.openUrl(this, "Feedback", "http://www.app-site.example/p/feedback.html");
                return true;

            }

            case R.id.mnu_mn_settings:
                SettingsActivity.show(this);
                return true;

            case R.id.mnu_mn_spreadtheword: {

                AppLog.logInfo("SpreadTheWordHelper", "ShowDialog()");
                EffectManager.play(SoundClip.EffectShare);

                // Five items are always present and the sixth, rate-us, is added only when
                // RateUsDialogs.canRate allows it. The listener shares this list, so click
                // positions stay aligned whether it holds 5 or 6 items.
                final List<DialogItem> items = new ArrayList<>(6);
                items.add(new DialogItem(R.string.dlg_stw_inv_fb, R.drawable.ic_facebook_logo_blue));
                items.add(new DialogItem(R.string.dlg_stw_inv_smsemail, R.drawable.ic_message_white_24dp));
                items.add(new DialogItem(R.string.dlg_stw_shr_fb, R.drawable.ic_facebook_logo_blue));
                items.add(new DialogItem(R.string.dlg_stw_like_fb, R.drawable.ic_facebook_thumb));
                items.add(new DialogItem(R.string.dlg_stw_flw_twttr, R.drawable.ic_twitter_blue));
                if (RateUsDialogs.canRate(this)) {
                    items.add(new DialogItem(R.string.dlg_stw_rate_us, R.drawable.ic_star_white_24dp));
                }

                final ListAdapter adapter = DialogAdapters.createItemAdapter(items, ThemeManager.getPrimaryColor());
                final SpreadTheWordItemListener listener = new SpreadTheWordItemListener(items, this);
                final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Spread The Word")
                        .setAdapter(adapter, listener).create();
                dialog.show();
                DialogUtil.setWidth(dialog, 305);
                return true;

            }

            case R.id.mnu_mn_viewlog:
                // The same fragment later comes back through request code 1001 in
                // onActivityResult.
                ViewLogActivity.showViewLog(this, this.fragment);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {

        super.onPause();
        AppLog.logInfo(TAG, "onPause");

        // Matches the registration in onResume, so bus messages stop arriving while the activity
        // is paused.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        AppLog.logInfo(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked and the request code is ignored; an empty results array
        // counts as a denial. For example, {PERMISSION_GRANTED} enables power, while {} or
        // {PERMISSION_DENIED} takes the denial path.
        boolean bGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (bGranted) {

            // Good deal; fire that GPS baby-up!
            AppLog.logInfo(TAG, "User granted us GPS permissions");
            fragment.setPowerEnabled(true);

        } else {

            // Awww, they said no.
            AppLog.logInfo(TAG, "User denied us GPS permissions - effer! m_fFistTimeDenied=" + firstTimeDenied);
            fragment.setPowerEnabled(false);

            // The first denial offers simulated GPS; later ones ask again for GPS access.
            if (firstTimeDenied) {

                // Yes switches the settings to simulated GPS and then powers the gauge on; any
                // other button leaves it powered off.
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            SettingsUtil.useSimulatedGps();

                            // Okay, so let's turn on simulated GPS instead.
                            fragment.setPowerEnabled(true);

                        }

                    }

                };

                ThemeManager.showYesNoDialog(this, listener, "No GPS Permissions", "Without access to your GPS receiver, Warpometer cannot display your actual speed.\n\n"
                        + "Would you like to use simulated GPS input instead?", R.drawable.ic_location_off);

            } else {

                // Yes powers the gauge on again without changing any settings; any other button
                // leaves it off.
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {

                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            // Assume they changed their mind and decide to give us permissions.
                            fragment.setPowerEnabled(true);

                        }

                    }

                };

                ThemeManager.showYesNoDialog(this, listener, "GPS Permissions Needed", "Remember that without access to your GPS receiver, Warpometer cannot display your actual speed.\n\n"
                        + "Is it okay for Warpometer to use your GPS receiver?", R.drawable.ic_location_off);

            }

            // Any later denial gets the reminder dialog.
            firstTimeDenied = false;

        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        AppLog.logInfo(TAG, "onResume");

        // The fragment is looked up again on every resume. The activity-result and permission
        // handlers use this field, so it is null until the first onResume.
        fragment = (GaugeFragment) getFragmentManager().findFragmentById(R.id.main_fragment);

        // Register this activity for messages.
        EventBusRegistrar.register(this);
    }

}
