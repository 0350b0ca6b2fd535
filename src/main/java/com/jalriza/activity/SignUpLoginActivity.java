/*
 * Runs a sign-up and login screen that switches between an options panel, a sign-up form, a login
 * form, a password-recovery form and an information panel by changing their visibility and
 * animating them. The e-mail flows read the form fields into a SignIn or PasswordRecovery model
 * and start an async task. Facebook and Google both build a SocialSignIn for SocialLogInAsyncTask.
 * Results come back through listener callbacks that are registered with JalriZa in onResume and
 * removed in onPause. A success stores the user in AlratroSPUtils, starts an XMPP login with the
 * spinner's account type, and opens ProfileActivity. signUpBtn, emailEditText and passwordEditText
 * are repointed at whichever form is showing, so the shared validation and submit code act on that
 * form.
 */
package com.jalriza.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavavel.czcommons.dialogs.progressdialog.FoldingCirclesDrawable;
import com.quavavel.czcommons.quickaction.QuickAction;
import com.quavavel.czcommons.util.ConnectivityController;
import com.quavavel.czcommons.util.ConstantUtil;
import com.quavavel.czcommons.util.JsonUtil;
import com.quavavel.czcommons.util.ShowDialog;
import com.quavavel.czcommons.util.Toast;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.asynctasks.PasswordRecoveryAsyncTask;
import com.jalriza.asynctasks.SignInAsyncTask;
import com.jalriza.asynctasks.SignUpAsyncTask;
import com.jalriza.asynctasks.SocialLogInAsyncTask;
import com.jalriza.listener.OnSignInListener;
import com.jalriza.listener.OnSignUpListener;
import com.jalriza.listener.OnSocialLoginListener;
import com.jalriza.listener.nav.PasswordRecoveryListener;
import com.jalriza.model.FacebookGraphUser;
import com.jalriza.model.PasswordRecovery;
import com.jalriza.model.SignIn;
import com.jalriza.model.SocialSignIn;
import com.jalriza.model.User;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.StringUtil;
import com.jalriza.xmpp.XMPPUtil;
import com.jalriza.xmpp.ui.OAuthActivity;
import com.jalriza.xmpp.ui.adapter.AccountTypeAdapter;
import com.jalriza.xmpp.ui.helper.ManagedActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.account.AccountType;
import com.dorrotro.android.data.intent.AccountIntentBuilder;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements every callback interface itself, so this one object receives clicks, text edits,
 * spinner selections, Google client events and the results of all four async tasks.
 */
public class SignUpLoginActivity extends ManagedActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        TextWatcher, OnSignInListener, OnSignUpListener, OnSocialLoginListener, PasswordRecoveryListener, ResultCallback<People.LoadPeopleResult>, AdapterView.OnItemSelectedListener {
    private static final String TAG = SignUpLoginActivity.class.getName();
    /**
     * Request code for the OAuth result handled at the end of onActivityResult. Its value of 1
     * differs from RC_SIGN_IN's 0, so the two results can be told apart.
     */
    private static final int OAUTH_WML_REQUEST_CODE = 1;
    /**
     * Bundle key for the account type name that onCreate looks up in the spinner when state is
     * restored.
     */
    private static final String SAVED_ACCOUNT_TYPE = "com.dorrotro.android.ui.AccountAdd.ACCOUNT_TYPE";
    /**
     * Google API client.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Container of the progress spinner. Its visibility also serves as a busy flag: onBackPressed
     * does nothing while it is VISIBLE.
     */
    private View mProgressBar;
    /**
     * Whether a resolution intent for a failed connection is in progress.
     */
    private boolean mIntentInProgress;
    /**
     * True once a Google button tap finds the client not connected. While true, onActivityResult
     * takes the Google branch instead of forwarding to Facebook, and onConnectionFailed starts a
     * resolution at once. onConnected clears it, and so does a non-OK result for RC_SIGN_IN.
     */
    private boolean mSignInClicked;
    /**
     * Last failure reported to onConnectionFailed. It is stored only while no resolution intent is
     * running, and resolveSignInError reads it.
     */
    private ConnectionResult mConnectionResult;

    /**
     * Picture URL taken from the latest social profile. It is passed twice into SocialSignIn.
     */
    private String mImageUrl;
    private View loginOptionLayout;
    private View signUpLayout;
    private View loginLayout;
    private View forgotPwdLayout;
    /**
     * Despite its name, this points to whichever submit button belongs to the form on screen:
     * sign-up, login or recovery. onTextChanged enables and disables it.
     */
    private Button signUpBtn;
    /**
     * Rebound to the e-mail field of the form on screen. signUpUser, signInUser and
     * passwordRecover all read whatever it currently points to.
     */
    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText rePasswordEditText;
    static final int RC_SIGN_IN = 0;
    /**
     * Set when the intent carries the "change_privacy" extra. Back and the back buttons then
     * finish the activity at once instead of stepping through the panels.
     */
    private boolean isPrivacyChangeIntent = false;
    /**
     * Receives Facebook login results, but only those that onActivityResult forwards while
     * mSignInClicked is false.
     */
    private CallbackManager callbackManager;
    /**
     * Read permissions requested from Facebook on each login tap.
     */
    private final List<String> PERMISSIONS = Arrays.asList("public_profile", "email", "user_about_me", "user_birthday");

    private ImageView firstImage;
    private ImageView secondImage;
    /**
     * Captured from the two image views by PrepareBlurredBitmapTask. blurBackground uses each
     * blurred bitmap when it is set and otherwise falls back to the matching unblurred one.
     */
    private Bitmap unblurredBitmapForImage1;
    private Bitmap blurredBitmapForImage1;
    private Bitmap unblurredBitmapForImage2;
    private Bitmap blurredBitmapForImage2;
    /**
     * anim1 and anim2 fade the first image in and the second out. anim3 and anim4 do the reverse.
     * The same four animators are reused on every cycle of the cross-fade.
     */
    private ObjectAnimator anim1;
    private ObjectAnimator anim2;
    private ObjectAnimator anim3;
    private ObjectAnimator anim4;
    /**
     * Set at destroy; the cross-fade then starts no further set.
     */
    private boolean crossFadeStopped;
    /**
     * Account type chooser. Its selected item is passed to the XMPP login after any successful
     * sign-in and to AccountManager.addAccount after OAuth.
     */
    private Spinner accountTypeView;


    /**
     * Casts context to Activity, so callers must pass an Activity. The new screen slides in with
     * the slide_in_up and slide_up_down animations.
     */
    public static void startActivity(Context context) {
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeCustomAnimation(context,
                        R.anim.slide_in_up, R.anim.slide_up_down);
        ActivityCompat.startActivity((Activity) context, new Intent(context, SignUpLoginActivity.class),
                options.toBundle());
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SignUpLoginActivity.class);
    }

    /**
     * onCreate checks only whether the extra is present with hasExtra, so the boolean value stored
     * here is never read.
     */
    public static Intent createPrivacyChangeIntent(Context context) {
        Intent intent = new Intent(context, SignUpLoginActivity.class);
        intent.putExtra("change_privacy", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        JalriZa.tracker.setScreenName("Android Registration Screen");

        // The Facebook SDK is initialised before the CallbackManager is created and before any
        // LoginManager use in facebookLogin.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_sign_up_login);

        loginOptionLayout = findViewById(R.id.signup_option_layout);

        signUpLayout = findViewById(R.id.signup_layout);

        loginLayout = findViewById(R.id.login_layout);

        forgotPwdLayout = findViewById(R.id.forgot_pwd_layout);

        signUpBtn = (Button) findViewById(R.id.signup_button);
        rePasswordEditText = (EditText) findViewById(R.id.sign_user_repassword);

        // Privacy-change mode starts on the information panel with the options hidden.
        if (this.getIntent().hasExtra("change_privacy")) {
            isPrivacyChangeIntent = true;
            loginOptionLayout.setVisibility(View.GONE);
            findViewById(R.id.information_layout).setVisibility(View.VISIBLE);
        }
        // Built here but connected only in onStart and disconnected in onStop, so it is live only
        // while the screen is visible.
        mGoogleApiClient = new GoogleApiClient.Builder(this).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).
                addApi(Plus.API).
                addScope(Plus.SCOPE_PLUS_PROFILE).
                build();

        setProgressDialog();

        firstImage = (ImageView) findViewById(R.id.first_image);
        secondImage = (ImageView) findViewById(R.id.second_image);

        // The animated property name comes from a string resource, which ObjectAnimator resolves
        // to the views' alpha setter.
        anim1 = ObjectAnimator.ofFloat(firstImage, getResources().getString(R.string.Alpha), 0.0f, 1.0f);
        anim2 = ObjectAnimator.ofFloat(secondImage, getResources().getString(R.string.Alpha), 1.0f, 0.0f);


        anim3 = ObjectAnimator.ofFloat(firstImage, getResources().getString(R.string.Alpha), 1.0f, 0.0f);
        anim4 = ObjectAnimator.ofFloat(secondImage, getResources().getString(R.string.Alpha), 0.0f, 1.0f);
        // Starts the cross-fade, which runs until the screen is destroyed. After this 2000 ms
        // wait, each set waits another 2000 ms, fades for 2000 ms, then starts the opposite set.
        // That makes one full back-and-forth cycle 8000 ms.
        firstImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                bringSecondImageIn();
            }
        }, 2000);
        // Posted to the UI queue so the task starts after onCreate returns, once the image views
        // hold their drawables from the layout.
        firstImage.post(new Runnable() {
            @Override
            public void run() {
                new PrepareBlurredBitmapTask().execute();
            }
        });


        setTermsAndPolicies();

        // The adapter is set before the listener, and selection 0 is applied first, so
        // onItemSelected always sees a valid item.
        accountTypeView = (Spinner) findViewById(R.id.account_type);
        accountTypeView.setAdapter(new AccountTypeAdapter(this));
        accountTypeView.setOnItemSelectedListener(this);
        accountTypeView.setSelection(0);

        String accountType;

        // On a fresh start accountType stays null, getName().equals(null) is false for every item,
        // and the selection stays at 0.
        if (savedInstanceState == null) {
            accountType = null;
        } else {
            accountType = savedInstanceState.getString(SAVED_ACCOUNT_TYPE);
        }

        accountTypeView.setSelection(0);

        // Picks the first item whose name equals the saved one. For example, if the saved name
        // matches item 2, the selection moves from 0 to 2; if nothing matches, it stays at 0.
        for (int n = 0; n < accountTypeView.getCount(); n++) {
            if (((AccountType) accountTypeView.getItemAtPosition(n)).getName().equals(accountType)) {
                accountTypeView.setSelection(n);
                break;
            }
        }
    }

    /**
     * Starts the Facebook login and then registers the result callback. Each tap registers a
     * callback on the same callbackManager. The result arrives in onActivityResult and reaches the
     * callback through callbackManager.onActivityResult.
     */
    private void facebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, PERMISSIONS);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After the login succeeds, a Graph "me" request fetches the profile, and its
                // completion builds the social sign-in.
                final GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                // Parses the raw Graph response into a FacebookGraphUser. If
                                // parsing gives null, no sign-in starts and the progress bar is
                                // never shown.
                                FacebookGraphUser user = (FacebookGraphUser) JsonUtil.toModel(response.getRawResponse(), FacebookGraphUser.class);
                                if (user != null) {
                                    String email;
                                    if (user.getEmail() == null) {
                                        String newName = user.getName().replaceAll(" ", "");
                                        email = newName + user.getId() + "@users.example";
                                    } else {
                                        email = user.getEmail();
                                    }

                                    mImageUrl = user.getPicture().getPictureData().getUrl();
                                    // The push id here comes from JalriZa, the platform is
                                    // "ANDROID", two 0.0 values are passed, the gender is
                                    // upper-cased, the picture URL fills both image arguments, and
                                    // the provider tag is "FB".
                                    SocialSignIn socialSignIn = new SocialSignIn(email, JalriZa.getInstance().getPushId(), "ANDROID",
                                            0.0, 0.0, user.getName(), user.getGender().toUpperCase(), mImageUrl, mImageUrl, "FB");
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    new SocialLogInAsyncTask(SignUpLoginActivity.this, socialSignIn).execute();
                                }

                            }
                        });
                Bundle parameters = new Bundle();
                // Requests only these profile fields, with the picture at width 300, which is the
                // URL read into mImageUrl above.
                parameters.putString("fields", "id,name,email,gender,birthday,picture.width(300)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled login and a failed login both leave the screen unchanged and give no
            // message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    /**
     * Builds a new AnimatorSet on each call and reuses anim1 and anim2. It waits 2000 ms, then
     * fades for 2000 ms.
     */
    private void bringFirstImageIn() {
        final AnimatorSet finalSet = new AnimatorSet();
        finalSet.setDuration(2000);
        finalSet.setStartDelay(2000);
        finalSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once onDestroy sets the flag, the set already running finishes its fade, but no
                // next set is started, which ends the loop.
                if (!crossFadeStopped)
                    bringSecondImageIn();
            }
        });
        // Started again on every cycle by bringSecondImageIn's end listener, so this pair and the
        // one below alternate until the screen is destroyed.
        finalSet.playTogether(anim1, anim2);
        finalSet.start();
    }

    /**
     * Mirror of bringFirstImageIn using anim3 and anim4. It is also the entry point of the loop,
     * started 2000 ms after onCreate.
     */
    private void bringSecondImageIn() {
        final AnimatorSet finalSet = new AnimatorSet();
        finalSet.setDuration(2000);
        finalSet.setStartDelay(2000);
        finalSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!crossFadeStopped)
                    bringFirstImageIn();
            }
        });
        finalSet.playTogether(anim3, anim4);
        finalSet.start();
    }

    /**
     * Called when the sign-up or login form opens.
     */
    public void blurBackground() {
        firstImage.setImageBitmap(blurredBitmapForImage1 != null ? blurredBitmapForImage1 : unblurredBitmapForImage1);
        secondImage.setImageBitmap(blurredBitmapForImage2 != null ? blurredBitmapForImage2 : unblurredBitmapForImage2);
    }

    /**
     * Called by onBack when it returns to the options panel or hides the information panel.
     */
    public void unblurBackground() {
        firstImage.setImageBitmap(unblurredBitmapForImage1);
        secondImage.setImageBitmap(unblurredBitmapForImage2);
    }

    /**
     * Captures the bitmaps behind the two image views. The casts require both drawables to be
     * BitmapDrawable instances.
     */
    public class PrepareBlurredBitmapTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            unblurredBitmapForImage1 = ((BitmapDrawable) firstImage.getDrawable()).getBitmap();
            unblurredBitmapForImage2 = ((BitmapDrawable) secondImage.getDrawable()).getBitmap();
            if (unblurredBitmapForImage1 != null && unblurredBitmapForImage2 == null) {
            }
            return null;
        }
    }

    /**
     * The result of loadVisible in onConnected arrives here and is not used.
     */
    @Override
    public void onResult(People.LoadPeopleResult loadPeopleResult) {
    }

    /**
     * Copies the bounds of the layout's indeterminate drawable onto the new folding-circles
     * drawable, so the spinner keeps the size it was laid out with.
     */
    private void setProgressDialog() {
        mProgressBar = findViewById(R.id.progress_bar_container);
        ProgressBar progressbar = (ProgressBar) findViewById(R.id.progress_bar);
        Rect bounds = progressbar.getIndeterminateDrawable().getBounds();
        progressbar.setIndeterminateDrawable(getProgressDrawable());
        progressbar.getIndeterminateDrawable().setBounds(bounds);
    }

    /**
     * Click listeners are set again on every resume. The four UI listeners are added here and
     * removed in onPause, keeping the two calls balanced.
     */
    @Override
    protected void onResume() {
        findViewById(R.id.fb_login_button).setOnClickListener(this);
        findViewById(R.id.google_plus_login).setOnClickListener(this);
        findViewById(R.id.google_plus__login).setOnClickListener(this);
        findViewById(R.id.create_account).setOnClickListener(this);
        findViewById(R.id.sign_in_with_email).setOnClickListener(this);
        findViewById(R.id.signup_button).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.sign_option).setOnClickListener(this);
        findViewById(R.id.login_option).setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(this);
        findViewById(R.id.forrgot_pwd_btn).setOnClickListener(this);
        findViewById(R.id.forgotpwd_option).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.back_login).setOnClickListener(this);
        findViewById(R.id.back_pwd).setOnClickListener(this);
        findViewById(R.id.back_info).setOnClickListener(this);
        findViewById(R.id.fb__button).setOnClickListener(this);
        JalriZa.getInstance().addUIListener(OnSignUpListener.class, this);
        JalriZa.getInstance().addUIListener(OnSignInListener.class, this);
        JalriZa.getInstance().addUIListener(OnSocialLoginListener.class, this);
        JalriZa.getInstance().addUIListener(PasswordRecoveryListener.class, this);
        super.onResume();
    }

    /**
     * Turns the terms text from HTML into spans. The cast to Spannable lets extra spans be
     * attached to the parsed text.
     */
    private void setTermsAndPolicies() {
        TextView htmlText = (TextView) findViewById(R.id.term_condition);
        String text = getString(R.string.term_condition_text);
        Spannable s = (Spannable) Html.fromHtml(text);

        // loop through the URLSpan spans
        for (URLSpan u : s.getSpans(0, s.length(), URLSpan.class)) {

            // cover each link with a span that turns its underline off
            s.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, s.getSpanStart(u), s.getSpanEnd(u), 0);
        }
        // LinkMovementMethod makes the URL spans respond to taps; without it the links would
        // render but could not be opened.
        htmlText.setText(s);
        htmlText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each start opens a new connection to the Google client. onConnected then runs the Google
     * sign-in whenever a current person is available.
     */
    @Override
    public void onStart() {
        super.onStart();

        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        // Stops the background cross-fade loop after the current fade ends; see bringFirstImageIn.
        super.onDestroy();
        crossFadeStopped = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes the four addUIListener calls made in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JalriZa.getInstance().removeUIListener(OnSignUpListener.class, this);
        JalriZa.getInstance().removeUIListener(OnSignInListener.class, this);
        JalriZa.getInstance().removeUIListener(OnSocialLoginListener.class, this);
        JalriZa.getInstance().removeUIListener(PasswordRecoveryListener.class, this);

    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Enables the current submit button on these rules. Sign-up needs a valid e-mail, a password
     * of at least 6 characters, and a matching retype. Login needs only the first two. Recovery
     * needs a valid e-mail. For example, on sign-up "abc123" typed twice enables the button, while
     * "abc12" fails the length test. On recovery, passwordEditText still points to the previous
     * form's field, which was cleared, so the first branch fails and the e-mail test alone
     * decides.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean enable = false;
        if (StringUtil.isValidEmailAddress(emailEditText.getText().toString())
                && passwordEditText.getText().toString().length() >= 6) {
            if ((signUpLayout.getVisibility() == View.VISIBLE)
                    && rePasswordEditText.getText().toString().equals(passwordEditText.getText().toString())) {
                enable = true;
            } else if (loginLayout.getVisibility() == View.VISIBLE) {
                enable = true;
            } else {
                enable = false;
            }
        } else if (StringUtil.isValidEmailAddress(emailEditText.getText().toString()) &&
                forgotPwdLayout.getVisibility() == View.VISIBLE) {
            enable = true;
        }
        signUpBtn.setEnabled(enable);
        // Setting selected as well as enabled keeps the button's selected look in step with its
        // enabled state.
        signUpBtn.setSelected(enable);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Ignored while the progress bar is visible. Otherwise it tries, in order: privacy mode, the
     * information panel, the recovery form, then any form. Unlike onBack, it leaves the blurred
     * background in place and ends with the default back behaviour instead of finish().
     */
    @Override
    public void onBackPressed() {
        if(mProgressBar.getVisibility() != View.VISIBLE) {
            if (isPrivacyChangeIntent) {
                finish();
            } else if (findViewById(R.id.information_layout).getVisibility() == View.VISIBLE) {
                hideInfoLayout();
            } else if (forgotPwdLayout.getVisibility() == View.VISIBLE) {
                forgotPwdLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_right));
                forgotPwdLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                loginLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_to_current));
                rebindLoginForm();
            } else if (findViewById(R.id.signup_option_layout).getVisibility() == View.GONE) {
                loginLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_right));
                signUpLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_right));
                findViewById(R.id.signup_layout).setVisibility(View.GONE);
                findViewById(R.id.login_layout).setVisibility(View.GONE);
                findViewById(R.id.signup_option_layout).setVisibility(View.VISIBLE);
                loginOptionLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_to_current));

            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Each social provider has two buttons that share one action. Only the Google path checks the
     * network first.
     */
    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.google_plus_login || viewId == R.id.google_plus__login) {

            if (!ConnectivityController.isNetworkAvailable(this)) {
                ShowDialog.showAlertDialog(this, "", getString(R.string.network_connection_error));
            } else {
                onGPlusLoginClick();
            }
        } else if (viewId == R.id.fb_login_button || viewId == R.id.fb__button) {
            facebookLogin();
        } else if (viewId == R.id.create_account) {
            showCreateAccountLayout();
        } else if (viewId == R.id.sign_in_with_email) {
            showLoginLayout();
        } else if (viewId == R.id.signup_button) {
            signUpUser();
        } else if (viewId == R.id.login_btn) {
            signInUser();
        } else if (viewId == R.id.sign_option) {
            showCreateAccountLayout();
        } else if (viewId == R.id.login_option) {
            showLoginLayout();
        } else if (viewId == R.id.info) {
            showInfoLayout();
        } else if (viewId == R.id.forgotpwd_option) {
            showRecoverPasswordLayout();
        } else if (viewId == R.id.back
                || viewId == R.id.back_login
                || viewId == R.id.back_pwd) {
            onBack();
        } else if (viewId == R.id.forrgot_pwd_btn) {
            passwordRecover();
        } else if (viewId == R.id.back_info) {
            hideInfoLayout();
        }
    }

    private void showInfoLayout() {
        findViewById(R.id.information_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.signup_option_layout).setVisibility(View.GONE);

    }

    private void hideInfoLayout() {
        findViewById(R.id.signup_option_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.information_layout).setVisibility(View.GONE);
    }

    /**
     * Reads the e-mail and password from whichever fields are bound. Unlike signInUser, it also
     * sends JalriZa's push id. The progress bar stays up until a sign-up callback hides it.
     */
    private void signUpUser() {
        mProgressBar.setVisibility(View.VISIBLE);
        SignIn signIn = new SignIn(emailEditText.getText().toString(), passwordEditText.getText().toString(), JalriZa.getInstance().getPushId());
        new SignUpAsyncTask(this, signIn).execute();
    }

    private void signInUser() {
        mProgressBar.setVisibility(View.VISIBLE);
        SignIn signIn = new SignIn(emailEditText.getText().toString(), passwordEditText.getText().toString());
        new SignInAsyncTask(this, signIn).execute();
    }

    /**
     * Uses the bound e-mail field, which showRecoverPasswordLayout points at the recovery form.
     */
    private void passwordRecover() {
        mProgressBar.setVisibility(View.VISIBLE);
        PasswordRecovery passwordRecovery = new PasswordRecovery(emailEditText.getText().toString());
        new PasswordRecoveryAsyncTask(this, passwordRecovery).execute();
    }

    /**
     * Builds the folding-circles drawable used by setProgressDialog.
     */
    private Drawable getProgressDrawable() {
        PreferenceManager.getDefaultSharedPreferences(this);
        return new FoldingCirclesDrawable.Builder(this)
                .build();
    }

    /**
     * Hides whichever panel it came from: the options when they are visible, otherwise the login
     * form. It then fades the sign-up form in over 800 ms.
     */
    private void showCreateAccountLayout() {
        blurBackground();
        if (loginOptionLayout.getVisibility() == View.VISIBLE) {
            loginOptionLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_left));
            loginOptionLayout.setVisibility(View.GONE);
        } else {
            loginLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_left));
            loginLayout.setVisibility(View.GONE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(signUpLayout, getResources().getString(R.string.Alpha), 0,
                1).setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        signUpLayout.setVisibility(View.VISIBLE);
        animator.start();

        // Rebinding here makes onTextChanged and signUpUser read the sign-up fields from now on.
        signUpBtn = (Button) findViewById(R.id.signup_button);
        emailEditText = (EditText) findViewById(R.id.sign_user_id);
        passwordEditText = (EditText) findViewById(R.id.sign_user_password);
        rePasswordEditText = (EditText) findViewById(R.id.sign_user_repassword);
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        rePasswordEditText.setTypeface(Typeface.DEFAULT);
        rePasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        emailEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        rePasswordEditText.addTextChangedListener(this);
        // Clearing the fields triggers onTextChanged through the watchers. The button is then
        // disabled explicitly.
        emailEditText.setText("");
        passwordEditText.setText("");
        rePasswordEditText.setText("");
        signUpBtn.setEnabled(false);
    }

    /**
     * Same rebinding as showCreateAccountLayout, but for the login form; there is no retype field
     * here.
     */
    private void showLoginLayout() {
        blurBackground();
        if (loginOptionLayout.getVisibility() == View.VISIBLE) {
            loginOptionLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_left));
            loginOptionLayout.setVisibility(View.GONE);
        } else {
            signUpLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_left));
            signUpLayout.setVisibility(View.GONE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(loginLayout, getResources().getString(R.string.Alpha), 0,
                1).setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        loginLayout.setVisibility(View.VISIBLE);
        animator.start();
        signUpBtn = (Button) findViewById(R.id.login_btn);
        emailEditText = (EditText) findViewById(R.id.login_user_id);
        passwordEditText = (EditText) findViewById(R.id.login_user_password);
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        emailEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        emailEditText.setText("");
        passwordEditText.setText("");
        // The sign-up retype field is also cleared. It was bound in onCreate, so it is never null
        // here.
        rePasswordEditText.setText("");
        signUpBtn.setEnabled(false);
    }

    /**
     * passwordEditText is null until showCreateAccountLayout() or showLoginLayout() has run at least
     * once; the clear below dereferences it.
     */
    private void showRecoverPasswordLayout() {
        if (loginLayout.getVisibility() == View.VISIBLE) {
            loginLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_left));
            loginLayout.setVisibility(View.GONE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(forgotPwdLayout, getResources().getString(R.string.Alpha), 0,
                1).setDuration(800);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        forgotPwdLayout.setVisibility(View.VISIBLE);
        animator.start();
        signUpBtn = (Button) findViewById(R.id.forrgot_pwd_btn);
        emailEditText = (EditText) findViewById(R.id.recover_pwd_email_id);
        emailEditText.addTextChangedListener(this);
        emailEditText.setText("");
        passwordEditText.setText("");
        rePasswordEditText.setText("");
        signUpBtn.setEnabled(false);
    }

    /**
     * Rebinds the shared e-mail field and button to the login form that the recovery form returns
     * to. Its password was cleared when the recovery form opened, so the button starts off.
     */
    private void rebindLoginForm() {
        signUpBtn = (Button) findViewById(R.id.login_btn);
        emailEditText = (EditText) findViewById(R.id.login_user_id);
        signUpBtn.setEnabled(false);
    }

    /**
     * Handles the on-screen back buttons. It checks in the same order as onBackPressed, but
     * restores the unblurred background and calls finish() when nothing else applies.
     */
    private void onBack() {
        if (isPrivacyChangeIntent) {
            finish();
        } else if (findViewById(R.id.information_layout).getVisibility() == View.VISIBLE) {
            hideInfoLayout();
            unblurBackground();
        } else if (forgotPwdLayout.getVisibility() == View.VISIBLE) {
            forgotPwdLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_right));
            forgotPwdLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            loginLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_to_current));
            rebindLoginForm();
        } else if (findViewById(R.id.signup_option_layout).getVisibility() == View.GONE) {
            unblurBackground();
            loginLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_right));
            signUpLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_right));
            findViewById(R.id.signup_layout).setVisibility(View.GONE);
            findViewById(R.id.login_layout).setVisibility(View.GONE);
            findViewById(R.id.signup_option_layout).setVisibility(View.VISIBLE);
            loginOptionLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_to_current));
        } else {
            finish();
        }
    }

    /**
     * If already connected, reconnect() leads to onConnected again, which starts the social
     * sign-in. If neither connected nor connecting, the tap is recorded and a stored failure is
     * resolved. While a connection attempt is running, the tap does nothing.
     */
    private void onGPlusLoginClick() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.reconnect();
        } else if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    /**
     * The broadcast is sent from the calling thread before any UI work. A null user sends the
     * broadcast but leaves the progress bar showing.
     */
    @Override
    public void onSignUpSuccess(final User user) {
        sendLoginSuccessBroadcast();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    mProgressBar.setVisibility(View.GONE);
                    // Starts the XMPP login with the user id as text, the user's getOpenfirePWD
                    // value, and the spinner's account type.
                    new XMPPUtil().doXMPPLogin(SignUpLoginActivity.this, String.valueOf(user.getUserId()), user.getOpenfirePWD(), (AccountType) accountTypeView.getSelectedItem());

                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setUser(user);
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setAnoAvtLRES(user.getAnoAvtLRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setAnoAvtHRES(user.getAnoAvtHRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setPubAvtLRES(user.getPubAvtLRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setPubAvtHRES(user.getPubAvtHRES());

                    startActivity(ProfileActivity.createIntent(SignUpLoginActivity.this, user.getPubAvtLRES(), user.getAnoAvtLRES(), false));
                    finish();
                }
            }
        });

    }

    @Override
    public void onSignUpError(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                if (!ConnectivityController.isNetworkAvailable(SignUpLoginActivity.this)) {
                    Toast.showLargeToast(SignUpLoginActivity.this, getResources().getString(R.string.network_connection_error));
                }
                // A 409 conflict shows the "e-mail already exists" tip. When the network is also
                // down, both the toast and the tip appear.
                if (status == HttpURLConnection.HTTP_CONFLICT) {
                    final QuickAction emailExistsTip = new QuickAction(SignUpLoginActivity.this, getString(R.string.email_already_exist), QuickAction.ANIM_STYLE.ANIM_GROW_FROM_LEFT);
                    emailExistsTip.show(findViewById(R.id.anchor_for_quick_tip_for_filling_album_name));
                }
            }
        });
    }

    @Override
    public void onSignInSuccess(final User user) {
        // Unlike sign-up, the progress bar is hidden even when the user is null.
        sendLoginSuccessBroadcast();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                if (user != null) {
                    new XMPPUtil().doXMPPLogin(SignUpLoginActivity.this, String.valueOf(user.getUserId()), user.getOpenfirePWD(), (AccountType) accountTypeView.getSelectedItem());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setUser(user);
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setAnoAvtLRES(user.getAnoAvtLRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setAnoAvtHRES(user.getAnoAvtHRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setPubAvtLRES(user.getPubAvtLRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setPubAvtHRES(user.getPubAvtHRES());
                    startActivity(ProfileActivity.createIntent(SignUpLoginActivity.this, user.getPubAvtLRES(), user.getAnoAvtLRES(), false));
                    finish();
                }
            }
        });

    }

    @Override
    public void onSignInError(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                if (!ConnectivityController.isNetworkAvailable(SignUpLoginActivity.this)) {
                    Toast.showLargeToast(SignUpLoginActivity.this, getResources().getString(R.string.network_connection_error));
                }
                // Only an unauthorized status shows the tip under the login form. Other statuses
                // show a toast when the network is down and nothing otherwise.
                if (status == ConstantUtil.HTTP_UNAUTHORIZED) {
                    final QuickAction unauthorizedTip = new QuickAction(SignUpLoginActivity.this, getString(R.string.uauthorized), QuickAction.ANIM_STYLE.ANIM_GROW_FROM_LEFT);
                    unauthorizedTip.show(findViewById(R.id.login_anchor_for_quick_tip));
                }
            }
        });
    }

    /**
     * Stores the user id, auth token and display name in addition to the user and avatars, and
     * passes true to ProfileActivity, where the e-mail paths pass false.
     */
    @Override
    public void onSocialLoginSuccess(final User user) {
        sendLoginSuccessBroadcast();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    mProgressBar.setVisibility(View.GONE);

                    new XMPPUtil().doXMPPLogin(SignUpLoginActivity.this, String.valueOf(user.getUserId()), user.getOpenfirePWD(), (AccountType) accountTypeView.getSelectedItem());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setUser(user);

                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setUserId(user.getUserId());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setAuthToken(user.getAuthToken());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setDisplayName(user.getDisplayName());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setAnoAvtLRES(user.getAnoAvtLRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setAnoAvtHRES(user.getAnoAvtHRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setPubAvtLRES(user.getPubAvtLRES());
                    AlratroSPUtils.getInstance(SignUpLoginActivity.this).setPubAvtHRES(user.getPubAvtHRES());
                    startActivity(ProfileActivity.createIntent(SignUpLoginActivity.this, user.getPubAvtLRES(), user.getAnoAvtLRES(), true));
                    finish();
                }
            }
        });
    }

    @Override
    public void onSocialLoginError(int status) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mProgressBar is checked for null here, unlike in the other callbacks.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                Toast.showErrorToast(SignUpLoginActivity.this, getResources().getString(R.string.error_login));
            }
        });

    }

    /**
     * With a resolution available, it starts the resolution for RC_SIGN_IN and marks it in
     * progress, so onConnectionFailed stops overwriting mConnectionResult. If sending fails, the
     * mark is cleared and a new connection is started. Without a resolution, nothing happens.
     */
    private void resolveSignInError() {
        if (mConnectionResult.hasResolution()) {

            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (final IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // While mSignInClicked is false, results go to the superclass and then to Facebook's
        // callbackManager. While it is true, they are treated as Google resolution results.
        if (!mSignInClicked) {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (mSignInClicked) {

            // The progress bar is hidden unless the user cancelled.
            if (resultCode != RESULT_CANCELED) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (requestCode == RC_SIGN_IN) {
                // A non-OK result clears the tap flag, so later connection failures do not start
                // another resolution on their own.
                if (resultCode != RESULT_OK) {
                    mSignInClicked = false;
                }

                mIntentInProgress = false;

                if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            }
        }
        // Checked independently of the branches above, so an OAuth result is handled whichever way
        // mSignInClicked points.
        if (requestCode == OAUTH_WML_REQUEST_CODE && resultCode == RESULT_OK) {
            if (OAuthActivity.isInvalidated(data)) {
                return;
            }

            // An invalidated result returns quietly. A missing token is reported as an
            // authentication failure.
            String token = OAuthActivity.getToken(data);
            if (token == null) {
                Application.getInstance().onError(R.string.AUTHENTICATION_FAILED);
                return;
            }

            String account;
            try {
                // Adds the account under the selected account type. A NetworkException is passed
                // to the application's error handler, and the activity stays open.
                account = AccountManager.getInstance().addAccount(null, token, (AccountType) accountTypeView.getSelectedItem(), true, true, false);
            } catch (NetworkException e) {
                Application.getInstance().onError(e);
                return;
            }

            // Returns the new account name to the caller as RESULT_OK and closes the screen.
            setResult(RESULT_OK, createAuthenticatorResult(this, account));
            finish();
            return;
        }

    }

    /**
     * Reconnects straight away after a suspension, without waiting for user input.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    /**
     * Clears the tap flag. If a current person is available, it sends a social sign-in with the
     * account e-mail and the profile image. If not, nothing further happens.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mSignInClicked = false;
        Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        if (currentPerson != null) {
            String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
            mImageUrl = currentPerson.getImage().getUrl();
            // Gender 0 is sent as MALE; every other value is sent as FEMALE. The push id here
            // comes from AlratroSPUtils, unlike the Facebook path.
            SocialSignIn socialSignIn = new SocialSignIn(email, AlratroSPUtils.getInstance(this).getPushId(), "ANDROID", 0.0, 0.0, currentPerson.getDisplayName(), currentPerson.getGender() == 0 ? "MALE" : "FEMALE", mImageUrl, mImageUrl, "GPLUS");
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            new SocialLogInAsyncTask(this, socialSignIn).execute();
        }
    }

    /**
     * Hides the progress bar on every failure, but stores the result only when no resolution is
     * already running. A resolution starts here only if the user has tapped the Google button.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mProgressBar.setVisibility(View.GONE);
        if (!mIntentInProgress) {
            mConnectionResult = result;

            if (mSignInClicked) {
                resolveSignInError();
            }
        }
    }

    /**
     * Returns from the recovery form to the login form, rebinds the shared fields to it, and
     * confirms with a short toast.
     */
    @Override
    public void onPasswordRecoverySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                forgotPwdLayout.startAnimation(AnimationUtils.loadAnimation(SignUpLoginActivity.this, R.anim.current_to_right));
                forgotPwdLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                loginLayout.startAnimation(AnimationUtils.loadAnimation(SignUpLoginActivity.this, R.anim.left_to_current));
                rebindLoginForm();
                Toast.showShortToast(SignUpLoginActivity.this, getResources().getString(R.string.send_password));
            }
        });
    }

    @Override
    public void onPasswordRecoveryError(int statusCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                Toast.showShortToast(SignUpLoginActivity.this, getResources().getString(R.string.Error_in_send_password));
            }
        });
    }

    /**
     * Sent on every successful sign-up, sign-in and social login, before the UI work, on this
     * fixed action string.
     */
    private void sendLoginSuccessBroadcast() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("On LOgin Success"));
    }

    /**
     * OAuth account types hide the credential panel. All types set the user-name hint and the help
     * text from the selected AccountType.
     */
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        AccountType accountType = (AccountType) accountTypeView.getSelectedItem();

        if (accountType.getProtocol().isOAuth()) {
            findViewById(R.id.auth_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.auth_panel).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.account_user_name)).setHint(accountType.getHint());
        ((TextView) findViewById(R.id.account_help)).setText(accountType.getHelp());
    }

    /**
     * Falls back to the first account type, so the spinner always holds a selection for the login
     * calls.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        accountTypeView.setSelection(0);
    }

    /**
     * Wraps only the account name in the result intent; both builder arguments are null.
     */
    private static Intent createAuthenticatorResult(Context context, String account) {
        return new AccountIntentBuilder(null, null).setAccount(account).build();
    }
}
