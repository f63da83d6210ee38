/*
 * Runs the main screen of the app: it shows a native ad in a placeholder, starts the update and
 * push-notification setup, and reacts to the start and menu buttons. The start button checks the
 * draw-over-other-apps permission on Android 6.0 and later, then may show an interstitial ad
 * before opening Choose_Act. The menu and the back button open dialogs for rating, more apps,
 * feedback mail, privacy policy and exit. The dialogs share overlayDialog and updateManager as
 * fields. onCreate must run before onResume because it creates updateManager.
 */
package com.cybero.crack.screen.prank;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdCallback;
import ads.AdManager;
import ads.NativeAdLoader;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.List;
import java.util.Objects;
import java.util.Stack;

import com.onesignal.debug.LogLevel;

import com.onesignal.Continue;
import com.onesignal.ContinueResult;
import com.onesignal.OneSignal;

import com.google.android.gms.tasks.OnSuccessListener;

import app.welveza.AppUiHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from string resources in onCreate, so these stay null until the first MainActivity is
     * created.
     */
    public static String testDeviceWhite;
    public static String testDeviceJ5;
    public static String testDeviceS8;
    /**
     * Points at the most recently created MainActivity; it is set in onCreate and cleared in
     * onDestroy only by that same instance.
     */
    public static MainActivity instance = null;
    AppCompatImageView startButton;
    AppCompatImageView menuButton;
    AppUpdateManager updateManager;
    ShimmerFrameLayout shimmerLayout;
    /**
     * Built anew by each showOverlayPermissionDialog call; onStop and onRequestPermissionsResult
     * dismiss it only when it is non-null and showing.
     */
    Dialog overlayDialog;
    /**
     * Set to true when the user taps the button that opens the overlay permission settings.
     */
    Boolean overlayRequested = false;

    /**
     * Builds the exit dialog opened by the back button; it shows the native ad already loaded, if
     * there is one, in the dialog's own placeholder.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        try {
            // Any exception from the window or the drawable is swallowed, so the dialog still
            // opens with its default background.
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.info_dialoug_bg));
        } catch (Exception e) {
        }
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialoug);
        Button yes = dialog.findViewById(R.id.yes);
        Button rate_us = dialog.findViewById(R.id.rate_us);
        Button no = dialog.findViewById(R.id.no);
        Button more_apps = dialog.findViewById(R.id.more_apps);
        FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
        // No load is started here; without a ready ad the placeholder keeps its layout content.
        if (NativeAdLoader.getInstance().isAdAvailable()) {
            NativeAdView unifiedNativeAdView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.ad_unified_new, null);
            NativeAdLoader.populateNativeAdView(NativeAdLoader.getInstance().getLoadedAd(), unifiedNativeAdView);
            frameLayout.removeAllViews();
            frameLayout.addView(unifiedNativeAdView);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes every activity in this task below this one as well, not just
                // MainActivity.
                finishAffinity();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://search?q=pub:"
                                    + getResources().getString(R.string.account_name))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="
                                    + getResources().getString(R.string.account_name))));
                }
            }
        });
        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating dialog is shown before this one is dismissed; both are separate
                // Dialog objects, so the order does not matter.
                showRatingDialog();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks Google Play once, at creation, whether an update can be installed, and starts the
     * full-screen immediate flow only when both checks below pass.
     */
    private void checkForUpdates() {

        updateManager = AppUpdateManagerFactory.create(getApplicationContext());
        updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo updateInfo1) {
                handleUpdateState(updateInfo1);
            }

            private void handleUpdateState(AppUpdateInfo updateInfo) {
                boolean isUpdateAvail = updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
                boolean isImmediateUpdateAllowed = updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                if (isUpdateAvail && isImmediateUpdateAllowed) {
                    try {
                        // Request code 192 is also used when onResume restarts an update that is
                        // in progress.
                        updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 192);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Both buttons share this activity as their click listener, and onClick tells them apart by
     * view id.
     */
    private void initViews() {
        startButton = findViewById(R.id.start);
        menuButton = findViewById(R.id.menu_btn);


        startButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }


    /**
     * Callback for the notification permission request made in onCreate; getData is read only when
     * isSuccess reports true.
     */
    private static void handlePermissionResult(ContinueResult<Boolean> result) {
        if (result.isSuccess()) {
            boolean accepted = result.getData();
        }
    }

    /**
     * The dialog is created before its view and button are set, which AlertDialog allows as long
     * as this happens before show.
     */
    private void showPrivacyPolicy() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.privacy_policy, null);

        alertDialog.setView(view);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Rating dialog: a low score leads to feedback mail and a high score to the Play Store page of
     * this package.
     */
    private void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialoug);
        Button submit = dialog.findViewById(R.id.submit);
        final RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);
        // Caps the bar at five stars, so getRating below falls between 0 and 5.
        ratingBar.setMax(5);
        ratingBar.setNumStars(5);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //submit
                // Example: 0.5 shows the toast and keeps the dialog open, 3.0 goes to feedback
                // mail, and 3.5 or 4 opens the store page.
                if (ratingBar.getRating() < 1.0f)
                    Toast.makeText(MainActivity.this, "Please rate first!",
                            Toast.LENGTH_SHORT).show();
                else if (ratingBar.getRating() <= 3.0f) {
                    try {
                        // Errors from starting the mail chooser are ignored so the dialog still
                        // gets dismissed.
                        sendFeedbackEmail();
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                } else {
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id="
                                        + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("http://play.google.com/store/apps/details?id="
                                        + appPackageName)));
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Bottom sheet-style dialog that sends the user to the system setting for drawing over other
     * apps.
     */
    private void showOverlayPermissionDialog() {
        // The theme wrapper applies the DialogSlideAnim style to this dialog only.
        overlayDialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        overlayDialog.setContentView(R.layout.show_setting_dialoug);

        Window window = overlayDialog.getWindow();
        // Throws if the dialog has no window; otherwise the dialog sticks to the screen bottom at
        // full width.
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button open_setting = overlayDialog.findViewById(R.id.grant_permission);
        TextView exit = overlayDialog.findViewById(R.id.exit);

        // Back presses and outside taps do nothing, so only the two buttons can close it.
        overlayDialog.setCancelable(false);
        try {
            overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        open_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    overlayRequested = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // Opens the per-app overlay settings screen with request code 5479; the dialog
                    // is dismissed only if that launch did not throw.
                    startActivityForResult(intent, 5479);
                    overlayDialog.dismiss();
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(MainActivity.this, "Opps Something Went Wrong", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "Opps Something Went Wrong", Toast.LENGTH_LONG).show();
                }
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayDialog.dismiss();
            }
        });

        overlayDialog.show();
    }

    /**
     * Routes the start tap. Without the overlay permission the user gets the settings dialog and
     * no navigation; with it, or on older Android, Choose_Act opens, after an interstitial when
     * the preference allows.
     */
    private void onStartButtonClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
                // Runs together with the permission dialog, so an ad may appear while the dialog
                // is up.
                AdManager.getInstance().showAd();
            } else {
                // The preference defaults to true, so the interstitial is tried unless it was
                // explicitly turned off.
                if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_main_act_start_btn_pref), true, this)) {

                    AdManager.getInstance().showInterstitialAd(MainActivity.this, new AdCallback() {
                        @Override
                        public void onAdFinished(boolean adShown) {
                            {
                                // Runs whether or not an ad was actually shown, so navigation
                                // never depends on ad success.
                                startActivity(new Intent(MainActivity.this, Choose_Act.class));
                            }
                        }
                    });

                } else {
                    startActivity(new Intent(MainActivity.this, Choose_Act.class));
                }
            }
        } else {
            // Before Android 6.0 the overlay permission is granted at install time, so this branch
            // skips the check.
            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_ad_on_main_act_start_btn_pref), true, this)) {

                AdManager.getInstance().showInterstitialAd(MainActivity.this, new AdCallback() {
                    @Override
                    public void onAdFinished(boolean adShown) {
                        {
                            startActivity(new Intent(MainActivity.this, Choose_Act.class));
                        }
                    }
                });

            } else {
                startActivity(new Intent(MainActivity.this, Choose_Act.class));
            }
        }
    }


    /**
     * Makes a chooser limited to apps that handle mailto links. Each such app gets its own copy of
     * target, pinned to its package. Example: with three mail apps, the first copy becomes the
     * chooser's main intent and the other two are passed as initial intents.
     */
    public Intent createEmailChooser(Intent target, CharSequence title) {
        final List<Intent> list = new Stack<>();
        final Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(email, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            Intent intent = new Intent(target);
            intent.setPackage(resolveInfo.activityInfo.packageName);
            list.add(intent);
        }

        if (!list.isEmpty()) {
            // remove(0) takes the first copy out so it is not listed twice; the rest go in as a
            // Parcelable array.
            Intent chooser = Intent.createChooser(list.remove(0), title);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[list.size()]));
            return chooser;
        }

        // No mailto handler was found, so this falls back to a system chooser over every app that
        // accepts target.
        return Intent.createChooser(target, title);
    }

    /**
     * The popup is anchored to the menu button, so initViews must have run first.
     */
    public void showMenu() {
        PopupMenu popup = new PopupMenu(this, menuButton);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_setting, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.like_btn:
                        showRatingDialog();
                        break;

                    case R.id.more_apps:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://search?q=pub:"
                                            + getResources().getString(R.string.account_name))));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/developer?id="
                                            + getResources().getString(R.string.account_name))));
                        }
                        break;

                    case R.id.action_mail:
                        try {
                            sendFeedbackEmail();
                        } catch (Exception e) {
                        }
                        break;

                    case R.id.privacy:
                        showPrivacyPolicy();
                        break;
                    default:
                        break;
                }
                // Returns true for every item, including unknown ids, so the click counts as
                // handled.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Builds the feedback mail with the account address and the app name in the subject; callers
     * wrap it in try/catch because startActivity can throw.
     */
    public void sendFeedbackEmail() {
        Intent send = new Intent(Intent.ACTION_SEND);
        // A wildcard type lets a broad set of send handlers match, and createEmailChooser then
        // narrows them to mail apps.
        send.setType("*/*");
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.account_email)});
        send.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " FeedBack");
        startActivity(createEmailChooser(send, "Send via email"));
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; only the dialog's yes button ends the task.
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_btn:
                showMenu();
                break;

            case R.id.start:
                onStartButtonClick();
                break;
        }
    }

    /**
     * Sets up the full-screen layout, then the native ad area, static fields, buttons, update
     * check and OneSignal, in that order.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and flags are set before setContentView, which Android requires for
        // feature requests.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        shimmerLayout = findViewById(R.id.native_ad_shimmer);
        // The shimmer stays visible as a placeholder until an ad is placed or ads are switched
        // off.
        shimmerLayout.startShimmer();
        // Preference defaults to true; when off, the shimmer is stopped and hidden with no ad
        // request.
        if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.show_native_on_main_act_pref), true, this)) {
            if (NativeAdLoader.getInstance().isAdAvailable()) {
                Log.d("Tagg", "ad available ");
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                ViewGroup frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAdView unifiedNativeAdView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_new, null);
                NativeAdLoader.populateNativeAdView(NativeAdLoader.getInstance().getLoadedAd(), unifiedNativeAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);
            } else {
                // Loads with the application object rather than this activity; the listener below
                // is set after load is called.
                NativeAdLoader.getInstance().load(My_Application.getInstance());
                Log.d("Tagg", "ad not available ");
                NativeAdLoader.getInstance().setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("Tagg", "ad Failed: " + loadAdError);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The placeholder is looked up again at callback time, and the shimmer is
                        // hidden only after the ad view is attached.
                        ViewGroup frameLayout = findViewById(R.id.fl_adplaceholder);
                        NativeAdView unifiedNativeAdView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_new, null);
                        NativeAdLoader.populateNativeAdView(NativeAdLoader.getInstance().getLoadedAd(), unifiedNativeAdView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(unifiedNativeAdView);
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // With native ads turned off, the placeholder is hidden right away.
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }

        testDeviceWhite = getResources().getString(R.string.test_device_white);
        testDeviceJ5 = getResources().getString(R.string.test_device_j5);
        testDeviceS8 = getResources().getString(R.string.vicky_s8);
        initViews();

        // Makes this activity reachable through the static field until it is destroyed.
        instance = MainActivity.this;
        // Creates updateManager, which onResume then uses.
        checkForUpdates();
        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID");

        try {
            // The request is made only on Android 7.0 and later, and any exception from it is
            // swallowed so onCreate completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                OneSignal.getNotifications()
                        .requestPermission(true, Continue.with(result -> MainActivity.handlePermissionResult(result)));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 5479 is handled; other request codes fall through without action.
        switch (requestCode) {
            case 5479: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant closes the overlay dialog only if it is still on screen; a denial or
                    // empty result shows a new one.
                    if (overlayDialog != null && overlayDialog.isShowing())
                        overlayDialog.dismiss();
                } else {
                    showOverlayPermissionDialog();
                }
            }
        }

    }


    /**
     * Runs after onCreate, so updateManager is already set; only an update already in progress is
     * resumed here, and new updates are left to checkForUpdates.
     */
    @Override
    protected void onResume() {
        super.onResume();


        updateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo updateInfo1) {
                handleUpdateState(updateInfo1);

            }

            private void handleUpdateState(AppUpdateInfo updateInfo) {
                // An immediate update is already in progress; resume it
                if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        updateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 192);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Dismisses the overlay dialog when the activity leaves the screen, for example while the
     * settings screen is open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (overlayDialog != null && overlayDialog.isShowing())
            overlayDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older instance destroyed later must not clear what the newest one set.
        if (instance == MainActivity.this) {
            instance = null;
            // Removes the ad listener from onCreate, whose callback uses this activity's views,
            // only when this instance is still the registered one.
            NativeAdLoader.getInstance().setAdListener(null);
        }
    }
}
