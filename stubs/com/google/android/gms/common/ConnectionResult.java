// Stand-in for Google Play services' ConnectionResult: a failed connection whose resolution is the
// account picker. No Google service is reachable here, so the picker answers RESULT_OK when every
// Api of the client has a signed-in account (see Plus.setTestAccount) and RESULT_CANCELED otherwise,
// on the main thread, to the activity's onActivityResult.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ConnectionResult {

    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;
    private final List<Api> apis;

    public ConnectionResult(int statusCode, Collection<Api> apis) {
        this.statusCode = statusCode;
        this.apis = new ArrayList<>(apis);
    }

    /**
     * Only SIGN_IN_REQUIRED has a resolution here; the library's result has one whenever it
     * carries a PendingIntent to start.
     */
    public boolean hasResolution() {
        return statusCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int resultCode = Activity.RESULT_OK;
                for (Api api : apis) {
                    if (!api.isSignedIn()) {
                        resultCode = Activity.RESULT_CANCELED;
                    }
                }
                try {
                    // onActivityResult is protected, so it is reached by reflection, as
                    // Robolectric's ShadowActivity.receiveResult reaches it.
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
