/*
 * Submits a user verification request in the background and reports the result to every
 * OnVerifyUserListener registered with the JalriZa instance. On HTTP 200 the body is parsed into a
 * User, logged, and passed to the success callbacks from the worker thread. onPostExecute closes
 * the progress dialog through CZProgressDialog on the UI thread and forwards any other code,
 * including 0, to the error callbacks.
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
import com.jalriza.listener.OnVerifyUserListener;
import com.jalriza.model.User;
import com.jalriza.model.Verify;
import com.jalriza.utils.WebservicesUtil;

import java.util.List;

public class UserVerificationAsyncTask extends AsyncTask<String, String, Integer> {

  private final String TAG = SignInAsyncTask.class.getName();
  /**
   * Request sent to the verify endpoint; set once in the constructor.
   */
  private Verify mVerifyUser;
  private Context mContext;
  private ProgressDialog mProgressDialog;

  public UserVerificationAsyncTask(Context context, Verify req) {
    this.mVerifyUser = req;
    this.mContext = context;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(String... params) {
    // 0 when the request throws, or when a 200 body gives no user or a listener throws.
    int responseCode = 0;
    try {
      CZResponse zResponse = WebservicesUtil.verifyUser(mVerifyUser);
      responseCode = zResponse.getResponseCode();
      if (responseCode == 200) {
        String responseString = zResponse.getResponseString();
        User userResponse = (User) JsonUtil.toModel(responseString, User.class);

        CZLogger.d(TAG, userResponse.toString());

        List<OnVerifyUserListener> listeners = JalriZa.getInstance().getUIListeners(OnVerifyUserListener.class);
        for (OnVerifyUserListener listener : listeners) {
          listener.onVerifyUserSuccess(userResponse);
        }

      }

    } catch (Exception ex) {
      CZLogger.e(TAG, mContext.getResources().getString(R.string.error_in_login), ex);
      // Reset because responseCode may already hold 200 when parsing, logging or a listener fails;
      // otherwise onPostExecute would send no error.
      responseCode = 0;
    }

    return responseCode;
  }

  @Override
  protected void onPostExecute(Integer responseCode) {
    super.onPostExecute(responseCode);
    CZProgressDialog.closeProgressDialog(mProgressDialog);

    // For example, a 404 from the server reaches each listener's onVerifyUserError as 404.
    if (responseCode != 200) {
      List<OnVerifyUserListener> listeners = JalriZa.getInstance().getUIListeners(OnVerifyUserListener.class);
      for (OnVerifyUserListener listener : listeners) {
        listener.onVerifyUserError(responseCode);
      }
    }

  }

}
