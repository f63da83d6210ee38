/*
 * Paints soft shadows for straight edges and rounded corners, using gradients built from one base
 * color at three fixed alphas. setShadowColor derives the three colors, and both draw methods copy
 * them into static color and stop arrays right before creating their shader. Each draw call saves
 * the canvas, applies the given matrix, paints and restores. Both draw methods also change the
 * RectF they are given.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {

  /**
   * Static and shared by every instance; each draw call overwrites these arrays before building
   * its shader.
   */
  private static final int[] edgeColors = new int[3];

  private static final float[] edgeStops = new float[] {0f, .5f, 1f};

  private static final int[] cornerColors = new int[4];

  /**
   * Slots 1 and 2 are rewritten for each corner from its offset and radius; slots 0 and 3 stay at
   * 0 and 1.
   */
  private static final float[] cornerStops = new float[] {0f, 0f, .5f, 1f};

  /**
   * The base color at alpha 68; the next two fields hold it at alpha 20 and 0.
   */
  private int shadowColor;

  private int shadowMidColor;

  private int shadowEndColor;

  private final Path arcPath = new Path();

  /**
   * Transparent paint used to draw the clipped corner wedge.
   */
  private final Paint clipPaint = new Paint();

  private final Paint fillPaint = new Paint();

  private final Paint cornerPaint;

  private final Paint edgePaint;

  /** Default color constructor. */
  public ShadowRenderer() {
    this(Color.BLACK);
  }

  /**
   * Creates a renderer with the given shadow color.
   */
  public ShadowRenderer(int shadowColor) {
    // Runs before the paints below are built; it only touches fillPaint, which its field
    // initializer has already created.
    setShadowColor(shadowColor);

    clipPaint.setColor(Color.TRANSPARENT);

    // cornerPaint is filled and dithered, edgePaint copies these settings, and each draw call
    // gives its paint a new shader.
    cornerPaint = new Paint(Paint.DITHER_FLAG);
    cornerPaint.setStyle(Paint.Style.FILL);

    edgePaint = new Paint(cornerPaint);
  }

  public void drawCornerShadow(Canvas canvas, Matrix transform,
      RectF bounds, int offset,
      float startAngle, float sweepAngle) {
    // A negative sweep selects the inside corner. There the colors run from transparent at the
    // center to the base color at the rim, and the bounds are neither grown nor clipped.
    final boolean drawInsideCorner = sweepAngle < 0;
    final Path arcShadowPath = arcPath;
    if (drawInsideCorner) {
      cornerColors[0] = Color.TRANSPARENT;
      cornerColors[1] = shadowEndColor;
      cornerColors[2] = shadowMidColor;
      cornerColors[3] = shadowColor;
    } else {
      // Outside corner: a closed wedge from the center along the arc, later clipped out so the
      // shadow shows only beyond the original curve.
      arcShadowPath.rewind();
      arcShadowPath.moveTo(bounds.centerX(), bounds.centerY());
      arcShadowPath.arcTo(bounds, startAngle, sweepAngle);
      arcShadowPath.close();

      final float offsetF = -offset;
      // A negative inset grows the caller's rect by offset on each side, so the radius becomes the
      // old radius plus offset.
      bounds.inset(offsetF, offsetF);

      cornerColors[0] = Color.TRANSPARENT;
      cornerColors[1] = shadowColor;
      cornerColors[2] = shadowMidColor;
      cornerColors[3] = shadowEndColor;
    }

    final float radiusF = bounds.width() / 2f;
    // This return also keeps the vertical scale below from dividing by a zero width.
    if (radiusF <= 0) {
      return;
    }

    // Stop 1 sits where the original arc lies and stop 2 halfway to the rim. For example, a
    // 40-wide corner with offset 10 grows to 60 wide, radius 30, giving stops 0.667 and 0.833.
    final float mainStopCenter = 1 - (offset / radiusF);
    cornerStops[1] = mainStopCenter;
    cornerStops[2] = mainStopCenter + ((1 - mainStopCenter) / 2);

    final RadialGradient cornerShader = new RadialGradient(bounds.centerX(), bounds.centerY(),
        radiusF, cornerColors, cornerStops, Shader.TileMode.CLAMP);
    cornerPaint.setShader(cornerShader);

    canvas.save();
    canvas.concat(transform);
    // The gradient is a circle sized from the width; scaling y by height over width stretches it
    // to the shape of the bounds.
    canvas.scale(1, bounds.height() / bounds.width());

    if (!drawInsideCorner) {
      canvas.clipPath(arcShadowPath, Region.Op.DIFFERENCE);
      canvas.drawPath(arcShadowPath, clipPaint);
    }
    canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
    canvas.restore();
  }

  public void drawEdgeShadow(Canvas canvas, Matrix transform, RectF bounds, int offset) {
    // Together these two steps raise the top by offset and leave the bottom in place; top 100,
    // bottom 120 and offset 10 give 90 to 120.
    bounds.bottom += offset;
    bounds.offset(0, -offset);

    // Vertical gradient from transparent at the top, through the mid color, to the base color at
    // the bottom edge.
    edgeColors[0] = shadowEndColor;
    edgeColors[1] = shadowMidColor;
    edgeColors[2] = shadowColor;
    final Shader edgeShader =
        new LinearGradient(
            bounds.left,
            bounds.top,
            bounds.left,
            bounds.bottom,
            edgeColors,
            edgeStops,
            Shader.TileMode.CLAMP);
    edgePaint.setShader(edgeShader);
    canvas.save();
    canvas.concat(transform);
    canvas.drawRect(bounds, edgePaint);
    canvas.restore();
  }

  public Paint getFillPaint() {
    // Returns the live paint; a later setShadowColor overwrites its color.
    return fillPaint;
  }

  /**
   * Sets the shadow color and derives the mid and end colors from it by lowering the alpha.
   */
  public void setShadowColor(int color) {
    // Keeps the color's RGB and replaces only its alpha, so any alpha in the argument is dropped.
    shadowColor = ColorUtils.setAlphaComponent(color, 68);
    shadowMidColor = ColorUtils.setAlphaComponent(color, 20);
    shadowEndColor = ColorUtils.setAlphaComponent(color, 0);

    fillPaint.setColor(shadowColor);
  }
}
