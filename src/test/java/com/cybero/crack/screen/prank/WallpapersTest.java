package com.cybero.crack.screen.prank;

import static com.cybero.crack.screen.prank.Screens.idle;
import static com.cybero.crack.screen.prank.Screens.nextStarted;
import static com.cybero.crack.screen.prank.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cybero.crack.screen.prank.Activities.Choose_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Wallpaper_show_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Wallpapers_Main_Act;
import com.cybero.crack.screen.prank.Activities.New_Act.Wallpaperz_ACT;
import com.cybero.crack.screen.prank.broken.glass.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.welveza.AppUiHelper;
import model.WallpaperItem;
import parser.WallpaperParser;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    private static final String TEMPLATE = "firebase.remoteconfig.template";
    private static final String THREE = "[{\"path\":\"b/0.jpg\"},{\"path\":\"b/1.jpg\"},{\"path\":\"b/2.jpg\"}]";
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

    private String pref(int key) {
        return AppUiHelper.getInstance().getStringPref(app.getString(key), "", app);
    }

    private void putPref(int key, String value) {
        AppUiHelper.getInstance().putStringPref(app.getString(key), value, app);
    }

    private Wallpaperz_ACT pager(boolean broken) {
        Intent intent = new Intent(app, Wallpaperz_ACT.class).putExtra("Broken_wallz", broken);
        Wallpaperz_ACT act = Robolectric.buildActivity(Wallpaperz_ACT.class, intent).setup().get();
        idle();
        return act;
    }

    /** Taps download_btn and returns the wall_path handed to Wallpaper_show_Act. */
    private String download(Wallpaperz_ACT act) {
        tap(act.findViewById(R.id.download_btn));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Wallpaper_show_Act.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("wall_path");
    }

    @Test
    public void parserReadsPathsAndGivesEmptyListForEmptyOrBadJson() {
        List<WallpaperItem> items = WallpaperParser.parse(THREE);
        assertEquals(3, items.size());
        assertEquals("b/2.jpg", items.get(2).getPath());
        assertTrue(WallpaperParser.parse("").isEmpty());
        assertTrue(WallpaperParser.parse("[{\"path\":\"x\"},{\"nopath\":1}]").isEmpty());
    }

    @Test
    public void brokenListPagesEndlesslyAndDownloadHandsOnTheCurrentPath() {
        putPref(R.string.wallpapers_array_pref, THREE);
        Wallpaperz_ACT act = pager(true);
        ViewPager viewPager = act.findViewById(R.id.viewPager);
        assertEquals(Integer.MAX_VALUE, viewPager.getAdapter().getCount());
        assertTrue(viewPager.getChildCount() > 0);
        assertFalse(act.isFinishing());

        assertEquals("b/0.jpg", download(act));
        assertTrue(act.findViewById(R.id.download_btn).isEnabled());
        viewPager.setCurrentItem(4, false);
        idle();
        assertEquals("b/1.jpg", download(act));
    }

    @Test
    public void liveListReadsTheSimplePref() {
        putPref(R.string.simple_wallpaper_array_pref, "[{\"path\":\"s/0.jpg\"}]");
        assertEquals("s/0.jpg", download(pager(false)));
    }

    @Test
    public void emptyListToastsAndCloses() {
        Wallpaperz_ACT act = pager(true);
        assertEquals(app.getString(R.string.something_went_wrong) + " please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void pagerBackOpensWallpaperHub() {
        putPref(R.string.wallpapers_array_pref, THREE);
        Wallpaperz_ACT act = pager(true);
        tap(act.findViewById(R.id.backbtn));
        assertEquals(Wallpapers_Main_Act.class.getName(), nextStarted(act));
        assertTrue(act.isFinishing());
    }

    @Test
    public void hubFetchStoresBothArraysAndClosesTheDialog() {
        System.setProperty(TEMPLATE, new File("stubs/remote-config-template.json").getAbsolutePath());
        Wallpapers_Main_Act act = Robolectric.buildActivity(Wallpapers_Main_Act.class).setup().get();
        assertTrue(act.loadingDialog.isShowing());
        idle();
        assertFalse(act.loadingDialog.isShowing());
        assertEquals(3, WallpaperParser.parse(pref(R.string.wallpapers_array_pref)).size());
        assertEquals("simple/1.jpg", WallpaperParser.parse(pref(R.string.simple_wallpaper_array_pref)).get(0).getPath());
    }

    @Test
    public void hubFailedFetchClosesTheDialogAndStoresNothing() {
        Wallpapers_Main_Act act = Robolectric.buildActivity(Wallpapers_Main_Act.class).setup().get();
        assertTrue(act.loadingDialog.isShowing());
        idle();
        assertFalse(act.loadingDialog.isShowing());
        assertEquals("", pref(R.string.wallpapers_array_pref));
        assertEquals("", pref(R.string.simple_wallpaper_array_pref));
    }

    @Test
    public void hubButtonsCheckTheNetworkThenOpenTheChosenList() {
        Wallpapers_Main_Act act = Robolectric.buildActivity(Wallpapers_Main_Act.class).setup().get();
        idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View broken = act.findViewById(R.id.broken_scree_wallapers);
        tap(broken);
        assertEquals(app.getString(R.string.plz_connect_ur_device_to_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isEnabled());
        assertNull(nextStarted(act));

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(broken);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Wallpaperz_ACT.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Broken_wallz", false));
        assertTrue(broken.isEnabled());
        tap(act.findViewById(R.id.live_wallapers));
        assertFalse(shadowOf(act).getNextStartedActivity().getBooleanExtra("Broken_wallz", true));
    }

    @Test
    public void hubBackOpensChooser() {
        Wallpapers_Main_Act act = Robolectric.buildActivity(Wallpapers_Main_Act.class).setup().get();
        idle();
        tap(act.findViewById(R.id.backbtn));
        assertEquals(Choose_Act.class.getName(), nextStarted(act));
        assertTrue(act.isFinishing());
    }

    @Test
    public void showScreenBackFinishes() {
        Intent intent = new Intent(app, Wallpaper_show_Act.class).putExtra("wall_path", "b/0.jpg");
        Wallpaper_show_Act act = Robolectric.buildActivity(Wallpaper_show_Act.class, intent).setup().get();
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
