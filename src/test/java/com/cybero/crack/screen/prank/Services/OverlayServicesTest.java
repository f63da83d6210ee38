/*
 * Tests My_Service and Crack_Service, which both add views through WindowManager. My_Service adds
 * a touch watcher that places one crack image after touches. Crack_Service listens to the
 * accelerometer and places a crack on a hard shake. Windows are counted through the window manager
 * shadow. Destroying each service must remove its windows, and the shake service must also stop
 * listening.
 */
package com.cybero.crack.screen.prank.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cybero.crack.screen.prank.broken.glass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.welveza.AppUiHelper;

/** The two prank services: trigger, crack overlay with the stored image, clean-up. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServicesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private List<View> windows() {
        // Views currently added through the application's WindowManager, in the order they were
        // added.
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static int crackRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void touchServiceShowsStoredCrackOnceOnTouchAndRemovesItOnDestroy() {
        // Stores crack_7 as the chosen image before the start, so the crack window is expected to
        // show it.
        AppUiHelper.getInstance().putIntPref(app.getString(R.string.fire_touch_pref_image), R.mipmap.crack_7, app);
        // startCommand(0, 1) passes no flags and start id 1; the service posts a foreground
        // notification and adds its watcher window.
        ServiceController<My_Service> controller = Robolectric.buildService(My_Service.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        assertEquals(1, windows().size());

        View watcher = windows().get(0);
        // Two outside touches still give only one crack window next to the watcher.
        watcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 5, 5, 0));
        watcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 5, 5, 0));
        assertEquals(2, windows().size());
        assertEquals(R.mipmap.crack_7, crackRes(windows().get(1)));

        controller.destroy();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }

    @Test
    public void shakeServiceShowsCrackOnlyOnHardShakeAndStopsListening() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(acc);
        ServiceController<Crack_Service> controller = Robolectric.buildService(Crack_Service.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        // Resting gravity of 9.81 on z alone adds no window; adding 30 on x (a magnitude of about
        // 31.6) shows crack_1.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0f, 0f, 9.81f}).build());
        assertTrue(windows().isEmpty());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{30f, 0f, 9.81f}).build());
        assertEquals(1, windows().size());
        assertEquals(R.mipmap.crack_1, crackRes(windows().get(0)));

        controller.destroy();
        assertTrue(windows().isEmpty());
        // Destroy removes the crack window and unregisters the service from the sensor manager.
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
    }
}
