/*
 * When the broadcast arrives, resets the stored like, share and submit flags to false through
 * AlratroSPUtils, writing each flag only if it currently reads true; the like flag's value is
 * logged at debug level before any change.
 */
package com.jalriza.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalriza.utils.AlratroSPUtils;

public class Reminder extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlratroSPUtils alratroSPUtils = new AlratroSPUtils();
        boolean like_status = alratroSPUtils.getLike();
        Log.d("like_status", like_status + "");
        if (like_status) {
            alratroSPUtils.setLike(false);
        }
        boolean share_status = alratroSPUtils.getShare();
        if (share_status) {
            alratroSPUtils.setShare(false);

        }
        boolean submit_status = alratroSPUtils.getSubmit();
        if (submit_status) {
            alratroSPUtils.setSubmit(false);
         }
    }
}
