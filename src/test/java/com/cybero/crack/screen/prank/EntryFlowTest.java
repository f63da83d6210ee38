/*
 * Exercises the entry chain Pre_Splaish_Act → Splaish → MainActivity. Consent, the splash ad and a
 * remote-config fetch must all finish before Splaish opens exactly once, and the fetched flags and
 * wallpaper JSON are copied into AppUiHelper preferences. Remote config reads its template from
 * the file named by the TEMPLATE system property; serveTemplate sets that property, and setUp and
 * tearDown clear it. Further cases cover a failed fetch, an update failure or refusal from the
 * consent service, no network, and the interstitial callback when no ad exists.
 */
package com.cybero.crack.screen.prank;

import static com.cybero.crack.screen.prank.Screens.idle;
import static com.cybero.crack.screen.prank.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.cybero.crack.screen.prank.Activities.New_Act.Pre_Splaish_Act;
import com.cybero.crack.screen.prank.Activities.Splaish;
import com.cybero.crack.screen.prank.Services.Crack_Service;
import com.cybero.crack.screen.prank.Services.My_Service;
import com.cybero.crack.screen.prank.broken.glass.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ads.AdCallback;
import ads.AdManager;
import app.welveza.AppUiHelper;

@RunWith(RobolectricTestRunner.class)
public class EntryFlowTest {
    /**
     * The system property that remote config reads. System properties are process-wide, so it is
     * cleared both before and after each test.
     */
    private static final String TEMPLATE = "firebase.remoteconfig.template";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        My_Application.remoteConfig = null;
        System.clearProperty(TEMPLATE);
    }

    @After
    public void tearDown() {
        System.clearProperty(TEMPLATE);
    }

    private boolean pref(int key) {
        // The default is true, the opposite of BrokenScreenTest, so reading false proves the value
        // was actually written.
        return AppUiHelper.getInstance().getBooleanPref(app.getString(key), true, app);
    }

    /** Points the remote-config stand-in at a template file holding this JSON. */
    private void serveTemplate(String json) throws Exception {
        File template = folder.newFile();
        Files.write(template.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Points at a file in the rule's temporary folder, which the rule deletes after the test.
        System.setProperty(TEMPLATE, template.getPath());
    }

    /** Launches the entry screen, lets consent, splash ad and fetch finish; Splaish opens once. */
    private Pre_Splaish_Act launch() {
        Pre_Splaish_Act pre = Robolectric.buildActivity(Pre_Splaish_Act.class).setup().get();
        idle();
        // nextStarted consumes the first launch. The null check right after fails if any second
        // activity was started.
        assertEquals(Splaish.class.getName(), nextStarted(pre));
        assertNull(nextStarted(pre));
        assertTrue(pre.isFinishing());
        return pre;
    }

    @Test
    public void templateFlagsAndWallpapersAreStoredAndTheChainReachesMain() throws Exception {
        serveTemplate("{\"show_splaish_ad\": true, \"show_native_choose_act\": false,"
                + " \"wallpapers_array\": \"[{\\\"path\\\":\\\"a.jpg\\\"}]\"}");

        launch();
        // After the chain runs, My_Application.getInstance returns this Robolectric application.
        assertSame(app, My_Application.getInstance());
        assertFalse(pref(R.string.show_native_choose_act_pref));
        assertTrue(pref(R.string.show_splaish_ad_pref));
        assertEquals("[{\"path\":\"a.jpg\"}]",
                AppUiHelper.getInstance().getStringPref(app.getString(R.string.wallpapers_array_pref), "", app));

        Splaish splaish = Robolectric.buildActivity(Splaish.class).setup().get();
        splaish.findViewById(R.id.contine_btn).performClick();
        // Continue hides itself and shows the progress layout before MainActivity is started.
        assertEquals(View.GONE, splaish.findViewById(R.id.contine_btn).getVisibility());
        assertEquals(View.VISIBLE, splaish.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted(splaish));
    }

    @Test
    public void aFailedFetchStillOpensSplaishAndKeepsThePrefs() throws Exception {
        // The stand-in keeps its last values after a failed fetch: empty them, so that a wrongly
        // applied fetch would write false and "" over the values preset here.
        serveTemplate("{}");
        // This fetch runs with the empty template. Clearing the property afterwards leaves the
        // fetch made during launch without a template.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        System.clearProperty(TEMPLATE);
        AppUiHelper.getInstance().putBooleanPref(app.getString(R.string.show_native_choose_act_pref), true, app);
        AppUiHelper.getInstance().putStringPref(app.getString(R.string.wallpapers_array_pref), "[{\"path\":\"kept.jpg\"}]", app);
        // launch() still asserts that Splaish opened once, even with the failed fetch.
        Pre_Splaish_Act pre = launch();
        assertTrue(pref(R.string.show_native_choose_act_pref));
        assertEquals("[{\"path\":\"kept.jpg\"}]",
                AppUiHelper.getInstance().getStringPref(app.getString(R.string.wallpapers_array_pref), "", app));
        // The screen stops both prank services when it comes to the front.
        assertEquals(Crack_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(My_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** A consent service whose update fails when asked to, and which never permits ads. */
    @Implements(UserMessagingPlatform.class)
    public static class ShadowRefusingConsent {
        /**
         * Static so the test can switch it between launches, without reaching any shadow instance.
         */
        static boolean updateFails;

        @Implementation
        protected static ConsentInformation getConsentInformation(Context context) {
            return new ConsentInformation() {
                @Override
                public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                     OnConsentInfoUpdateSuccessListener onSuccess,
                                                     OnConsentInfoUpdateFailureListener onFailure) {
                    if (updateFails) {
                        // Passes a null FormError, so the failure path must not need the error
                        // object.
                        onFailure.onConsentInfoUpdateFailure(null);
                    } else {
                        onSuccess.onConsentInfoUpdateSuccess();
                    }
                }

                @Override
                public boolean canRequestAds() {
                    // Ads are never permitted, so the entry flow has to move on without waiting
                    // for a splash ad.
                    return false;
                }
            };
        }
    }

    @Test
    @Config(shadows = ShadowRefusingConsent.class, instrumentedPackages = "com.google.android.ump")
    public void aFailedConsentUpdateOrAdsNotPermittedStillOpensSplaish() {
        // Runs a failing update and a succeeding one under the same shadow config. Each launch
        // asserts that Splaish opens exactly once.
        for (boolean fails : new boolean[] {true, false}) {
            ShadowRefusingConsent.updateFails = fails;
            launch();
        }
    }

    @Test
    public void offlineOpensSplaishAtOnce() {
        // With no active network the Splaish start happens during setup itself. Idling afterwards
        // must not start anything else.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Pre_Splaish_Act pre = Robolectric.buildActivity(Pre_Splaish_Act.class).setup().get();
        assertEquals(Splaish.class.getName(), nextStarted(pre));
        idle();
        assertNull(nextStarted(pre));
    }

    @Test
    public void withoutAnAdTheCallbackIsToldAtOnceWithFalse() {
        final List<String> told = new ArrayList<>();
        Splaish activity = Robolectric.buildActivity(Splaish.class).setup().get();
        // No interstitial is loaded in this test, so the callback must fire with false before
        // showInterstitialAd returns.
        AdManager.getInstance().showInterstitialAd(activity, new AdCallback() {
            @Override
            public void onAdFinished(boolean adShown) {
                told.add("onAdFinished " + adShown);
            }
        });
        assertEquals("[onAdFinished false]", told.toString());
    }
}
