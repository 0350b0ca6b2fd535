/*
 * Sends a password-recovery request in the background and reports the outcome to every
 * PasswordRecoveryListener registered with the JalriZa instance. doInBackground calls the web
 * service and, on HTTP 200, notifies listeners of success from the worker thread. onPostExecute
 * then runs on the UI thread and passes any other code to each listener's error callback. A thrown
 * exception is logged and turned into code 0, so it reaches listeners as an error.
 */
package com.jalriza.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavavel.czcommons.util.CZLogger;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.nav.PasswordRecoveryListener;
import com.jalriza.model.PasswordRecovery;
import com.jalriza.utils.WebservicesUtil;

import java.util.List;

/**
 * 
 * this async task is used for recover your password 
 * 
 *
 */
public class PasswordRecoveryAsyncTask extends AsyncTask<String, String, Integer> {
  public static final String TAG = PasswordRecoveryAsyncTask.class.getName();
  private Context mContext;
  private ProgressDialog mProgressDialog;
  /**
   * Request body handed to the web service; set once in the constructor.
   */
  private PasswordRecovery recovery;

  public PasswordRecoveryAsyncTask(Context context, PasswordRecovery recovery) {
    this.mContext = context;
    this.recovery = recovery;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(String... params) {
    try {
      CZResponse zResponse = WebservicesUtil.recoverPassword(recovery);
      int responseCode = zResponse.getResponseCode();
      if (responseCode == 200) {

        List<PasswordRecoveryListener> listeners = JalriZa.getInstance().getUIListeners(PasswordRecoveryListener.class);
        for (PasswordRecoveryListener listener : listeners) {
          listener.onPasswordRecoverySuccess();
        }

      }
      // The raw HTTP code is returned whether or not it is 200, so onPostExecute can decide which
      // callbacks to fire.
      return responseCode;
    } catch (Exception ex) {
      CZLogger.e(TAG, mContext.getResources().getString(R.string.unable_to_connect));
    }

    return 0;

  }

  @Override
  protected void onPostExecute(Integer responseCode) {
    super.onPostExecute(responseCode);
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }

    if (responseCode != 200) {
      List<PasswordRecoveryListener> listeners = JalriZa.getInstance().getUIListeners(PasswordRecoveryListener.class);
      for (PasswordRecoveryListener listener : listeners) {
        listener.onPasswordRecoveryError(responseCode);
      }
    }

  }

}
