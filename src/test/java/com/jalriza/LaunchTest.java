/*
 * Robolectric tests of how the app starts: the launcher activity must finish and hand off to
 * WelcomeActivity, whose intro moves from WelcomeFragment to AnimationFragment and then shows the
 * two entry buttons. launch() is the shared entry, and it asserts the hand-off before building the
 * welcome screen, so a wrong target fails at once rather than later. The tests then wait on the
 * intro's stages in order. Some tests change shared state, the welcome-screen preference or the
 * inherited backend server. The backend test restarts the server in finally so that later tests
 * find it on the default port.
 */
package com.jalriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alratro.AlratroActivity;
import com.jalriza.activity.HomeActivity;
import com.jalriza.activity.WelcomeActivity;
import com.jalriza.fragment.AnimationFragment;
import com.jalriza.fragment.WelcomeFragment;
import com.jalriza.utils.AlratroSPUtils;

import org.junit.Test;

import backend.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppTest {

	/** The intent that the device's launcher sends. */
	private static Intent launcherIntent() {
		// Asks the package manager for this package's own launch intent, so the test starts
		// whatever activity the manifest marks as the launcher instead of naming a class.
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Starts the launcher and follows it to the screen that it opens. */
	static WelcomeActivity launch() {
		// setup() runs create, start and resume, and the launcher is expected to have started the
		// next screen and begun finishing within those calls.
		AlratroActivity launcher = Robolectric.buildActivity(AlratroActivity.class, launcherIntent()).setup().get();
		assertTrue(launcher.isFinishing());
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// intent can be read only once.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		// Building WelcomeActivity from the captured intent keeps whatever the launcher put on it.
		return Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
	}

	@Test
	public void launcherRunsTheIntroUntilTheTwoButtons() throws Exception {
		WelcomeActivity welcome = launch();
		// Before any time runs, the container already holds WelcomeFragment.
		assertTrue(welcome.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof WelcomeFragment);

		// The first argument names the awaited stage, so a timeout says which part of the intro
		// never came.
		waitWhileTimeRuns("the intro to reach AnimationFragment", () ->
				welcome.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof AnimationFragment);
		waitWhileTimeRuns("the two buttons", () ->
				welcome.findViewById(R.id.buttons_layout).getVisibility() == View.VISIBLE);
		// isShown also requires every ancestor to be visible, so this checks that the buttons can
		// be seen and not only that their own flag is set.
		assertTrue(welcome.findViewById(R.id.start_sharing).isShown());
		assertTrue(welcome.findViewById(R.id.just_looking).isShown());
	}

	@Test
	public void aReturningVisitorSkipsTheWelcomeScreen() {
		// The preference is written before launch, so WelcomeActivity reads it during setup and
		// forwards to HomeActivity while finishing.
		AlratroSPUtils.getInstance(RuntimeEnvironment.getApplication()).setShowWelcomeScreen(false);
		WelcomeActivity welcome = launch();
		assertTrue(welcome.isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void appStartRegistersTheDeviceAndStoresThePushId() throws Exception {
		final AlratroSPUtils preferences = AlratroSPUtils.getInstance(RuntimeEnvironment.getApplication());
		// The device token is awaited before any activity is built, so it comes from the
		// application starting alone; the push id is awaited only after the intro reaches
		// AnimationFragment.
		waitWhileTimeRuns("the device token", () -> !preferences.getDeviceToken().isEmpty());

		WelcomeActivity welcome = launch();
		waitWhileTimeRuns("AnimationFragment", () ->
				welcome.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof AnimationFragment);
		waitWhileTimeRuns("the push id", () -> preferences.getPushId() != 0);
	}

	@Test
	public void theAppStartsWithTheBackendDown() throws Exception {
		// With the shared server stopped, every request the app makes during the intro fails.
		backend.stop();
		try {
			WelcomeActivity welcome = launch();
			waitWhileTimeRuns("AnimationFragment", () ->
					welcome.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof AnimationFragment);
			// Half a second of real time lets a failing request return, and idle() then runs its
			// callback on the main looper before the push id and the container are checked.
			Thread.sleep(500);
			idle();
			assertEquals(0, AlratroSPUtils.getInstance(welcome).getPushId());
			assertTrue(welcome.findViewById(R.id.fragment_container).isShown());
		} finally {
			// The server is restarted in finally and the inherited field reassigned, so later
			// tests get a live server even when an assertion here fails.
			backend = BackendServer.start(BackendServer.DEFAULT_PORT);
		}
	}

	@Test
	public void aGuestWhoIsJustLookingBrowsesHome() throws Exception {
		WelcomeActivity welcome = launch();
		// The null check is needed because findViewById returns null until the layout holding the
		// buttons is in the hierarchy.
		waitWhileTimeRuns("the two buttons", () -> welcome.findViewById(R.id.buttons_layout) != null
				&& welcome.findViewById(R.id.buttons_layout).getVisibility() == View.VISIBLE);
		welcome.findViewById(R.id.just_looking).performClick();
		assertTrue(welcome.isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// A guest who only looks leaves the signed-in user id at 0.
		assertEquals(0, JalriZa.getInstance().getSignedInUserId());
	}

	@Test
	public void leavingTheIntroWithinHalfASecondCrashesNothing() {
		// The screen is created and torn down at once; one second of main-looper time then runs
		// any step the intro had scheduled, and the test passes if nothing throws.
		Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theTwoButtonsStillShowWhenTheScreenLocksAsTheyAreAboutToFadeIn() throws Exception {
		// Built without an intent, WelcomeActivity is started directly, skipping the launcher.
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity welcome = controller.get();
		waitWhileTimeRuns("AnimationFragment", () ->
				welcome.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof AnimationFragment);
		// Pausing and resuming right after AnimationFragment appears stands for a screen lock just
		// before the fade-in, and the next wait checks that the buttons still appear.
		controller.pause().resume();
		waitWhileTimeRuns("the two buttons", () -> welcome.findViewById(R.id.buttons_layout).getVisibility() == View.VISIBLE);
	}
}
