/*
 * Displays a stored list of wallpapers as a horizontally paged carousel that can be scrolled in
 * practice without end. The Broken_wallz extra picks which preference string is parsed into the
 * list. Each page loads its image with Glide from a base URL joined to the item's path. The
 * download button passes the current item's path to Wallpaper_show_Act, and back returns to
 * Wallpapers_Main_Act and finishes this activity.
 */
package com.cybero.crack.screen.prank.Activities.New_Act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cybero.crack.screen.prank.broken.glass.R;

import ads.AdManager;
import app.welveza.AppUiHelper;

import model.WallpaperItem;

import parser.WallpaperParser;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class Wallpaperz_ACT extends AppCompatActivity implements View.OnClickListener {
    AppCompatImageView downloadButton;


    AppCompatImageView backButton;

    private ViewPager viewPager;
    private WallpaperPagerAdapter pagerAdapter;
    private List<WallpaperItem> wallpapers;
    Animation clickAnimation;
    /**
     * The field starts as true, but onCreate overwrites it from the intent extra, which also
     * defaults to true when absent.
     */
    Boolean brokenWallz = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaperz);

        // The extra has to be read before loadWallpapers, because that method uses it to choose
        // which preference to parse.
        brokenWallz = getIntent().getBooleanExtra("Broken_wallz", true);
        // loadWallpapers also binds the download and back buttons, so it must run before
        // setButtonListeners uses them.
        loadWallpapers();
        setButtonListeners();

        // One animation instance serves both buttons, and each click replaces its listener before
        // starting it.
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_animation);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new interstitial load is requested every time the activity resumes.
        AdManager.getInstance().loadInterstitialAd();
    }

    private void setButtonListeners() {
        downloadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }


    private void loadWallpapers() {
        if (brokenWallz) {
            String wallpapersJson = AppUiHelper.getInstance().getStringPref(getString(R.string.wallpapers_array_pref), "", this);
            wallpapers = WallpaperParser.parse(wallpapersJson);
        } else {
            String wallpapersJson = AppUiHelper.getInstance().getStringPref(getString(R.string.simple_wallpaper_array_pref), "", this);
            wallpapers = WallpaperParser.parse(wallpapersJson);
        }
        downloadButton = findViewById(R.id.download_btn);
        backButton = findViewById(R.id.backbtn);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new WallpaperPagerAdapter(this, wallpapers);

        // The 100-pixel padding on each side insets the current page horizontally inside the
        // pager.
        viewPager.setPadding(100, 0, 100, 0);

        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Wallpapers_Main_Act.class));
        finish();
    }

    @Override

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backbtn) {
            clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    backButton.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onBackPressed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            backButton.setEnabled(false);
            backButton.startAnimation(clickAnimation);

        } else {
            if (id == R.id.download_btn) {
                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        downloadButton.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The pager position is taken from the same huge range the adapter
                        // reports, not from the size of the list.
                        int currentItem = viewPager.getCurrentItem();

                        // The modulo maps the pager position back into the list. For example,
                        // position 12 with 5 wallpapers selects index 2.
                        String wallPath = wallpapers.get(currentItem % wallpapers.size()).getPath();
                        startActivity(new Intent(Wallpaperz_ACT.this, Wallpaper_show_Act.class).putExtra("wall_path", wallPath));
                        downloadButton.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                downloadButton.setEnabled(false);
                downloadButton.startAnimation(clickAnimation);
            }
        }
    }

    /**
     * This is a non-static inner class, so getResources and finish inside it act on the enclosing
     * activity.
     */
    public class WallpaperPagerAdapter extends PagerAdapter {
        private List<WallpaperItem> wallpapers;
        private Context context;

        public WallpaperPagerAdapter(Context context, List<WallpaperItem> wallpapers) {
            this.context = context;
            this.wallpapers = wallpapers;
        }

        // Practically endless paging; positions wrap around the wallpaper list
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so identity of view and key is the
            // match.
            return view.equals(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view is inflated without attaching it, then added to the container only after
            // the image load has been set up.
            View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, container, false);

            ImageView imageView = view.findViewById(R.id.imageView);

            try {
                // Paths from the list are relative to the base URL string. For example, position 7
                // with 3 items selects index 1.
                String completePath = getResources().getString(R.string.base_url_wallz) + wallpapers.get(position % wallpapers.size()).getPath();
                Log.d("complete_path_new", " " + completePath);
                Glide.with(context)
                        .load(completePath)
                        .transform(new RoundedCorners(28))
                        .into(imageView);
                container.addView(view);
            } catch (ArithmeticException e) {
                // Empty wallpaper list
                Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong) + " please try again", Toast.LENGTH_SHORT).show();

                // Finishing the whole activity when a page cannot be built leaves the user back on
                // the previous screen.
                finish();
            } catch (Exception e) {
            }

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // This removes the view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
