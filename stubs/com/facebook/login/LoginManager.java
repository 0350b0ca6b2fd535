// Stand-in for the Facebook SDK's LoginManager: no Facebook service is reachable here, so a login
// is answered as cancelled unless a test has set an account with setTestAccount. The answer comes
// back as the login activity's would: on the main thread, to the activity's onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.lang.reflect.Method;
import java.util.Collection;

public class LoginManager {

    /** Request code of the login activity's result, as in the SDK. */
    private static final int REQUEST_CODE = 0xface;
    private static final String EXTRA_ME = "com.facebook.login.me";
    private static final LoginManager instance = new LoginManager();
    private static volatile String testAccount;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Test hook: the /me JSON (id, name, email, gender, picture.data.url) of the account that
     * later logins sign in as; null makes them cancelled again.
     */
    public static void setTestAccount(String meJson) {
        testAccount = meJson;
    }

    /**
     * The permissions are ignored and no login screen is shown, whereas the SDK opens one that
     * asks the user for them.
     */
    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final String account = testAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    deliver(activity, Activity.RESULT_CANCELED, null);
                } else {
                    deliver(activity, Activity.RESULT_OK, new Intent().putExtra(EXTRA_ME, account));
                }
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ME)) {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_ME))));
                } else {
                    // Any result other than OK with the account extra ends in onCancel here,
                    // whereas the SDK reports login failures through onError.
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    private static void deliver(Activity activity, int resultCode, Intent data) {
        try {
            // onActivityResult is protected, so it is reached by reflection, as Robolectric's
            // ShadowActivity.receiveResult reaches it.
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
