// Stand-in for Google Play services' GoogleCloudMessaging: no GCM server is reachable here, so the
// registration token is made locally, once per process.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;
    private static String token;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * senderIds are ignored, and this never blocks or throws, unlike the library's network call.
     */
    public String register(String... senderIds) throws IOException {
        synchronized (GoogleCloudMessaging.class) {
            if (token == null) {
                token = "local-" + UUID.randomUUID();
            }
            return token;
        }
    }
}
