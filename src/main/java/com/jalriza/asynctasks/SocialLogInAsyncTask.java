/*
 * Sends a social sign-in request in the background and reports the result to every
 * OnSocialLoginListener registered with the JalriZa instance. On HTTP 200 the body is parsed into
 * a User and handed to the success callbacks from the worker thread, without logging the parsed
 * user. onPostExecute dismisses a showing progress dialog and forwards any other code to the error
 * callbacks.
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
import com.jalriza.listener.OnSocialLoginListener;
import com.jalriza.model.SocialSignIn;
import com.jalriza.model.User;
import com.jalriza.utils.WebservicesUtil;

import java.util.List;

public class SocialLogInAsyncTask extends AsyncTask<String, String, Integer> {

  private final String TAG = SocialLogInAsyncTask.class.getName();
  private SocialSignIn mSocialSignIn;
  private Context mContext;
  private ProgressDialog mProgressDialog;

  public SocialLogInAsyncTask(Context context, SocialSignIn socialSignIn) {
    this.mSocialSignIn = socialSignIn;
    this.mContext = context;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(String... params) {
    try {
      CZResponse zResponse = WebservicesUtil.socialLogin(mSocialSignIn);
      int responseCode = zResponse.getResponseCode();

      CZLogger.d(TAG, "" + responseCode);

      if (responseCode == 200) {
        String responseString = zResponse.getResponseString();
        User userResponse = (User) JsonUtil.toModel(responseString, User.class);

        List<OnSocialLoginListener> listeners = JalriZa.getInstance().getUIListeners(OnSocialLoginListener.class);
        for (OnSocialLoginListener listener : listeners) {
          // A null parse result is passed to success listeners as is, since nothing here
          // dereferences it.
          listener.onSocialLoginSuccess(userResponse);
        }

      }
      // Reached only when nothing above threw; an exception in parsing or in a listener skips it,
      // so the method returns 0 instead of the HTTP code.
      return responseCode;
    } catch (Exception ex) {
      CZLogger.e(TAG, mContext.getResources().getString(R.string.error_in_login));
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
      List<OnSocialLoginListener> listeners = JalriZa.getInstance().getUIListeners(OnSocialLoginListener.class);
      for (OnSocialLoginListener listener : listeners) {
        listener.onSocialLoginError(responseCode);
      }
    }

  }

}
