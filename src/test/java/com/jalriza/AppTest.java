/*
 * Base class for Robolectric tests that run the app against a local BackendServer and a chat
 * server reached over XMPP. The main looper is paused, so UI-thread work runs only when a test
 * drives it through waitFor, waitWhileTimeRuns or idle, while network calls answer on their own
 * threads. Helpers sign users up and in, open a second connection as another device, and lay out
 * and touch views as a device would. The backend starts once per test class; newStart restarts it
 * and clears static app state that would otherwise carry over between tests.
 */
package com.jalriza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.account.AccountManager;
import com.jalriza.activity.Singleton;
import com.jalriza.controller.DataController;
import com.jalriza.fragment.DidYouKnowFragment;
import com.jalriza.fragment.HotPostFragment;
import com.jalriza.fragment.TimelineFragment;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.model.SignIn;
import com.jalriza.model.User;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;
import com.quavavel.czcommons.util.JsonUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * Runs the app in Robolectric against the backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

	/**
	 * Shared by all tests of the class; newStart replaces it with a fresh server.
	 */
	protected static BackendServer backend;

	@BeforeClass
	public static void startBackend() {
		backend = BackendServer.start(BackendServer.DEFAULT_PORT);
	}

	/**
	 * As a new start of the app against an empty backend: no feed fragment, cached list or fetish
	 * list is left from another test.
	 */
	protected static void newStart() {
		// The fragments, the post cache and the fetish list live in static fields, so without this
		// reset a test would see another test's data.
		ReflectionHelpers.setStaticField(TimelineFragment.class, "timelineFragment", null);
		ReflectionHelpers.setStaticField(HotPostFragment.class, "hotPostFragment", null);
		ReflectionHelpers.setStaticField(DidYouKnowFragment.class, "didYouKnowFragment", null);
		ReflectionHelpers.setStaticField(DataController.class, "postsMap", new HashMap<>());
		Singleton.getInstance().fetishArrayList = null;
		// The old server is stopped first so that the port is free for the new one.
		backend.stop();
		backend = BackendServer.start(BackendServer.DEFAULT_PORT);
	}

	/** Lays a list out 480 pixels wide and the given height, as a screen would. */
	protected static void layOut(View list, int height) {
		// Measuring must come before layout. Both use exact sizes, so the list is laid out as on a
		// screen 480 pixels wide.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, height);
	}

	/** A fling at the end of a list laid out 800 pixels high, as a finger pages on. */
	protected static void flingAtEnd(RecyclerView list) {
		layOut(list, 800);
		// scrollToPosition takes effect only on the next layout pass, which is why layout is
		// called again.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		list.layout(0, 0, 480, 800);
		// A positive y velocity flings toward the end of the list.
		list.fling(0, 5000);
	}

	/** Taps a post row's delete option and confirms it in the dialog. */
	protected static void deleteAndConfirm(View row) {
		// The latest dialog must be an AlertDialog, or the cast fails.
		row.findViewById(R.id.delete_post).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** A finger tap in the middle of a view inside a list. */
	protected static void tap(View target, View list) {
		// Example: a 100x40 target at (10, 20) inside a row whose top is at 200 in the list gives
		// x = 50 + 10 = 60 and y = 20 + 20 + 200 = 240. The target must lie inside the list,
		// because the loop walks up the parents until it reaches the list.
		int x = target.getWidth() / 2, y = target.getHeight() / 2;
		for (View view = target; view != list; view = (View) view.getParent()) {
			x += view.getLeft();
			y += view.getTop();
		}
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point make a tap, not a drag or a long press.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Counts the addresses made in this JVM. Together with nanoTime, it keeps every address
	 * unique, so a sign-up never collides with an existing account.
	 */
	private static int users;

	protected static String newEmail() {
		return "user" + (++users) + "." + System.nanoTime() + "@mail.example";
	}

	/** Signs a new user up on the backend and keeps them as the app's user, as sign-up does. */
	protected static User signUp() {
		// Uses a fixed password, and the response body is parsed into the User.
		CZResponse response = WebservicesUtil.signUp(new SignIn(newEmail(), "secret1", 0));
		User user = (User) JsonUtil.toModel(response.getResponseString(), User.class);
		AlratroSPUtils preferences = AlratroSPUtils.getInstance(RuntimeEnvironment.getApplication());
		// Stores the user and both avatar URLs as the app's current user, so each call replaces
		// the previous user.
		preferences.setUser(user);
		preferences.setPubAvtHRES(user.getPubAvtHRES());
		preferences.setAnoAvtHRES(user.getAnoAvtHRES());
		return user;
	}

	/** Signs the user in to the chat server as XMPPUtil does; returns the chat account. */
	protected static String chatLogin(User user) throws NetworkException {
		return AccountManager.getInstance().addAccount(String.valueOf(user.getUserId()),
				user.getOpenfirePWD(), AccountManager.getInstance().getAccountTypes().get(0), true, true, false);
	}

	/** The user on another device: a plain connection to the chat server. */
	protected static XMPPConnection otherDevice(User user) throws XMPPException {
		ConnectionConfiguration configuration = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		// Security is turned off, and the session's resource is "other".
		configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(configuration);
		connection.connect();
		connection.login(String.valueOf(user.getUserId()), user.getOpenfirePWD(), "other");
		return connection;
	}

	/** A chat between a new user signed in to the app and a new user on another device. */
	protected static final class Conversation {
		/**
		 * Field initialisers run before the constructor body: me and then other are signed up, so
		 * the app's stored user is other until the constructor sets me back.
		 */
		public final User me = signUp(), other = signUp();
		/**
		 * The friend's chat address is the other user's id at the chat domain the tests use.
		 */
		public final String account, friend = other.getUserId() + "@localhost";
		public final XMPPConnection otherDevice;
		/** The chat messages that reach the other device. */
		public final PacketCollector inbox;

		public Conversation() throws Exception {
			// Needed because the second signUp left other as the app's user.
			AlratroSPUtils.getInstance(RuntimeEnvironment.getApplication()).setUser(me);
			account = chatLogin(me);
			otherDevice = otherDevice(other);
			// Collects only chat-type messages that reach the other device.
			inbox = otherDevice.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		}
	}

	/**
	 * Runs the UI thread's due work until the condition holds, while background requests answer.
	 * Each round runs a bounded number of tasks, as a screen's endless animation brings its next
	 * frame due again and again.
	 */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		waitFor(what, condition, false);
	}

	/** As waitFor, with the clock running, for screens whose steps are timed. */
	protected static void waitWhileTimeRuns(String what, Callable<Boolean> condition) throws Exception {
		waitFor(what, condition, true);
	}

	private static void waitFor(String what, Callable<Boolean> condition, boolean timeRuns) throws Exception {
		// The 30-second limit uses real time, not the looper's clock, so it holds whatever happens
		// to the clock.
		long end = System.currentTimeMillis() + 30000;
		// When the condition is already true, the method returns at once without running any task.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out waiting for " + what);
			}
			if (timeRuns) {
				// Advances the paused clock by 50 ms and runs the tasks that come due.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			} else {
				// Runs only tasks that are already due, without moving the clock.
				idle();
			}
			// A real pause lets background threads deliver their results between rounds.
			Thread.sleep(20);
		}
	}

	/** Runs the UI thread's due tasks, at most twenty. */
	protected static void idle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Stops after twenty tasks or as soon as nothing is due, so each call returns even while
		// new work keeps being queued.
		for (int i = 0; i < 20 && !main.isIdle(); i++) {
			main.runOneTask();
		}
	}
}
