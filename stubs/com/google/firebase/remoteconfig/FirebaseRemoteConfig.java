// Stand-in for Firebase Remote Config (firebase-config), used because that library is not served by any registry here.
// The "server" is a flat JSON file named by the system property firebase.remoteconfig.template.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final String TEMPLATE_PROPERTY = "firebase.remoteconfig.template";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Pattern TRUE = Pattern.compile("1|true|t|yes|y|on", Pattern.CASE_INSENSITIVE);

    private volatile Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are dropped, so fetch intervals and timeouts have no effect, unlike the
     * library.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the template file; if it cannot be read or parsed the task fails and the values stay. */
    public Task<Boolean> fetchAndActivate() {
        // The file is read on the calling thread, so the task is already complete when returned;
        // the library fetches in the background.
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        try {
            String path = System.getProperty(TEMPLATE_PROPERTY);
            if (path == null) {
                throw new IOException("Remote Config server unreachable: " + TEMPLATE_PROPERTY + " is not set");
            }
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
            active = values;
            // Always true here, even when the values did not change; the library gives false when
            // nothing new was activated.
            source.setResult(true);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public boolean getBoolean(String key) {
        String value = active.get(key);
        return value != null && TRUE.matcher(value).matches();
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
