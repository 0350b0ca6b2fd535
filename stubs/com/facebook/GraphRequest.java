// Stand-in for the Facebook SDK's GraphRequest: no Graph server is reachable here, so the /me
// request is answered on the main thread from the account that the access token was issued for,
// keeping only the fields asked for in the "fields" parameter, as the Graph API does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = me();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject me() {
        try {
            JSONObject me = new JSONObject(accessToken.me);
            String fields = parameters.getString("fields");
            if (fields != null) {
                // "picture.width(300)" asks for the field "picture".
                List<String> wanted = Arrays.asList(fields.replaceAll("[.{(][^,]*", "").split(","));
                for (Iterator<String> keys = me.keys(); keys.hasNext(); ) {
                    if (!wanted.contains(keys.next())) {
                        keys.remove();
                    }
                }
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException("test account is not a JSON object", e);
        }
    }
}
