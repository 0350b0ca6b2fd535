/*
 * Tests the sign-up and login screen end to end against the backend store and the chat account
 * manager. It covers email sign-up and login, password recovery, social logins through test
 * accounts set on LoginManager and Plus, the email verification dialog, the info panels and the
 * cross-fade. click pairs each tap with idle so that handlers run before the next assertion.
 * assertSignedIn is the shared check that a sign-in finished: ProfileActivity started, the screen
 * is finishing, the user id and token are stored, and the chat account is connected.
 */
package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrotro.android.data.account.AccountManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.plus.Plus;
import com.jalriza.AppTest;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.dialog.VerificationDialog;
import com.jalriza.model.SignIn;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Account;

public class SignUpLoginActivityTest extends AppTest {

	@After
	public void signOutOfTheStandIns() {
		// Clears both test accounts after each test, because with no account set the social
		// buttons take the cancel path that the login tests check first.
		LoginManager.setTestAccount(null);
		Plus.setTestAccount(null, null, 0, null);
	}

	private static SignUpLoginActivity open() {
		return Robolectric.buildActivity(SignUpLoginActivity.class).setup().get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Errors on this screen appear as a popup window, so the text of the newest popup is the
	 * message under test.
	 */
	private static String tip() {
		return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString();
	}

	/** Waits for the screen to open ProfileActivity, then checks the user and the chat login. */
	private static void assertSignedIn(final Activity screen, String email) throws Exception {
		// peek leaves the intent queued, so the next line can still take it.
		waitFor("ProfileActivity", () -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		Account account = backend.store().findUserByEmail(email);
		// The id kept on the device and the token held by JalriZa must both match the account the
		// backend created for the email.
		assertEquals(account.getUserId(), AlratroSPUtils.getInstance(screen).getUserId(0));
		assertEquals(account.getAuthToken(), JalriZa.getInstance().getAuthToken());
		// The chat account name is the user id plus @localhost, and the test polls until JalriZa
		// names it and AccountManager reports it connected.
		final String chatAccount = account.getUserId() + "@localhost";
		waitFor("the chat login", () -> chatAccount.equals(JalriZa.getInstance().getAccount())
				&& AccountManager.getInstance().getAccount(chatAccount).getState().isConnected());
	}

	@Test
	public void signUpByEmailSignsInToTheAppAndTheChatAndClosesTheWelcomeScreen() throws Exception {
		// The welcome screen is opened first so the test can check that a sign-up also finishes
		// it.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		SignUpLoginActivity screen = open();
		click(screen, R.id.create_account);
		String email = newEmail();
		// The button stays disabled for an address that is not an email, then for mismatched
		// passwords, and enables only once both are valid.
		type(screen, R.id.sign_user_id, "not-an-email");
		type(screen, R.id.sign_user_password, "secret1");
		type(screen, R.id.sign_user_repassword, "secret1");
		assertFalse(screen.findViewById(R.id.signup_button).isEnabled());
		type(screen, R.id.sign_user_id, email);
		type(screen, R.id.sign_user_repassword, "secret2");
		assertFalse(screen.findViewById(R.id.signup_button).isEnabled());
		type(screen, R.id.sign_user_repassword, "secret1");
		assertTrue(screen.findViewById(R.id.signup_button).isEnabled());

		click(screen, R.id.signup_button);
		assertSignedIn(screen, email);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aSecondSignUpWithTheSameEmailShowsTheAlreadyExistsTip() throws Exception {
		String email = newEmail();
		// The first sign-up goes straight through WebservicesUtil and must return HTTP 200, so the
		// screen's attempt is the duplicate.
		assertEquals(200, WebservicesUtil.signUp(new SignIn(email, "secret1", 0)).getResponseCode());
		final SignUpLoginActivity screen = open();
		click(screen, R.id.create_account);
		type(screen, R.id.sign_user_id, email);
		type(screen, R.id.sign_user_password, "secret1");
		type(screen, R.id.sign_user_repassword, "secret1");
		click(screen, R.id.signup_button);
		// The progress container going away marks the end of the request; after that the tip must
		// report the existing address and no screen may open.
		waitFor("the answer", () -> screen.findViewById(R.id.progress_bar_container).getVisibility() == View.GONE);
		assertEquals(screen.getString(R.string.email_already_exist), tip());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void logInByEmailAndAWrongPassword() throws Exception {
		String email = newEmail();
		WebservicesUtil.signUp(new SignIn(email, "secret1", 0));
		final SignUpLoginActivity screen = open();
		click(screen, R.id.sign_in_with_email);
		type(screen, R.id.login_user_id, email);
		type(screen, R.id.login_user_password, "wrong12");
		click(screen, R.id.login_btn);
		waitFor("the answer", () -> screen.findViewById(R.id.progress_bar_container).getVisibility() == View.GONE);
		// A wrong password shows the uauthorized tip and keeps the form, so a retry with the right
		// password on the same screen signs in.
		assertEquals(screen.getString(R.string.uauthorized), tip());

		type(screen, R.id.login_user_password, "secret1");
		click(screen, R.id.login_btn);
		assertSignedIn(screen, email);
	}

	@Test
	public void recoverAPassword() throws Exception {
		String email = newEmail();
		WebservicesUtil.signUp(new SignIn(email, "secret1", 0));
		final SignUpLoginActivity screen = open();
		click(screen, R.id.sign_in_with_email);
		click(screen, R.id.forgotpwd_option);
		// The recovery form is left twice, once by its back button and once by system back, and
		// each time the login form must return with a working button.
		click(screen, R.id.back_pwd);
		assertTheLoginButtonFollowsTheLoginForm(screen, email);
		click(screen, R.id.forgotpwd_option);
		screen.onBackPressed();
		assertTheLoginButtonFollowsTheLoginForm(screen, email);
		click(screen, R.id.forgotpwd_option);
		// An address with no account fails with the Error_in_send_password toast and keeps the
		// recovery form open.
		type(screen, R.id.recover_pwd_email_id, "nobody." + email);
		click(screen, R.id.forrgot_pwd_btn);
		waitFor("the error", () -> screen.getString(R.string.Error_in_send_password).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.findViewById(R.id.forgot_pwd_layout).isShown());

		type(screen, R.id.recover_pwd_email_id, email);
		click(screen, R.id.forrgot_pwd_btn);
		// A known address returns to the login form with the send_password toast.
		waitFor("the login form", () -> screen.findViewById(R.id.login_layout).isShown());
		assertEquals(screen.getString(R.string.send_password), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.forgot_pwd_layout).isShown());
		assertTheLoginButtonFollowsTheLoginForm(screen, email);
	}

	/** Back on the login form from the recovery form, the login button goes on with its fields. */
	private static void assertTheLoginButtonFollowsTheLoginForm(SignUpLoginActivity screen, String email) {
		// The button must start disabled after leaving the recovery form and become enabled only
		// once both fields are filled.
		assertTrue(screen.findViewById(R.id.login_layout).isShown());
		assertFalse(screen.findViewById(R.id.login_btn).isEnabled());
		type(screen, R.id.login_user_id, email);
		type(screen, R.id.login_user_password, "secret1");
		assertTrue(screen.findViewById(R.id.login_btn).isEnabled());
	}

	@Test
	public void theCrossFadeEndsWithTheScreen() throws Exception {
		// The Choreographer is paused before the screen is built, then the test waits for the
		// first image of the cross-fade to reach full alpha.
		ShadowChoreographer.setPaused(true);
		ActivityController<SignUpLoginActivity> controller = Robolectric.buildActivity(SignUpLoginActivity.class).setup();
		final View first = controller.get().findViewById(R.id.first_image);
		waitWhileTimeRuns("the cross-fade", () -> first.getAlpha() < 1f);
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// After the screen is destroyed the looper runs 4 seconds and then 20 more half-second
		// steps; the alpha must not move in any of them, so the cross-fade stopped with the
		// screen.
		main.idleFor(Duration.ofSeconds(4));
		float alpha = first.getAlpha();
		for (int i = 0; i < 20; i++) {
			main.idleFor(Duration.ofMillis(500));
			assertEquals(alpha, first.getAlpha(), 0f);
		}
	}

	@Test
	public void facebookLogInWithAnAccountAndACancel() throws Exception {
		SignUpLoginActivity screen = open();
		// With no test account the login is cancelled: nothing starts and the screen stays open.
		click(screen, R.id.fb_login_button);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		String email = newEmail();
		// The test account is a JSON profile with an id, name, email, gender and picture, and its
		// picture URL must end up as the stored high-resolution avatar.
		LoginManager.setTestAccount("{\"id\":\"42\",\"name\":\"Kim Lee\",\"email\":\"" + email
				+ "\",\"gender\":\"female\",\"picture\":{\"data\":{\"url\":\"http://127.0.0.1:8089/kim.png\"}}}");
		click(screen, R.id.fb_login_button);
		assertSignedIn(screen, email);
		assertEquals("http://127.0.0.1:8089/kim.png", AlratroSPUtils.getInstance(screen).getPubAvtHRES(null));
	}

	@Test
	public void googleLogInWithAnAccountAndACancel() throws Exception {
		SignUpLoginActivity screen = open();
		click(screen, R.id.google_plus_login);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		String email = newEmail();
		// The Plus test account carries an email, a display name and a picture, and the display
		// name must be stored on the device.
		Plus.setTestAccount(email, "Sam Ray", 0, "http://127.0.0.1:8089/sam.png");
		click(screen, R.id.google_plus_login);
		assertSignedIn(screen, email);
		assertEquals("Sam Ray", AlratroSPUtils.getInstance(screen).getDisplayName());
	}

	@Test
	public void verifyAnEmailCodeOrResendIt() throws Exception {
		final SignUpLoginActivity host = open();
		String email = newEmail();
		// A pending verification gives the temporary id the dialog needs and a code the test can
		// read back.
		String tempUserId = backend.store().createPendingVerification(email, "secret1");
		VerificationDialog dialog = new VerificationDialog(host, tempUserId, "name",
				AccountManager.getInstance().getAccountTypes().get(0));
		dialog.show();
		int code = backend.store().verificationCode(tempUserId);
		((EditText) dialog.findViewById(R.id.verification_code)).setText(String.valueOf(code == 9999 ? 1000 : code + 1));
		dialog.findViewById(R.id.enter).performClick();
		waitFor("the refusal", () -> dialog.findViewById(R.id.progress_bar_container).getVisibility() == View.GONE);
		assertNull(shadowOf(host).getNextStartedActivity());
		// A refused code keeps the dialog open and starts nothing.
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.resend).performClick();
		waitFor("the resend", () -> "Send confirmation on your email".equals(ShadowToast.getTextOfLatestToast()));
		// The code is read again after the resend, so the test enters whatever the store holds
		// now.
		int newCode = backend.store().verificationCode(tempUserId);
		((EditText) dialog.findViewById(R.id.verification_code)).setText(String.valueOf(newCode));
		dialog.findViewById(R.id.enter).performClick();
		assertSignedIn(host, email);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theTermsAndTheAnonymityInformationPanels() {
		SignUpLoginActivity screen = open();
		TextView terms = (TextView) screen.findViewById(R.id.term_condition);
		// The terms text must carry exactly two link spans.
		assertEquals(2, ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class).length);

		// The information panel replaces the sign-up options and is left either by back_info or by
		// system back, each of which restores the options.
		click(screen, R.id.info);
		assertTrue(screen.findViewById(R.id.information_layout).isShown());
		assertFalse(screen.findViewById(R.id.signup_option_layout).isShown());
		click(screen, R.id.back_info);
		assertTrue(screen.findViewById(R.id.signup_option_layout).isShown());
		click(screen, R.id.info);
		screen.onBackPressed();
		assertTrue(screen.findViewById(R.id.signup_option_layout).isShown());
		assertFalse(screen.findViewById(R.id.information_layout).isShown());
	}
}
