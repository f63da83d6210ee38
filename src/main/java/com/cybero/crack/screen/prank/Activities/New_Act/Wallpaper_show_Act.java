/*
 * Loads a wallpaper with Glide from the base URL plus the intent's path, and on the button sets
 * whatever bitmap the view holds as the system wallpaper. The set button and the back press may
 * each show an interstitial first, each behind its own flag. The follow-up action runs from
 * onAdFinished either way, because AdManager calls back with false when it has no ad.
 */
package com.cybero.crack.screen.prank.Activities.New_Act;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cybero.crack.screen.prank.My_Application;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdCallback;
import ads.AdManager;
import app.welveza.AppUiHelper;

import java.io.IOException;

/**
 * Shows one wallpaper (extra "wall_path", relative to base_url_wallz) and sets it as the device
 * wallpaper on request.
 */
public class Wallpaper_show_Act extends AppCompatActivity {
    ImageView wallpaperImage;
    Button setWallpaperButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_show);

        wallpaperImage = findViewById(R.id.wallpaper_image);
        setWallpaperButton = findViewById(R.id.set_wallpaper_btn);

        String url = getString(R.string.base_url_wallz) + getIntent().getStringExtra("wall_path");
        // Glide loads in the background; until it finishes the view holds no BitmapDrawable, and
        // setWallpaper checks for exactly that.
        Glide.with(this).load(url).into(wallpaperImage);

        setWallpaperButton.setOnClickListener(v -> {
            if (isAdEnabled("show_ad_on_wallpaper_show_Act", R.string.show_ad_on_wallpaper_show_Act_pref)) {
                AdManager.getInstance().showInterstitialAd(Wallpaper_show_Act.this, new AdCallback() {
                    @Override
                    public void onAdFinished(boolean adShown) {
                        // adShown is ignored: the wallpaper is set after a dismissed ad, after a
                        // failed show, and when no ad was loaded.
                        setWallpaper();
                    }
                });
            } else {
                setWallpaper();
            }
        });
    }

    /**
     * The remote config flag, when that object exists, overrides the local pref, which defaults
     * to true.
     */
    private boolean isAdEnabled(String remoteKey, int prefKey) {
        // When the remote config object exists, its value decides alone and the local pref is not
        // read.
        if (My_Application.remoteConfig != null) {
            return My_Application.remoteConfig.getBoolean(remoteKey);
        }
        return AppUiHelper.getInstance().getBooleanPref(getString(prefKey), true, this);
    }

    /**
     * Uses the bitmap Glide has put in the view; before it arrives there is nothing to set.
     */
    private void setWallpaper() {
        Drawable drawable = wallpaperImage.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // An IOException from the wallpaper service shows the same toast as a missing bitmap.
            WallpaperManager.getInstance(this).setBitmap(((BitmapDrawable) drawable).getBitmap());
            Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // finish waits for onAdFinished, so the screen stays open until the ad is dismissed or
        // fails; finish takes the place of the default back handling.
        if (isAdEnabled("show_ad_onback_pressed_wall_show_act", R.string.show_ad_onback_pressed_wall_show_act_pref)) {
            AdManager.getInstance().showInterstitialAd(Wallpaper_show_Act.this, new AdCallback() {
                @Override
                public void onAdFinished(boolean adShown) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
