// Stand-in for the OneSignal push SDK, used because that library is not served by any registry here (no push server).
package com.onesignal.debug;

/**
 * OneSignal defines more levels; only VERBOSE exists here.
 */
public enum LogLevel {
    VERBOSE
}
