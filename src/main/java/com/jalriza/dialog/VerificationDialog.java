/*
 * Collects a 4-digit verification code for a pending account identified by a temporary user id,
 * and can ask for the code to be resent. Enter starts UserVerificationAsyncTask and resend starts
 * ResendVerificationCodeAsyncTask; both show one shared progress container and answer through
 * listeners registered on the JalriZa hub. A verified user is logged in over XMPP and stored in
 * preferences, then ProfileActivity is started, the host Activity finished and the dialog
 * dismissed. A resend reply may replace the temporary id used by later requests. Listeners are
 * removed when the dialog leaves its window.
 */
package com.jalriza.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavavel.czcommons.dialogs.progressdialog.FoldingCirclesDrawable;
import com.quavavel.czcommons.util.Toast;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.activity.ProfileActivity;
import com.jalriza.asynctasks.ResendVerificationCodeAsyncTask;
import com.jalriza.asynctasks.UserVerificationAsyncTask;
import com.jalriza.listener.OnResendConfirmationMailListener;
import com.jalriza.listener.OnVerifyUserListener;
import com.jalriza.model.User;
import com.jalriza.model.Verify;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.xmpp.XMPPUtil;
import com.dorrotro.android.data.account.AccountType;

public class VerificationDialog extends Dialog implements View.OnClickListener,OnVerifyUserListener,OnResendConfirmationMailListener{

	/**
	 * Must be an Activity: callbacks cast it to run on the UI thread, and success finishes it.
	 */
	private Context mContext;
	/**
	 * Sent with every request; a successful resend reply can replace it, so the next verify uses
	 * the newer id.
	 */
	private String mTempUserId;
	/**
	 * One container serves both requests; each success and error callback hides it again.
	 */
	private View mProgressBar;
	/**
	 * Only forwarded to the XMPP login after verification.
	 */
	private AccountType mAccountType;
	private String mDisplayName;

	public VerificationDialog(Context context, String tempUserId,String displayName,AccountType accountType) {
		super(context);
		mContext = context;
		mTempUserId = tempUserId;
		mDisplayName = displayName;
		mAccountType = accountType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext.getApplicationContext().setTheme(R.style.Theme_Dialog);
		setContentView(R.layout.verification_dialog_layout);
		// The current attributes are copied first so that only the width and height change; the
		// window then spans the screen width and wraps its content height.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = getWindow();
		lp.copyFrom(window.getAttributes());
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		((TextView)findViewById(R.id.welcome_verification)).setText(Html.fromHtml(mContext.getString(R.string.verification_welcome)));
		findViewById(R.id.resend).setOnClickListener(this);
		findViewById(R.id.enter).setOnClickListener(this);
		// Starts disabled so an empty or partial code can't be sent before the watcher sees four
		// characters.
		findViewById(R.id.enter).setEnabled(false);
		// The dialog can't be closed by tapping outside; only successful verification dismisses
		// it.
		setCanceledOnTouchOutside(false);
		JalriZa.getInstance().addUIListener(OnVerifyUserListener.class, this);
		JalriZa.getInstance().addUIListener(OnResendConfirmationMailListener.class, this);
		this.setProgressDialog();
		((EditText)findViewById(R.id.verification_code)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The enter button is only usable once a full 4-digit code is typed
				if(s.length()==4){
					findViewById(R.id.enter).setEnabled(true);
					findViewById(R.id.enter).setSelected(true);
				}else{
					findViewById(R.id.enter).setEnabled(false);
					findViewById(R.id.enter).setSelected(false);
				}

			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void setProgressDialog() {
		mProgressBar = findViewById(R.id.progress_bar_container);
		ProgressBar progressbar = (ProgressBar)findViewById(R.id.progress_bar);
		// The old drawable's bounds are saved and applied to the new one, so the spinner keeps the
		// same size.
		Rect bounds = progressbar.getIndeterminateDrawable().getBounds();
		progressbar.setIndeterminateDrawable(getProgressDrawable());
		progressbar.getIndeterminateDrawable().setBounds(bounds);

	}

	private Drawable getProgressDrawable() {
		PreferenceManager.getDefaultSharedPreferences(mContext);
		return new FoldingCirclesDrawable.Builder(mContext)
		.build();
	}
	@Override
	public void onClick(View v) {
		// Library resource ids are not constant, so no switch here
		int id = v.getId();
		if (id == R.id.resend) {
			resendConfirmationCode();
		} else if (id == R.id.enter) {
			verifyUser();
		}
	}

	/**
	 * The trimmed text is parsed as an int, so leading zeros drop: "0427" is sent as 427.
	 */
	private void verifyUser() {
		mProgressBar.setVisibility(View.VISIBLE);
		String verificationCode = ((EditText)findViewById(R.id.verification_code)).getText().toString().trim();
		Verify verify= new Verify();
		verify.setTempUserId(mTempUserId);
		verify.setVerificationCode(Integer.parseInt(verificationCode));
		// The result is not read here; it arrives through onVerifyUserSuccess or
		// onVerifyUserError.
		new UserVerificationAsyncTask(mContext, verify).execute();
	}

	private void resendConfirmationCode() {
		mProgressBar.setVisibility(View.VISIBLE);
		Verify verify= new Verify();
		verify.setTempUserId(mTempUserId);
		new ResendVerificationCodeAsyncTask(mContext, verify).execute();
	}
	@Override
	public void onVerifyUserSuccess(final User user) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mProgressBar.setVisibility(View.GONE);
				// A null user only hides the progress, leaving the dialog open for another try.
				if(user!=null){
					// The XMPP login uses the numeric user id as a string and the Openfire
					// password from the reply.
					new XMPPUtil().doXMPPLogin((Activity)mContext, String.valueOf(user.getUserId()), user.getOpenfirePWD(),mAccountType);
					AlratroSPUtils.getInstance(mContext).setUser(user);
					mContext.startActivity(ProfileActivity.createIntent(mContext, user.getPubAvtLRES() , user.getAnoAvtLRES(),false));
					((Activity)mContext).finish();
					// Dismissing detaches the window, which removes both listeners through
					// onDetachedFromWindow.
					VerificationDialog.this.dismiss();
				}	
			}
		});
	}

	@Override
	public void onVerifyUserError(int status) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mProgressBar.setVisibility(View.GONE);				
			}
		});
	}

	@Override
	public void onResendConfirmationSuccess(final Verify verify) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mProgressBar.setVisibility(View.GONE);
				// A null reply keeps the existing temporary id; the toast is shown either way.
				if(verify!=null){
					mTempUserId = verify.getTempUserId();	
				}
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.showShortToast(mContext, "Send confirmation on your email");					
					}
				});
								
			}
		});

	}

	@Override
	public void onResendConfirmationError(int status) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mProgressBar.setVisibility(View.GONE);				
			}
		});
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Matches the two registrations made in onCreate.
		JalriZa.getInstance().removeUIListener(OnVerifyUserListener.class, this);
		JalriZa.getInstance().removeUIListener(OnResendConfirmationMailListener.class, this);
	}
}
