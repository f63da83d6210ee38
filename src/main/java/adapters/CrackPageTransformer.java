/*
 * Sizes and fades ViewPager2 pages by their distance from the centre, moving in a straight line
 * from full size down to the two minimums.
 */
package adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The centred page is full size; pages to either side shrink and fade with their distance.
 */
public class CrackPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Clamped at 1, so pages two or more positions away look the same as adjacent ones. For
        // example, position -0.5 gives scale 0.9 and alpha 0.75.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
