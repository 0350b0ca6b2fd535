package com.jalriza.bgrequester.extra;

import android.util.Log;

import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.nav.OnTotalKinkStatusListener;
import com.jalriza.utils.WebservicesUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The Class TotalKinkStatusRequester used for to check whether total kink is
 * available for the user.
 *
 */
public class TotalKinkStatusRequester implements Runnable {

    /**
     * The Constant TAG used for to make tag.
     */
    private static final String TAG = TotalKinkStatusRequester.class.getName();
    /**
     * The kinkAvailable.
     */
    private boolean kinkAvailable;
    /* The userId. */
    private long userId;
    /* The friendId. */
    private long friendId;
    /**
     * displayName, hres and lres are not sent to the server. They are handed back to listeners
     * with friendId, so they arrive together with the result.
     */
    private String displayName;
    private String hres;
    private String lres;

    /**
     * Instantiates a new total kink status requester.
     *
     * @param userId
     * @param friendId
     * @param displayName
     * @param hres
     * @param lres
     */
    public TotalKinkStatusRequester(long userId, long friendId, String displayName, String hres, String lres) {
        super();
        this.userId = userId;
        this.displayName = displayName;
        this.hres = hres;
        this.lres = lres;
        this.friendId = friendId;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        int statusCode = 0;
        try {
            // Only userId is sent; friendId takes no part in the request.
            final CZResponse czResponse = WebservicesUtil.totalKink(userId);

            if (czResponse != null && czResponse.getResponseCode() == 200) {
                statusCode = czResponse.getResponseCode();
                // The body must be a JSON object with a boolean "status". If that is missing,
                // getBoolean throws after statusCode is already 200. Listeners are then still told
                // of success, with kinkAvailable left at its previous value (false on a first
                // run).
                final JSONObject jsonObject = new JSONObject(
                        czResponse.getResponseString());
                kinkAvailable = jsonObject.getBoolean("status");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error on post like ", e);
        }
        final ArrayList<OnTotalKinkStatusListener> cbs = JalriZa
                .getInstance().getUIListeners(
                        OnTotalKinkStatusListener.class);
        for (final OnTotalKinkStatusListener cb : cbs) {
            if (statusCode == 200) {
                cb.onTotalKinkStatusSuccess(kinkAvailable, friendId, displayName, hres, lres);
            } else {
                cb.onTotalKinkStatusError(statusCode);
            }
        }
    }
}
