/*
 * Drives SettingsActivity under Robolectric against the backend store from AppTest. Each test
 * signs up, opens the screen, clicks its switches or rows, and checks the outcome in three places:
 * the backend store, the device preferences read through AlratroSPUtils, and the views or started
 * intents. Results that arrive later are polled with waitFor, while immediate view changes are
 * asserted directly.
 */
package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.asynctasks.PrivacySelectionAsyncTask;
import com.jalriza.model.ChangePrivacy;
import com.jalriza.model.NotificationSettings;
import com.jalriza.model.User;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.utils.AlratroSPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTest {

	private static SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Reads the JSON the backend store holds for the user's notification settings and parses it
	 * into a NotificationSettings, so each poll sees the latest saved values.
	 */
	private static NotificationSettings stored(User user) {
		return (NotificationSettings) JsonUtil.toModel(backend.store().notificationSettingsOf(user.getUserId()),
				NotificationSettings.class);
	}

	@Test
	public void notificationTogglesAreSavedOnTheBackendAndTheDevice() throws Exception {
		final User user = signUp();
		final SettingsActivity screen = open();
		// The comment switch starts selected for a new user, and one click deselects it at once,
		// before the backend has answered.
		assertTrue(screen.findViewById(R.id.switch_new_comment).isSelected());
		screen.findViewById(R.id.switch_new_comment).performClick();
		assertFalse(screen.findViewById(R.id.switch_new_comment).isSelected());
		waitFor("the saved comment setting", () -> !stored(user).isComment());
		screen.findViewById(R.id.switch_like).performClick();
		// Both flags must be off here, so turning off likes must not reset the comment setting
		// saved just before.
		waitFor("the saved like setting", () -> !stored(user).isLike() && !stored(user).isComment());
		waitFor("the settings on the device", () -> !AlratroSPUtils.getInstance(screen).getNotificationSettings().isLike());
		// Only the toggled kinds change on the device, so posts stay on.
		assertTrue(AlratroSPUtils.getInstance(screen).getNotificationSettings().isPost());

		// A token the backend does not accept makes the next save fail, which the screen reports
		// with the Cannot_update_the_settings toast.
		AlratroSPUtils.getInstance(screen).setAuthToken("not-the-token");
		screen.findViewById(R.id.switch_new_post).performClick();
		waitFor("the error", () -> screen.getString(R.string.Cannot_update_the_settings).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPublicUserTurnsAnonymousAndAnAnonymousOneIsSentToSignIn() throws Exception {
		final User user = signUp();
		final SettingsActivity screen = open();
		// For a public user the first click switches to ANONYMOUS, and the backend, the stored
		// preference and the label must all agree.
		screen.findViewById(R.id.switch_privacy).performClick();
		waitFor("the privacy", () -> "ANONYMOUS".equals(backend.store().user(user.getUserId()).getPrivacy())
				&& "ANONYMOUS".equals(AlratroSPUtils.getInstance(screen).getPrivacy(null))
				&& "ANONYMOUS".equals(((android.widget.TextView) screen.findViewById(R.id.user_privacy)).getText().toString()));

		// Once the user is anonymous, the same switch sends them to SignUpLoginActivity with a
		// change_privacy extra instead of changing privacy in place.
		screen.findViewById(R.id.switch_privacy).performClick();
		Intent signIn = shadowOf(screen).getNextStartedActivity();
		assertEquals(SignUpLoginActivity.class.getName(), signIn.getComponent().getClassName());
		assertTrue(signIn.hasExtra("change_privacy"));
	}

	@Test
	public void thePrivacyTaskShowsTheNewPrivacy() throws Exception {
		signUp();
		final SettingsActivity screen = open();
		ChangePrivacy anonymous = new ChangePrivacy();
		anonymous.setPrivacy("ANONYMOUS");
		// Runs the task directly, without the switch, to check that its result alone updates the
		// privacy label.
		new PrivacySelectionAsyncTask(screen, anonymous).execute();
		waitFor("the privacy", () -> "ANONYMOUS".equals(((android.widget.TextView) screen.findViewById(R.id.user_privacy)).getText().toString()));
	}

	@Test
	public void linksOpenTheirSitesAndRatingOpensTheStore() {
		signUp();
		SettingsActivity screen = open();
		// rows and links are paired by index, so both arrays must keep the same length and order:
		// the first row must open the first link, and so on.
		int[] rows = { R.id.ll_like_us, R.id.ll_follow_twitter, R.id.ll_follow_tumblr, R.id.ll_about,
				R.id.ll_feedback, R.id.ll_terms_of_service, R.id.ll_privacy_policy };
		int[] links = { R.string.fb_link, R.string.twitter_link, R.string.tumblr_link, R.string.about_link,
				R.string.feedback_link, R.string.terms_link, R.string.privacy_link };
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i]).performClick();
			Intent site = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, site.getAction());
			assertEquals(screen.getString(links[i]), site.getDataString());
		}
		// Rating opens the store details URI built from the app's package name rather than a web
		// link.
		screen.findViewById(R.id.ll_rate_app).performClick();
		assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
				shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
