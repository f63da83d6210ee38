/*
 * Lets the user pick one of eleven crack styles and then starts the crack effect. A ViewPager2 of
 * phone previews and a horizontal thumbnail RecyclerView are kept in step: swiping highlights a
 * thumbnail, and tapping a thumbnail moves the pager. Apply stores the chosen crack image in a
 * preference, may show a one-time guide dialog, starts one of two foreground services and opens
 * the home screen. onResume stops both services, so the effect is off while this picker is
 * visible. A banner ad with a shimmer placeholder is loaded on request, and the back action goes
 * to Broken_screen_Act, sometimes after an interstitial ad.
 */
package com.cybero.crack.screen.prank.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.cybero.crack.screen.prank.Activities.New_Act.Broken_screen_Act;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.Services.Crack_Service;
import com.cybero.crack.screen.prank.Services.My_Service;
import com.cybero.crack.screen.prank.broken.glass.R;

import adapters.CrackPageTransformer;
import adapters.SelectorAdapter;
import adapters.SelectorItem;
import ads.AdCallback;
import ads.AdManager;
import fragments.PhoneFragment;
import app.welveza.AppUiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Crack_Effect_Act extends AppCompatActivity implements View.OnClickListener {

    ViewPager2 viewPager;
    /**
     * Holds the preview fragments and their titles "1" to "11". onApplyClicked reads the current
     * page's title to decide which crack image to store.
     */
    CrackPagerAdapter pagerAdapter;
    /**
     * Assigned near the end of setupViewPager, after the page callback that reads it has been
     * registered, so it must exist before any page is selected.
     */
    SelectorAdapter selectorAdapter;
    ImageView backButton;
    private AdView bannerAd;
    private FrameLayout adContainer;
    private RecyclerView recyclerView;
    /**
     * Loading placeholder for the banner area. It stays animated until the banner loads, fails to
     * load, or banners turn out to be disabled.
     */
    ShimmerFrameLayout shimmerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView, which is why this block
            // comes first. Any failure here is printed and the screen simply keeps its title bar
            // and status bar.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_crack__effect_);

        findViewById(R.id.apply_btn).setOnClickListener(this::onApplyClicked);
        shimmerLayout = findViewById(R.id.banner_shinner_id);
        // The shimmer starts before the banner preference is read. Each path in
        // loadBannerIfEnabled and loadBannerAd later stops it and hides it.
        shimmerLayout.startShimmer();

        // shimmerLayout must already be assigned here, because both branches of
        // loadBannerIfEnabled use it.
        loadBannerIfEnabled();
        setupBackButton();
        setupViewPager();
    }

    private void loadBannerIfEnabled() {
        // The default is true, so the banner appears unless this preference has been explicitly
        // saved as false.
        boolean show = AppUiHelper.getInstance().getBooleanPref(
                getResources().getString(R.string.show_banner_ad_Broken_screen_effect_act_pref), true, this);

        if (show) {
            loadBannerAd();
        } else {
            // When banners are off, nothing will ever load, so the placeholder is removed right
            // away instead of waiting for an ad callback.
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }
    }

    private void setupBackButton() {
        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(this);
    }

    private void setupViewPager() {
        // The adapter uses this activity's fragment manager and lifecycle, so the preview
        // fragments live and die with the activity.
        pagerAdapter = new CrackPagerAdapter(getSupportFragmentManager(), getLifecycle());

        // Each title must match a case label in onApplyClicked, or Apply on that page does
        // nothing. Page index i has title i+1; for example, index 4 has title "5", which stores
        // crack_5.
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_1, " "), "1");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_2, " "), "2");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_3, " "), "3");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_4, " "), "4");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_5, " "), "5");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_6, " "), "6");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_7, " "), "7");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_8, " "), "8");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_9, " "), "9");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_10, " "), "10");
        pagerAdapter.addPage(PhoneFragment.newInstance(R.mipmap.phone_11, " "), "11");
        // This thumbnail list runs parallel to the pages, so list index i is pager page i. Only
        // the first entry starts selected, matching the pager's first page. The page callback and
        // the thumbnail click lambda both capture this same list.
        ArrayList<SelectorItem> list = new ArrayList<SelectorItem>();
        list.add(new SelectorItem(R.mipmap.phone_1, true));
        list.add(new SelectorItem(R.mipmap.phone_2, false));
        list.add(new SelectorItem(R.mipmap.phone_3, false));
        list.add(new SelectorItem(R.mipmap.phone_4, false));
        list.add(new SelectorItem(R.mipmap.phone_5, false));
        list.add(new SelectorItem(R.mipmap.phone_6, false));
        list.add(new SelectorItem(R.mipmap.phone_7, false));
        list.add(new SelectorItem(R.mipmap.phone_8, false));
        list.add(new SelectorItem(R.mipmap.phone_9, false));
        list.add(new SelectorItem(R.mipmap.phone_10, false));
        list.add(new SelectorItem(R.mipmap.phone_11, false));
        viewPager = findViewById(R.id.viewpager_cracked_items);
        viewPager.setAdapter(pagerAdapter);

        recyclerView = findViewById(R.id.recycler_view);
        // Up to four pages on each side of the current one stay created. With clipping turned off
        // on the pager, neighbouring previews can draw outside its bounds, which leaves room for
        // the page transformer's effect.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Scrolls the thumbnail strip so the thumbnail for the new page is visible.
                recyclerView.scrollToPosition(position);
                // Every flag is cleared, but only the thumbnails at position-1, position+1 and
                // position are redrawn. This assumes the previous selection was next to the new
                // one, as after a swipe; tapped jumps are redrawn in full by onThumbnailSelected.
                for (SelectorItem item : list) {
                    item.setSelected(false);
                }
                // At either end, one neighbour index falls outside the list (-1 on the first page,
                // 11 on the last). The try blocks keep any failure there from stopping the update.
                // Example: moving from page 2 to page 3 redraws thumbnails 2, 4 and 3.
                try {
                    selectorAdapter.notifyItemChanged(position - 1);
                } catch (Exception e) {

                }
                try {
                    selectorAdapter.notifyItemChanged(position + 1);
                } catch (Exception ignored) {

                }
                super.onPageSelected(position);
                // position is always below the list size, because the list and the pager both hold
                // eleven entries.
                list.get(position).setSelected(true);
                selectorAdapter.notifyItemChanged(position);
            }
        });

        viewPager.setPageTransformer(new CrackPageTransformer());

        // The click callback passes the tapped item and its index. Only the index is used to move
        // the pager and set the highlight.
        selectorAdapter = new SelectorAdapter(this, list, (data, index) -> onThumbnailSelected(list, data, index));
        recyclerView.setAdapter(selectorAdapter);

        // A horizontal layout makes the thumbnails read as a strip under the pager, and
        // scrollToPosition above keeps the current one in view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * setCurrentItem fires onPageSelected only when the page actually changes; that callback also
     * refreshes the neighbours. A tap may jump several pages, so every thumbnail is redrawn here.
     */
    private void onThumbnailSelected(ArrayList<SelectorItem> list, SelectorItem data, int index) {
        // The single-argument setCurrentItem scrolls smoothly, so the pager animates to the tapped
        // page.
        viewPager.setCurrentItem(index);
        for (SelectorItem item : list) {
            item.setSelected(false);
        }
        list.get(index).setSelected(true);
        selectorAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the current page to its crack image by switching on the page title. A title with no
     * matching case falls through with no effect. Each case saves the image first, then either
     * shows the guide dialog or restarts the effect and opens the home screen.
     */
    private void onApplyClicked(View view) {
        String title = pagerAdapter.getPageTitle(viewPager.getCurrentItem());
        switch (title) {
            case "1":
                // The image is saved before the dialog branch, so the choice is stored even if the
                // user closes the guide without pressing OK.
                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_1, this);

                // dont_show_again_pref defaults to false, so the guide appears on every Apply
                // until its checkbox has been ticked.
                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_1, this);
                    // Crack_Service is stopped before either service is started.
                    // touch_broken_screen_pref (default false) selects My_Service when set and
                    // Crack_Service otherwise.
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    // The activity is not finished, so it stays in the back stack. Coming back to
                    // it triggers onResume, which stops both services.
                    goToHomeScreen();
                }
                break;
            // Cases "2" to "11" repeat case "1" with crack_2 to crack_11, without the second
            // preference write that case "1" has in its else branch.
            case "2":
                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_2, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;

            case "3":
                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_3, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;

            case "4":

                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_4, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;

            case "5":

                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_5, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;
            case "6":

                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_6, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;
            case "7":

                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_7, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;
            case "8":

                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_8, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;

            case "9":

                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_9, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;
            case "10":

                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_10, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;
            case "11":

                AppUiHelper.getInstance().putIntPref(getResources().getString(R.string.fire_touch_pref_image), R.mipmap.crack_11, this);

                if (!AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.dont_show_again_pref),
                        false, this)) {
                    showGuideDialog();
                } else {
                    stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
                    if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                            false, this)) {
                        ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
                    } else {
                        ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
                    }
                    goToHomeScreen();
                }
                break;
        }
    }

    /**
     * Builds the guide dialog from a custom layout. Pressing OK runs the same stop, start and
     * go-home sequence as Apply's direct branch. Closing the dialog any other way starts nothing,
     * though the image preference has already been saved.
     */
    private void showGuideDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Crack_Effect_Act.this);
        final AlertDialog dialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View guideView = inflater.inflate(R.layout.remove_effect_dialoug_guide, findViewById(R.id.sms_dialog_root_element));
        guideView.setMinimumWidth(100);
        dialog.setView(guideView);
        try {
            // A transparent window background lets the inflated layout's own shape show. The try
            // block covers the case where the dialog window is not available.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ignored) {
        }
        // Child views are looked up on guideView, the inflated view, so doing this after show()
        // still finds them.
        dialog.show();
        TextView okText = guideView.findViewById(R.id.ok_got_it);
        CheckBox checkBox = guideView.findViewById(R.id.dont_show_again);

        // Each toggle writes the checkbox state straight away. Unticking it writes false, so the
        // guide comes back on the next Apply.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> AppUiHelper.getInstance().putBooleanPref(getResources().getString(R.string.dont_show_again_pref), b, Crack_Effect_Act.this));
        okText.setOnClickListener(view -> {
            stopService(new Intent(Crack_Effect_Act.this, Crack_Service.class));
            if (AppUiHelper.getInstance().getBooleanPref(getResources().getString(R.string.touch_broken_screen_pref),
                    false, this)) {
                ContextCompat.startForegroundService(this, new Intent(this, My_Service.class));
            } else {
                ContextCompat.startForegroundService(this, new Intent(this, Crack_Service.class));
            }
            // The home screen is opened before the dialog is dismissed. Both calls happen on the
            // same click.
            goToHomeScreen();
            dialog.dismiss();
        });
    }

    /**
     * Sends a main or home intent, which opens the device launcher. FLAG_ACTIVITY_NEW_TASK makes
     * the launch run in its own task instead of on top of this activity.
     */
    private void goToHomeScreen() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    private void loadBannerAd() {
        // These device IDs are set globally through MobileAds before the request is built, so ads
        // served to those devices are marked as test ads.
        List<String> testDeviceIds = Arrays.asList(getResources().getString(R.string.test_device_j5), getResources().getString(R.string.test_device_white), getResources().getString(R.string.vicky_s8));
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        adContainer = findViewById(R.id.ad_view_container);
        // The AdView is created in code and added to the container, so the unit ID and size are
        // set here rather than in a layout. The size must be set before loadAd is called.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner));
        adContainer.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
        // Success and failure both end the placeholder. On failure the container stays empty and
        // the shimmer is hidden.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns the screen width in pixels into density-independent pixels for an adaptive anchored
     * banner. Example: 1080 px at density 3.0 gives 360 dp. The int cast truncates, so 1080 / 2.75
     * = 392.7 becomes 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * This runs on the first launch and on every return, such as coming back from the home screen.
     * Both services are stopped so no effect runs while a style is being picked. Any failure in
     * stopping them is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            stopService(new Intent(this, Crack_Service.class));
            stopService(new Intent(this, My_Service.class));
        } catch (Exception ignored) {

        }
    }

    /**
     * Remote config, when present, decides whether an interstitial is shown. Otherwise a local
     * preference decides, with true as its default. Every path opens Broken_screen_Act and
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {

        if (My_Application.remoteConfig != null) {
            if (My_Application.remoteConfig.getBoolean("show_ad_on_back_pressed_Broken_screen_effect_act")) {
                // When an ad is shown, navigation waits for onAdFinished and happens whatever
                // adShown holds.
                AdManager.getInstance().showInterstitialAd(Crack_Effect_Act.this, new AdCallback() {
                    @Override
                    public void onAdFinished(boolean adShown) {
                        Intent intent = new Intent(Crack_Effect_Act.this, Broken_screen_Act.class);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                // Without an ad, navigation happens at once, not through a callback.
                startActivity(new Intent(this, Broken_screen_Act.class));
                finish();
            }
        } else {
            // This fallback is only read when remoteConfig is null.
            boolean showAd = AppUiHelper.getInstance().getBooleanPref(
                    getResources().getString(R.string.show_ad_on_back_pressed_Broken_screen_effect_act_pref), true,
                    this);

            if (showAd) {
                AdManager.getInstance().showInterstitialAd(Crack_Effect_Act.this, new AdCallback() {
                    @Override
                    public void onAdFinished(boolean adShown) {
                        Intent intent = new Intent(Crack_Effect_Act.this, Broken_screen_Act.class);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                startActivity(new Intent(this, Broken_screen_Act.class));
                finish();
            }
        }

    }

    /**
     * Only the back button uses this listener. Its click goes through onBackPressed, so the ad
     * rules above also apply to it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backbtn) {
            onBackPressed();
        }
    }

    /**
     * Stores fragments that were built ahead of time, together with their titles, in two lists at
     * matching indexes. All pages are added in setupViewPager before the adapter is attached.
     * addPage sends no change notification, so pages added later would not appear until the
     * adapter is refreshed.
     */
    class CrackPagerAdapter extends FragmentStateAdapter {

        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        public CrackPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * position must be between 0 and the number of added pages minus one; titles.get throws
         * IndexOutOfBoundsException otherwise.
         */
        String getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the fragment stored at that index by addPage; no new fragment is created
            // here.
            return fragments.get(position);
        }
    }
}
