// Stand-in for the User Messaging Platform (user-messaging-platform), used because that library is not served by
// any registry here. No consent form is ever required: updates succeed and canRequestAds() is true.
package com.google.android.ump;

import android.content.Context;

/**
 * No DebugGeography constants, unlike the library, so callers pass a plain int.
 */
public class ConsentDebugSettings {
    private ConsentDebugSettings() {
    }

    /** The stand-in has no geography rules, so the settings are not kept. */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
