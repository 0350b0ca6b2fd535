/*
 * Submits a privacy change for the stored user in the background and reports the result to every
 * PrivacyChangedListener registered with the JalriZa instance. onPreExecute tries to show a
 * progress dialog. doInBackground sends the change and, on HTTP 200, parses the reply into a
 * UserPrivacyInfo and hands it to the success callbacks. onPostExecute closes the dialog and sends
 * any other code to the error callbacks. Exceptions in the background step become code 0.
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
import com.jalriza.listener.PrivacyChangedListener;
import com.jalriza.model.ChangePrivacy;
import com.jalriza.model.UserPrivacyInfo;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;

import java.util.List;

public class PrivacySelectionAsyncTask extends AsyncTask<String, String, Integer> {

  private final String TAG = SignInAsyncTask.class.getName();
  /**
   * Parsed reply of the last successful request; stays null until a 200 response is parsed.
   */
  private UserPrivacyInfo mPrivacyInfo;
  private ChangePrivacy mChangePrivacy;
  private Context mContext;
  private ProgressDialog mProgressDialog;

  public PrivacySelectionAsyncTask(Context context, ChangePrivacy privacy) {
    this.mChangePrivacy = privacy;
    this.mContext = context;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    try {
      mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.login));
    } catch (Exception ex) {
      // the dialog is optional; the request still runs without it
    }

  }

  @Override
  protected Integer doInBackground(String... params) {
    try {
      CZResponse zResponse = WebservicesUtil.changePrivacy(mChangePrivacy, AlratroSPUtils.getInstance(mContext).getUserId(0L));
      int responseCode = zResponse.getResponseCode();

      if (responseCode == 200) {
        mPrivacyInfo = (UserPrivacyInfo) JsonUtil.toModel(zResponse.getResponseString(), UserPrivacyInfo.class);

        List<PrivacyChangedListener> listeners = JalriZa.getInstance().getUIListeners(PrivacyChangedListener.class);
        for (PrivacyChangedListener listener : listeners) {
          listener.onPrivacyChangedSuccess(mPrivacyInfo);
        }

      }
      return responseCode;
    } catch (Exception ex) {
      CZLogger.e(TAG, mContext.getResources().getString(R.string.error_in_login));
    }

    return 0;

  }

  @Override
  protected void onPostExecute(Integer responseCode) {
    super.onPostExecute(responseCode);
    // The dialog is null when show() threw in onPreExecute, so it is checked before dismissing.
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }

    // Any code but 200 counts as failure, including 0 from a thrown exception, such as a parse
    // error on a 200 body.
    if (responseCode.intValue() != 200) {
      List<PrivacyChangedListener> listeners = JalriZa.getInstance().getUIListeners(PrivacyChangedListener.class);
      for (PrivacyChangedListener listener : listeners) {
        listener.onPrivacyChangedError(responseCode);
      }
    }

  }

}
