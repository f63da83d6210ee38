/*
 * Full-screen touch view that, while a finger is down, draws eight jagged glowing lines from
 * screen corners and random edge points to the touch point, reshaping them about every 30 ms. The
 * touch listener tracks the finger, starts and stops vibration and a looping sound, and requests
 * redraws. onDraw gives each CrackLine its endpoints and lets it rebuild and paint its path. The
 * four edge points in glassPoints are moved in place on every line update. loadPreferences must
 * run before sound, vibration or the chosen color take effect.
 */
package app.welveza;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.cybero.crack.screen.prank.Activities.Electric_screen;
import com.cybero.crack.screen.prank.broken.glass.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WelveZaView extends View {

    /**
     * These flags stay false until loadPreferences sets them, so before that a touch neither
     * vibrates nor plays sound.
     */
    public boolean vibrationEnabled;
    public boolean bordersEffectEnabled;
    /**
     * Null until loadPreferences; applyColor switches on it and throws on null.
     */
    public String colorName;
    public boolean soundEnabled;
    private final int padding = 30;
    private boolean touching;
    private boolean active = true;
    private Electric_screen activity;
    /**
     * Two white stroke paints, one hairline and one 3 px. draw picks one at random for each line
     * on each frame, which makes the core flicker.
     */
    private Paint[] strokePaints = new Paint[2];
    private Paint redPaint = new Paint();
    private Vibrator vibrator;
    private Paint crackPaint = new Paint();
    private Paint glowPaint = new Paint();
    private Paint outerGlowPaint = new Paint();
    /**
     * Stream id returned by SoundPool.play, kept so ACTION_UP can stop that stream.
     */
    private int soundStreamId;
    /**
     * Shared by all CrackLines: each line resets it to 20 and shrinks it to its unique coordinate
     * count. The array sizes of each CrackLine created later are read from it.
     */
    private int segmentCount = 40;
    private Point touchPoint = new Point();
    /**
     * Indexes 0 to 3 are fixed screen corners, and 4 to 7 are moved to random edge points each
     * time a line updates. CrackLines hold these Point objects by reference, so in-place changes
     * reach them.
     */
    private Point[] glassPoints = new Point[8];
    private CrackLine[] crackLines = new CrackLine[8];
    private CrackLine[] borderLines = new CrackLine[4];

    public WelveZaView(Context context) {
        super(context);
        // The cast fails unless the context is an Electric_screen, whose soundPool, soundId and
        // statusBarHeight this view uses.
        activity = ((Electric_screen) context);
        // The points must exist before initCrackLines, which stores references to them.
        initPoints();
        initPaints();
        initCrackLines();

        // Pre-26 pattern: no delay, 10 ms on, 100 ms off. Repeat index 1 loops on and off until
        // cancel on ACTION_UP or ACTION_CANCEL.
        final long[] pattern = {0, 10, 100};

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        touchPoint.x = (int) event.getX();
                        touchPoint.y = (int) event.getY();

                        if (vibrationEnabled) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // A 50000 ms one-shot, which ACTION_UP or ACTION_CANCEL cancels.
                                vibrator.vibrate(VibrationEffect.createOneShot(50000, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                vibrator.vibrate(pattern, 1);
                            }
                        }

                        // A loop count of -1 repeats the sound until it is stopped; the returned
                        // id is saved for ACTION_UP.
                        if (soundEnabled)
                            soundStreamId = activity.soundPool.play(activity.soundId, 1, 1, 0, -1, 1);

                        invalidate();
                        break;
                    // CANCEL shares the UP path, so a lost gesture also stops vibration and sound.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touching = false;

                        if (vibrationEnabled)
                            vibrator.cancel();

                        if (soundEnabled)
                            activity.soundPool.stop(soundStreamId);

                        invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the shared touch point changes, since every crack line already
                        // points at it.
                        touchPoint.x = (int) event.getX();
                        touchPoint.y = (int) event.getY();
                        invalidate();
                        break;
                }

                // Returning true for every action keeps the MOVE and UP events of this gesture
                // coming to this view.
                return true;
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created inside runOnUiThread, so the Handler binds to the main looper. It
                // reposts itself every 30 ms, about 33 frames per second, until the activity is
                // destroyed.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        invalidate();
                        if (!activity.isDestroyed())
                            handler.postDelayed(this, 30);
                    }
                }, 30);
            }
        });

    }

    private void initPoints() {
        for (int i = 0; i < 2; i++) {
            // Both halves start as the same four corners, top-left, top-right, bottom-right and
            // bottom-left, with the bottom raised by the status bar height. ScreenSize is read
            // once here, and setCornerPoints overwrites the second half on the first update.
            glassPoints[i * 4] = new Point(-1, -1);
            glassPoints[i * 4 + 1] = new Point(ScreenSize.screenWidth, 0);
            glassPoints[i * 4 + 2] = new Point(ScreenSize.screenWidth + 1, ScreenSize.screenHeight - activity.statusBarHeight);
            glassPoints[i * 4 + 3] = new Point(0, ScreenSize.screenHeight - activity.statusBarHeight);
        }
    }

    private void initCrackLines() {
        int i = 0;

        for (i = 0; i < glassPoints.length; i++) {
            // The (100,100) end is replaced by the touch point through setEndpoints before each
            // draw.
            crackLines[i] = new CrackLine(glassPoints[i], new Point(100, 100));
        }

        // The border lines trace the rectangle 0→1→2→3→0. The last two have leftSide false, which
        // flips their offset to the other side of the line.
        borderLines[0] = new CrackLine(glassPoints[0], glassPoints[1]);
        borderLines[1] = new CrackLine(glassPoints[1], glassPoints[2]);
        borderLines[2] = new CrackLine(glassPoints[2], glassPoints[3]);
        borderLines[3] = new CrackLine(glassPoints[3], glassPoints[0]);

        borderLines[2].leftSide = false;
        borderLines[3].leftSide = false;

        for (CrackLine b : borderLines) {
            b.useUpperLimit = true;
        }

    }

    private void initPaints() {

        // Both strokes start white; only the second gets width 3, and the first keeps the default
        // hairline width.
        for (int i = 0; i < 2; i++) {
            strokePaints[i] = new Paint();
            strokePaints[i].setColor(Color.WHITE);
            strokePaints[i].setStyle(Style.STROKE);
        }
        strokePaints[1].setStrokeWidth(3);

        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        redPaint.setColor(Color.RED);

        crackPaint.setStrokeWidth(10);
        crackPaint.setColor(Color.RED);

        ///Blur Crack

        int color = 0x77A6E3FF;
        // Both glow paints share the color, round joins and 25 px corner rounding, so the 15 px
        // outer stroke shows around the 10 px inner one.
        glowPaint.setColor(color);
        glowPaint.setStrokeWidth(10.0f);
        glowPaint.setDither(true);
        glowPaint.setStyle(Style.STROKE);
        glowPaint.setStrokeJoin(Join.ROUND);
        glowPaint.setStrokeCap(Cap.ROUND);
        glowPaint.setPathEffect(new CornerPathEffect(25));
        // A 1 px normal blur softens the glow edges.
        glowPaint.setMaskFilter(new BlurMaskFilter(1, Blur.NORMAL));

        outerGlowPaint.setColor(color);
        outerGlowPaint.setStrokeWidth(15.0f);
        outerGlowPaint.setDither(true);
        outerGlowPaint.setStyle(Style.STROKE);
        outerGlowPaint.setStrokeJoin(Join.ROUND);
        outerGlowPaint.setStrokeCap(Cap.ROUND);
        outerGlowPaint.setPathEffect(new CornerPathEffect(25));
        outerGlowPaint.setMaskFilter(new BlurMaskFilter(1, Blur.NORMAL));

    }

    @Override
    public void onDraw(Canvas canvas) {
        // An exception from any line quietly ends this frame's drawing, and the remaining lines
        // are skipped until the next frame.
        try {
            // The 30 ms timer keeps invalidating, but lines are drawn only between ACTION_DOWN and
            // ACTION_UP.
            if (touching) {
                for (int i = 0; i < glassPoints.length; i++) {
                    // Line i runs from glassPoints[i] to the touch point.
                    crackLines[i].setEndpoints(glassPoints[i], touchPoint);
                    crackLines[i].draw(canvas);
                }
            }

        } catch (Exception e) {
        }
    }

    public void applyColor() {
        int color;
        // Unknown names, including the preference default "blue", fall to the default case, the
        // same glow color initPaints sets.
        switch (colorName) {
            case "one":
                color = 0x99D117F8;
                break;
            case "two":
                color = 0x99046FF2;
                break;
            case "three":
                color = 0x99F96003;
                break;
            case "four":
                color = 0x99FFFFFF;
                break;
            case "five":
                color = 0x99E4C58D;
                break;
            case "six":
                color = 0x992FEE98;
                break;
            default:
                color = 0x77A6E3FF;
                break;
        }
        // Only the glow paints take the chosen color; the stroke core stays white.
        strokePaints[0].setColor(Color.WHITE);
        strokePaints[1].setColor(Color.WHITE);
        glowPaint.setColor(color);
        outerGlowPaint.setColor(color);
    }

    public void loadPreferences() {
        SharedPreferences settings = activity.getSharedPreferences(activity.getString(R.string.app_pref_name), Context.MODE_PRIVATE);
        // Each preference has a default when absent: "blue" for the color and true for the three
        // switches.
        colorName = settings.getString(activity.getString(R.string.preference_color), "blue");
        vibrationEnabled = settings.getBoolean(activity.getString(R.string.preference_vibration), true);
        bordersEffectEnabled = settings.getBoolean(activity.getString(R.string.preference_borders_effect), true);
        soundEnabled = settings.getBoolean(activity.getString(R.string.preference_sound), true);
        // Called after colorName is set, so the switch does not see null on this path.
        applyColor();
    }


    /**
     * Builds one jagged line in three steps. It splits the span into sorted random stops, projects
     * them onto the straight line, then pushes each point sideways by a random offset that changes
     * by at most the segment length per step.
     */
    private class CrackLine {
        private final int minStep = 20;
        private final int maxStep = 20;
        private final int maxOffset = 300;
        private final int minOffset = 20;
        private final int spreadLimit = 100;
        private final int origin = 0;
        private final double maxAngle = Math.PI / 4;
        private final double baseAngle = 0;
        /**
         * Sized from segmentCount when the line is created, so at least 20. updateCrack never lets
         * segmentCount exceed 20, which keeps the indexes in range.
         */
        Point[] splitPoints = new Point[segmentCount];
        Point[] edgePoints = new Point[segmentCount];
        Point[] endpoints = new Point[2];
        Path path = new Path();
        boolean leftSide = true;
        boolean useUpperLimit = true;
        /**
         * Offset caps: upperLimit for the middle points and lowerLimit for the outer ones, both
         * set once in the constructor.
         */
        int upperLimit;
        int lowerLimit;

        private ArrayList<Integer> generateXCoords(Point p0, Point p1) {
            int deltaX = Math.abs(p0.x - p1.x);
            ArrayList<Integer> xPoints = new ArrayList<>();
            // The smaller x is the base. Middle entries fall in [min, min + span) because
            // baseAngle 0 adds nothing, and the larger x closes the list.
            xPoints.add(Math.min(p0.x, p1.x));
            for (int i = 1; i < segmentCount - 1; i++) {
                double d = xPoints.get(0);
                xPoints.add((int) (d + (deltaX * baseAngle) + (deltaX * Math.random() * 1)));
            }
            xPoints.add(Math.max(p0.x, p1.x));
            // The HashSet drops repeated values but loses order, hence the sort. segmentCount
            // shrinks to the unique count; for example, 20 draws over a span of 3 leave at most 4
            // values.
            ArrayList<Integer> s = removeDuplicates(xPoints);
            Collections.sort(s);
            segmentCount = s.size();
            return s;
        }

        private ArrayList<Integer> generateYCoords(Point p0, Point p1) {
            int deltaY = Math.abs(p0.y - p1.y);
            ArrayList<Integer> yPoints = new ArrayList<>();
            yPoints.add(Math.min(p0.y, p1.y));
            for (int i = 1; i < segmentCount - 1; i++) {
                double d = yPoints.get(0);
                yPoints.add((int) (d + (deltaY * baseAngle) + (deltaY * Math.random() * 1)));
            }
            yPoints.add(Math.max(p0.y, p1.y));
            // Same steps as the x version, applied along y.
            ArrayList<Integer> s = removeDuplicates(yPoints);
            Collections.sort(s);
            segmentCount = s.size();
            return s;
        }

        private double distance(Point p0, Point p1) {
            return Math.sqrt(Math.pow((p0.x - p1.x), 2) + Math.pow((p0.y - p1.y), 2));
        }

        private int randomX() {
            int t;
            do {
                t = (int) (Math.random() * (ScreenSize.screenWidth));
            } while (touchPoint.x == t);
            return t;
        }

        private int randomY() {
            int t;
            do {
                t = (int) (Math.random() * (ScreenSize.screenHeight));
            } while (touchPoint.y == t);
            return t;
        }

        private void updateCrack() {
            // Resets the count before each rebuild so the previous line's shrink does not carry
            // over.
            segmentCount = 20;
            // Moves the four random edge points before this line is built, so every line update
            // moves all four.
            setCornerPoints();
            // Near-vertical lines, with an x span under 5 px and some y span, step along y and
            // interpolate x, so neither interpolation divides by zero unless both ends meet.
            if (Math.abs(endpoints[0].x - endpoints[1].x) < 5 && endpoints[0].y != endpoints[1].y) {
                ArrayList<Integer> s = generateYCoords(endpoints[0], endpoints[1]);
                interpolateXs(s, endpoints[0], endpoints[1]);
                offsetEdgePoints(endpoints[0], endpoints[1]);
            } else {
                ArrayList<Integer> s = generateXCoords(endpoints[0], endpoints[1]);
                interpolateYs(s, endpoints[0], endpoints[1]);
                offsetEdgePoints(endpoints[0], endpoints[1]);
            }
        }

        private void setCornerPoints() {
            // Points 4 to 7 go on the left, top, right and bottom edges in that order, using the
            // full screen height, unlike the corners.
            glassPoints[4].x = 0;
            glassPoints[4].y = randomY();

            glassPoints[5].x = randomX();
            glassPoints[5].y = 0;

            glassPoints[6].x = ScreenSize.screenWidth;
            //random range for corners x y
            glassPoints[6].y = randomY();

            glassPoints[7].x = randomX();
            glassPoints[7].y = ScreenSize.screenHeight;
        }


        private ArrayList<Integer> removeDuplicates(ArrayList<Integer> a) {
            ArrayList<Integer> list = new ArrayList<>();
            Set<Integer> s = new HashSet<>();
            s.clear();
            s.addAll(a);
            list.addAll(s);

            return list;
        }


        private void interpolateYs(ArrayList<Integer> s, Point p0, Point p1) {
            for (int i = 0; i < segmentCount; i++) {
                splitPoints[i] = new Point();
                splitPoints[i].x = s.get(i);
                splitPoints[i].y = ((((splitPoints[i].x - p0.x) * (p1.y - p0.y)) / (p1.x - p0.x)) + p0.y);
            }
        }

        private void interpolateXs(ArrayList<Integer> s, Point p0, Point p1) {
            for (int i = 0; i < segmentCount; i++) {
                splitPoints[i] = new Point();
                splitPoints[i].y = s.get(i);
                // Integer line formula with truncating division, with the axes swapped for
                // near-vertical lines. For example, from (0,0) to (50,100), y 40 gives x 20.
                splitPoints[i].x = ((((splitPoints[i].y - p0.y) * (p1.x - p0.x)) / (p1.y - p0.y)) + p0.x);
            }
        }


        private void offsetEdgePoints(Point p0, Point p1) {
            // Angle of the perpendicular to the line. A zero x span gives an infinite slope, whose
            // arctangent is ±π/2.
            double tangent = Math.atan((double) (p1.y - p0.y) / (p1.x - p0.x)) + Math.PI / 2;
            double offset = 0;
            double segLength = 0;
            for (int i = 0; i < segmentCount; i++) {
                // The first and last points get zero offset, so the line stays pinned to its
                // endpoints.
                if (i == 0 || i == segmentCount - 1) {
                    offset = 0;
                } else if (i > (segmentCount / 4) && i < ((segmentCount * 3) / 4)) { // middle segments may take larger offsets
                    segLength = distance(splitPoints[i], splitPoints[i - 1]);
                    offset = randomOffset(offset, segLength, true);
                } else {
                    segLength = distance(splitPoints[i], splitPoints[i - 1]);
                    offset = randomOffset(offset, segLength, false);
                }

                edgePoints[i] = new Point();
                // Exact comparisons. For a horizontal line, atan(0)+π/2 = π/2, so the offset goes
                // straight along y; for a vertical one tangent is 0 or π, so it goes along x.
                if ((tangent % Math.PI) == Math.PI / 2) {
                    edgePoints[i].x = splitPoints[i].x;
                    edgePoints[i].y = (int) ((splitPoints[i].y) + ((leftSide == true ? 1 : -1) * offset));
                } else if (tangent % Math.PI == 0) {
                    // This case ignores leftSide, so the offset always goes toward +x.
                    edgePoints[i].x = (int) ((splitPoints[i].x) + offset);
                    edgePoints[i].y = splitPoints[i].y;
                } else {
                    // General case: moves along the cosine and sine of the perpendicular, each
                    // part truncated to int, with leftSide choosing the side.
                    edgePoints[i].x = splitPoints[i].x + (leftSide == true ? 1 : -1) * (int) (offset * Math.cos(tangent));
                    edgePoints[i].y = splitPoints[i].y + (leftSide == true ? 1 : -1) * (int) (Math.sin(tangent) * offset);
                }
            }
        }

        private double randomOffset(double offset, double segLength, boolean left) {
            double thisOffset = 0;
            double low = 0;
            double high = 0;
            if (left == true) {
                // tan(π/4) is 1, so each step may move the offset by up to the segment length,
                // floored at origin 0. The flag picks the cap, upperLimit when true and lowerLimit
                // when false; for example, prior 10, length 8 and cap 20 give a range of 2 to 18.
                low = Math.max(offset - (segLength * Math.tan(maxAngle)), origin);
                high = Math.min(offset + (segLength * Math.tan(maxAngle)), upperLimit);
            } else {
                low = Math.max(offset - (segLength * Math.tan(maxAngle)), origin);
                high = Math.min(offset + (segLength * Math.tan(maxAngle)), lowerLimit);
            }
            // A larger offset from the middle segments may start above the cap, so low is held
            // to high.
            low = Math.min(low, high);
            // Uniform pick in [low, high); when the two are equal, the offset stays at that value.
            thisOffset = (low + (Math.random() * (high - low)));
            return thisOffset;
        }

        public void draw(Canvas canvas) {
            // Rebuilds the points on every draw, so the line takes a new random shape each frame.
            updateCrack();

            path.moveTo(edgePoints[0].x, edgePoints[0].y);
            for (int i = 0; i < segmentCount; i++) {
                path.lineTo(edgePoints[i].x, edgePoints[i].y);
            }

            // Inner glow first, then the wider outer glow, then a randomly chosen white core on
            // top.
            canvas.drawPath(path, glowPaint);
            canvas.drawPath(path, outerGlowPaint);
            canvas.drawPath(path, strokePaints[(int) (Math.random() * 2)]);
            // Rewinding clears the reused Path for the next frame.
            path.rewind();
        }

        /**
         * useUpperLimit still holds its initializer value true here, so upperLimit is 100 and
         * lowerLimit 20.
         */
        private CrackLine(Point p0, Point p1) {
            endpoints[0] = p0;
            endpoints[1] = p1;
            segmentCount = 20;
            if (useUpperLimit == true) {
                upperLimit = spreadLimit;
                lowerLimit = minOffset;
            } else {
                upperLimit = maxOffset;
                lowerLimit = minOffset;
            }
        }

        public void setEndpoints(Point point_1, Point point_2) {
            // Stores the given Point objects themselves, so later changes to the touch point or
            // glassPoints show through without another call.
            endpoints[0] = point_1;
            endpoints[1] = point_2;
        }
    }

}
