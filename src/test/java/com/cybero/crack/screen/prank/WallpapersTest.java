/*
 * Drives the wallpaper screens under Robolectric: the paging list fed from a JSON array kept in
 * string prefs, the hub that fills those prefs from FirebaseRemoteConfig behind a loading dialog,
 * and the show screen that loads an image over HTTP and sets it as the system wallpaper. Tests
 * seed prefs through AppUiHelper before building a list screen, because the screen reads them
 * during setup. Each test starts with My_Application.remoteConfig cleared and ends with the
 * template property cleared, so no fetch source or config carries over. The show-screen test needs
 * a local python3 http.server on port 8765.
 */
package com.cybero.crack.screen.prank;

import static com.cybero.crack.screen.prank.Screens.idle;
import static com.cybero.crack.screen.prank.Screens.nextStarted;
import static com.cybero.crack.screen.prank.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Wallpaper_show_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Wallpapers_Main_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Wallpaperz_ACT;
import com.cybero.crack.screen.prank.broken.glass.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;

import app.welveza.AppUiHelper;
import parser.WallpaperParser;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    /**
     * System property that FirebaseRemoteConfig.fetchAndActivate reads for the path of its JSON
     * file; while it is unset every fetch fails.
     */
    private static final String TEMPLATE = "firebase.remoteconfig.template";
    private static final String EXAMPLE = "stubs/remote-config-template.json";
    /**
     * Three entries in the shape WallpaperParser reads: an array of objects, each with a path.
     */
    private static final String THREE = "[{\"path\":\"b/0.jpg\"},{\"path\":\"b/1.jpg\"},{\"path\":\"b/2.jpg\"}]";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so no test sees a remote config that My_Application kept from an earlier test.
        My_Application.remoteConfig = null;
    }

    @After
    public void tearDown() {
        // Without this, a template set by one test would make later tests' fetches succeed too.
        System.clearProperty(TEMPLATE);
    }

    private String pref(int key) {
        // An unset pref reads as "", which the failed-fetch test compares against.
        return AppUiHelper.getInstance().getStringPref(app.getString(key), "", app);
    }

    private void putPref(int key, String value) {
        AppUiHelper.getInstance().putStringPref(app.getString(key), value, app);
    }

    private Wallpaperz_ACT pager(boolean broken) {
        // Broken_wallz picks the list: true reads wallpapers_array_pref and false reads
        // simple_wallpaper_array_pref, as the tests below show.
        Intent intent = new Intent(app, Wallpaperz_ACT.class).putExtra("Broken_wallz", broken);
        // setup() runs create, start and resume, so the pager is filled by the time this returns.
        return Robolectric.buildActivity(Wallpaperz_ACT.class, intent).setup().get();
    }

    /** Glide's request on the image view: its text names the URL it loads. */
    private String glideLoad(View image) {
        // Appending "" turns a missing tag into the text "null" instead of throwing, so a later
        // contains check simply fails.
        return image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) + "";
    }

    private String url(String path) {
        // For "b/0.jpg" this gives "model=" + base_url_wallz + "b/0.jpg,"; the trailing comma
        // stops a path from matching as the prefix of a longer one.
        return "model=" + app.getString(R.string.base_url_wallz) + path + ",";
    }

    /** Taps download_btn; returns the wall_path handed to Wallpaper_show_Act. */
    private String download(Wallpaperz_ACT act) {
        tap(act.findViewById(R.id.download_btn));
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // that its own tap caused.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Wallpaper_show_Act.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("wall_path");
    }

    /** Opens the hub with empty caches: the loading dialog was shown and closes once the fetch ends. */
    private Wallpapers_Main_Act openHubThroughLoadingDialog() {
        Wallpapers_Main_Act act = Robolectric.buildActivity(Wallpapers_Main_Act.class).setup().get();
        // After idle() the fetch has completed, so the dialog must already be closed by the
        // asserts below.
        idle();
        // assertSame proves that the last dialog shown is this activity's own loadingDialog and
        // not some other dialog.
        assertSame(act.loadingDialog, ShadowDialog.getLatestDialog());
        assertFalse(act.loadingDialog.isShowing());
        return act;
    }

    @Test
    public void brokenListPagesEndlesslyDownloadHandsOnTheCurrentPathAndBackOpensHub() {
        putPref(R.string.wallpapers_array_pref, THREE);
        Wallpaperz_ACT act = pager(true);
        ViewPager viewPager = act.findViewById(R.id.viewPager);
        // Integer.MAX_VALUE pages make the list wrap: page 4 shows entry 4 % 3 = 1, which is
        // b/1.jpg, as checked below.
        assertEquals(Integer.MAX_VALUE, viewPager.getAdapter().getCount());
        String pages = "";
        // Only pages the pager has created are children, that is the current one and its near
        // neighbours, so only b/0.jpg and b/1.jpg are required.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            pages += glideLoad(viewPager.getChildAt(i).findViewById(R.id.imageView));
        }
        assertTrue(pages, pages.contains(url("b/0.jpg")) && pages.contains(url("b/1.jpg")));
        assertFalse(act.isFinishing());

        assertEquals("b/0.jpg", download(act));
        // The button is still enabled after a tap, so a second download from the same screen
        // works.
        assertTrue(act.findViewById(R.id.download_btn).isEnabled());
        // false skips the scroll animation; idle() follows so the page change has settled before
        // the next tap.
        viewPager.setCurrentItem(4, false);
        idle();
        assertEquals("b/1.jpg", download(act));
        // Back opens the hub and also finishes this screen, instead of only returning to whatever
        // lies beneath.
        tap(act.findViewById(R.id.backbtn));
        assertEquals(Wallpapers_Main_Act.class.getName(), nextStarted(act));
        assertTrue(act.isFinishing());
    }

    @Test
    public void liveListReadsTheSimplePref() {
        putPref(R.string.simple_wallpaper_array_pref, "[{\"path\":\"s/0.jpg\"}]");
        // With Broken_wallz false the single entry of the simple pref is handed on unchanged.
        assertEquals("s/0.jpg", download(pager(false)));
    }

    @Test
    public void emptyListToastsAndCloses() {
        // No pref is seeded, so the list is empty and the screen must toast and finish during
        // setup.
        Wallpaperz_ACT act = pager(true);
        assertEquals(app.getString(R.string.something_went_wrong) + " please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void hubFetchStoresBothArraysAndClosesTheDialog() {
        // With the property set the fetch succeeds, and the hub writes both arrays into prefs.
        System.setProperty(TEMPLATE, EXAMPLE);
        openHubThroughLoadingDialog();
        // The template's broken array holds three entries and its simple array starts with
        // simple/1.png.
        assertEquals(3, WallpaperParser.parse(pref(R.string.wallpapers_array_pref)).size());
        assertEquals("simple/1.png", WallpaperParser.parse(pref(R.string.simple_wallpaper_array_pref)).get(0).getPath());
    }

    @Test
    public void hubFailedFetchClosesTheDialogAndStoresNothing() {
        // A failed fetch leaves the stand-in's last values: give it some, then cut it off.
        System.setProperty(TEMPLATE, EXAMPLE);
        // This earlier successful fetch leaves values readable, so empty prefs below prove that
        // the hub writes nothing once its own fetch fails.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        System.clearProperty(TEMPLATE);
        openHubThroughLoadingDialog();
        assertEquals("", pref(R.string.wallpapers_array_pref));
        assertEquals("", pref(R.string.simple_wallpaper_array_pref));
    }

    @Test
    public void hubButtonsNeedTheNetworkThenOpenTheChosenListAndBackOpensChooser() {
        Wallpapers_Main_Act act = openHubThroughLoadingDialog();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored later in the same test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what the hub treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        View broken = act.findViewById(R.id.broken_scree_wallapers);
        tap(broken);
        assertEquals(app.getString(R.string.plz_connect_ur_device_to_internet), ShadowToast.getTextOfLatestToast());
        // Offline, the button stays enabled and no screen opens, so a retry is possible once
        // online.
        assertTrue(broken.isEnabled());
        assertNull(nextStarted(act));

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(broken);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Wallpaperz_ACT.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Broken_wallz", false));
        assertTrue(broken.isEnabled());
        tap(act.findViewById(R.id.live_wallapers));
        // The default of true makes this fail if the extra is missing, so the live button must put
        // false explicitly.
        assertFalse(shadowOf(act).getNextStartedActivity().getBooleanExtra("Broken_wallz", true));
        tap(act.findViewById(R.id.backbtn));
        assertEquals(Choose_Act.class.getName(), nextStarted(act));
        assertTrue(act.isFinishing());
    }

    private Wallpaper_show_Act show(String path) {
        Intent intent = new Intent(app, Wallpaper_show_Act.class).putExtra("wall_path", path);
        return Robolectric.buildActivity(Wallpaper_show_Act.class, intent).setup().get();
    }

    /** Starts the README's wallpaper host and waits, bounded, until it takes connections. */
    private Process startHost() throws Exception {
        // Both output streams go to DISCARD, so the child never blocks on a full pipe that nobody
        // reads.
        Process host = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
                "--directory", "stubs/wallpaper-host").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Up to 100 tries 50 ms apart, about 5 seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            // A successful connect shows that the server is listening; try-with-resources closes
            // the probe socket at once.
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                return host;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        // Kills the child so that a failed start leaves no server holding the port.
        host.destroy();
        throw new AssertionError("wallpaper host did not start");
    }

    /**
     * NATIVE graphics mode gives real bitmap pixels, so the centre colour of the stored wallpaper
     * can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showScreenLoadsTheHostsImageSetsItAsTheWallpaperAndBackFinishes() throws Exception {
        Process host = startHost();
        try {
            // The host has no such image: nothing arrives, so there is nothing to set.
            show("broken/none.png").findViewById(R.id.set_wallpaper_btn).performClick();
            assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());

            Wallpaper_show_Act act = show("broken/2.png");
            ImageView image = act.findViewById(R.id.wallpaper_image);
            // Glide's request is on the view at once, before any bytes arrive.
            assertTrue(glideLoad(image).contains(url("broken/2.png")));
            // Polls up to 200 times 50 ms apart, about 10 seconds, running the main looper each
            // time so the finished load can reach the view.
            for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
                idle();
                Thread.sleep(50);
            }
            assertTrue(image.getDrawable() instanceof BitmapDrawable);
            act.findViewById(R.id.set_wallpaper_btn).performClick();
            assertEquals(app.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
            // The shadow keeps the bitmap set for FLAG_SYSTEM, and its centre pixel must have this
            // exact colour.
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertEquals(Color.rgb(40, 160, 60), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
            act.onBackPressed();
            assertTrue(act.isFinishing());
        } finally {
            host.destroy();
            // waitFor makes sure the server has exited and freed the port before another test
            // starts a host.
            host.waitFor();
        }
    }
}
