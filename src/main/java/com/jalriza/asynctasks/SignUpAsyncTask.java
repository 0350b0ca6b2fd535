/*
 * Sends a sign-up request in the background and reports the result to every OnSignUpListener
 * registered with the JalriZa instance. On HTTP 200 the body is parsed into a User and passed to
 * the success callbacks from the worker thread. onPostExecute dismisses the progress dialog when
 * it is showing and forwards any other code, including 0 after an exception, to the error
 * callbacks. A separate helper derives a display name from an email address.
 */
package com.jalriza.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnSignUpListener;
import com.jalriza.model.SignIn;
import com.jalriza.model.User;
import com.jalriza.utils.WebservicesUtil;

import java.util.List;

public class SignUpAsyncTask extends AsyncTask<String, String, Integer> {

  private final String TAG = SignInAsyncTask.class.getName();
  private SignIn mSignUpReq;
  private Context mContext;
  private ProgressDialog mProgressDialog;

  public SignUpAsyncTask(Context context, SignIn req) {
    this.mSignUpReq = req;
    this.mContext = context;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(String... params) {
    try {
      CZResponse zResponse = WebservicesUtil.signUp(mSignUpReq);
      int responseCode = zResponse.getResponseCode();
      // The code is logged before the 200 check, so failed attempts show up in the debug log too.
      CZLogger.d(TAG, "" + responseCode);

      if (responseCode == 200) {
        String responseString = zResponse.getResponseString();
        User userResponse = (User) JsonUtil.toModel(responseString, User.class);

        CZLogger.d(TAG, userResponse.toString());

        List<OnSignUpListener> listeners = JalriZa.getInstance().getUIListeners(OnSignUpListener.class);
        for (OnSignUpListener listener : listeners) {
          listener.onSignUpSuccess(userResponse);
        }

      }
      return responseCode;
    } catch (Exception ex) {
      CZLogger.e(TAG, mContext.getResources().getString(R.string.error_in_registration));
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
      List<OnSignUpListener> listeners = JalriZa.getInstance().getUIListeners(OnSignUpListener.class);
      for (OnSignUpListener listener : listeners) {
        listener.onSignUpError(responseCode);
      }
    }

  }

  /**
   * Returns the text before the last '@'; for example "user@host" gives "user". A null email
   * throws.
   */
  public String getDisplayName(String email) {
    int emailIndex = email.lastIndexOf("@");
    // without an '@' the whole address serves as the display name
    if (emailIndex < 0) {
      return email;
    }
    return email.substring(0, emailIndex);
  }

}
