/*
 * Fetches a user's profile from the server for a given privacy value on a worker thread. It parses
 * the JSON into a UserProfile and hands it to each registered UserProfileListener. Success is
 * decided by whether a profile was parsed, not by the status code alone.
 */
package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.UserProfileListener;
import com.jalriza.model.UserProfile;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The Class ProfileRequester checking the object for user and perform opearion
 * on it.
 *
 */
public class ProfileRequester implements Runnable {

    /**
     * The Constant TAG used for to make tag.
     */
    private static final String TAG = ProfileRequester.class.getName();
    /**
     * The created object of UserProfile.
     */
    private UserProfile profile;
    /**
     * The userId.
     */
    private long userId;
    private String privacy;

    /**
     * Instantiates a new profile requester.
     *
     * @param userId
     * @param privacy
     */
    public ProfileRequester(long userId, String privacy) {
        super();
        // profile starts null so that the listener loop can use it as the success flag.
        this.profile = null;
        this.userId = userId;
        this.privacy = privacy;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        int statusCode = 0;
        try {
            final CZResponse czResponse = WebservicesUtil.getProfile(userId,
                    privacy);
            if (czResponse != null && czResponse.getResponseCode() == 200) {
                statusCode = czResponse.getResponseCode();
                profile = (UserProfile) JsonUtil.toModel(
                        czResponse.getResponseString(),
                        new TypeToken<UserProfile>() {}.getType());
            }
        } catch (Exception e) {
            // Exceptions, including parse failures, are only logged, and listeners are still
            // notified below.
            Log.e(TAG, "Error in get profile ", e);
        }
        final ArrayList<UserProfileListener> cbs = JalriZa.getInstance()
                .getUIListeners(UserProfileListener.class);
        for (final UserProfileListener cb : cbs) {
            // A 200 reply whose body parses to null goes to onUserProfileError(200). Any non-200
            // reply or an exception goes there with 0, since statusCode is only set on a 200.
            if (profile != null) {
                cb.onUserProfileSuccess(profile);
            } else {
                cb.onUserProfileError(statusCode);
            }
        }
    }
}
