/*
 * Draws into a 100×100 ARGB bitmap with ShadowRenderer and checks two things: how each draw call
 * enlarges the bounds it is given, and which pixels end up painted. Native graphics mode makes
 * getPixel report real rendered alpha.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowRendererTest {

    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    private final ShadowRenderer renderer = new ShadowRenderer();

    @Test
    public void edgeShadowGrowsBoundsUpwardAndPaints() {
        RectF bounds = new RectF(10, 50, 90, 70);
        renderer.drawEdgeShadow(canvas, new Matrix(), bounds, 10);
        // The edge shadow changes bounds in place and moves only the top up by the shadow size: 50
        // − 10 = 40.
        assertEquals(new RectF(10, 40, 90, 70), bounds);
        assertTrue(Color.alpha(bitmap.getPixel(50, 69)) > 0);
    }

    @Test
    public void cornerShadowGrowsBoundsAndPaintsOutsideArc() {
        RectF bounds = new RectF(20, 20, 60, 60);
        renderer.drawCornerShadow(canvas, new Matrix(), bounds, 10, 180, 90);
        // The corner shadow grows every side by the size: 20 − 10 = 10 and 60 + 10 = 70.
        assertEquals(new RectF(10, 10, 70, 70), bounds);
        // 21px from the center, just outside the arc of radius 20.
        assertTrue(Color.alpha(bitmap.getPixel(25, 25)) > 0);
        // (35,35) lies about 7px from the center (40,40), inside the arc, so the shadow leaves it
        // transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(35, 35)));
    }

    @Test
    public void nonPositiveRadiusDrawsNothing() {
        renderer.drawCornerShadow(canvas, new Matrix(), new RectF(5, 5, 5, 5), 0, 180, 90);
        renderer.drawCornerShadow(canvas, new Matrix(), new RectF(), 4, 0, -90);
        // The first call has size 0; the second has an empty rectangle, so zero radius, and a
        // negative sweep. Either way the bitmap must match a fresh, unpainted one pixel for pixel.
        assertTrue(bitmap.sameAs(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void shadowColorGetsAlpha68() {
        renderer.setShadowColor(Color.RED);
        // setShadowColor keeps the RGB of the colour and puts alpha 68 on the fill paint.
        assertEquals(Color.argb(68, 255, 0, 0), renderer.getFillPaint().getColor());
    }
}
