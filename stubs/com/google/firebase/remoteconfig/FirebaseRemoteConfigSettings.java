// Stand-in for Firebase Remote Config (firebase-config), used because that library is not served by any registry here.
// The "server" is a flat JSON file named by the system property firebase.remoteconfig.template.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    /** Every fetch reads the file, so the interval is not kept. */
    public static class Builder {
        /**
         * Negative values pass here, while Firebase throws IllegalArgumentException for them.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
