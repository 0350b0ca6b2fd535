/*
 * Asks the server in the background to resend a verification code for the given Verify request and
 * reports the result to every OnResendConfirmationMailListener registered with the JalriZa
 * instance. On HTTP 200 the reply body is parsed into a new Verify, logged and passed to the
 * success callbacks on the worker thread. onPostExecute closes the progress dialog on the UI
 * thread and sends any non-200 code, including 0 after an exception, to the error callbacks.
 */
package com.jalriza.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.CZProgressDialog;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnResendConfirmationMailListener;
import com.jalriza.model.Verify;
import com.jalriza.utils.WebservicesUtil;

import java.util.List;

public class ResendVerificationCodeAsyncTask extends AsyncTask<String, String, Integer> {
  private final String TAG = ResendVerificationCodeAsyncTask.class.getName();
  private Verify mverify;
  private Context mContext;
  private ProgressDialog mProgressDialog;

  public ResendVerificationCodeAsyncTask(Context context, Verify verify) {
    this.mverify = verify;
    this.mContext = context;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(String... params) {
    // 0 when the request throws, or when a 200 body gives no Verify or a listener throws.
    int responseCode = 0;
    try {
      CZResponse zResponse = WebservicesUtil.resendConfirmation(mverify);
      responseCode = zResponse.getResponseCode();
      if (responseCode == 200) {
        String responseString = zResponse.getResponseString();
        Verify req = (Verify) JsonUtil.toModel(responseString, Verify.class);

        CZLogger.d(TAG, req.toString());

        List<OnResendConfirmationMailListener> listeners = JalriZa.getInstance().getUIListeners(
            OnResendConfirmationMailListener.class);
        for (OnResendConfirmationMailListener listener : listeners) {
          listener.onResendConfirmationSuccess(req);
        }

      }

    } catch (Exception ex) {
      CZLogger.e(TAG, mContext.getResources().getString(R.string.error_in_login), ex);
      // Reset because responseCode may already hold 200 when parsing, logging or a listener fails
      // after the request.
      responseCode = 0;
    }

    return responseCode;
  }

  @Override
  protected void onPostExecute(Integer responseCode) {
    super.onPostExecute(responseCode);
    // Closing goes through the shared CZProgressDialog helper rather than a local null and
    // isShowing check.
    CZProgressDialog.closeProgressDialog(mProgressDialog);

    // A 200 means the success callbacks already ran in doInBackground, so only other codes are
    // forwarded here.
    if (responseCode != 200) {
      List<OnResendConfirmationMailListener> listeners = JalriZa.getInstance().getUIListeners(
          OnResendConfirmationMailListener.class);
      for (OnResendConfirmationMailListener listener : listeners) {
        listener.onResendConfirmationError(responseCode);
      }
    }

  }

}
