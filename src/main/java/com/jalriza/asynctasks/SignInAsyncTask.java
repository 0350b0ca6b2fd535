/*
 * Sends sign-in credentials in the background and reports the result to every OnSignInListener
 * registered with the JalriZa instance. On HTTP 200 the body is parsed into a User, logged, and
 * passed to the success callbacks from the worker thread. onPostExecute runs on the UI thread,
 * hides the progress bar if one is set, and forwards any other code to the error callbacks.
 */
package com.jalriza.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.OnSignInListener;
import com.jalriza.model.SignIn;
import com.jalriza.model.User;
import com.jalriza.utils.WebservicesUtil;

import java.util.List;

public class SignInAsyncTask extends AsyncTask<String, String, Integer> {

  private final String TAG = SignInAsyncTask.class.getName();
  private SignIn mSignInReq;
  private Context mContext;
  /**
   * Hidden in onPostExecute only when non-null; GONE removes it from the layout as well as from
   * view.
   */
  private ProgressBar mProgressBar;

  public SignInAsyncTask(Context context, SignIn req) {
    this.mSignInReq = req;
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
      CZResponse zResponse = WebservicesUtil.signIn(mSignInReq);
      responseCode = zResponse.getResponseCode();
      if (responseCode == 200) {
        String responseString = zResponse.getResponseString();
        User userResponse = (User) JsonUtil.toModel(responseString, User.class);

        CZLogger.d(TAG, userResponse.toString());

        List<OnSignInListener> listeners = JalriZa.getInstance().getUIListeners(OnSignInListener.class);
        for (OnSignInListener listener : listeners) {
          listener.onSignInSuccess(userResponse);
        }

      }

    } catch (Exception ex) {
      CZLogger.e(TAG, mContext.getResources().getString(R.string.error_in_login), ex);
      // Needed because responseCode already holds 200 if the failure came from parsing, logging or
      // a listener; without the reset the error callbacks would be skipped.
      responseCode = 0;
    }

    return responseCode;
  }

  @Override
  protected void onPostExecute(Integer responseCode) {
    super.onPostExecute(responseCode);
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }

    if (responseCode != 200) {
      List<OnSignInListener> listeners = JalriZa.getInstance().getUIListeners(OnSignInListener.class);
      for (OnSignInListener listener : listeners) {
        listener.onSignInError(responseCode);
      }
    }

  }

}
