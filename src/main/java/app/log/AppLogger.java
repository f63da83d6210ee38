/*
 * Process-wide wrapper over android.util.Log that writes info and warning messages under one fixed
 * tag.
 */
package app.log;

import android.util.Log;

public class AppLogger {

    private static final String TAG = "AppLogger";
    /**
     * Created eagerly when the class loads, so getInstance needs no null check or locking.
     */
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }
}
