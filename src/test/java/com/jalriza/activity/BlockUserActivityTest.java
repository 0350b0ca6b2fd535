/*
 * Tests reporting and blocking from a Timeline card through BlockUserActivity, checking the
 * backend store and the feed. The @Before method restarts the app and seeds one author's two posts
 * along with a bystander account. showTimeline opens HomeActivity and waits for the feed.
 * reportScreen taps the report option on the newest card and builds the screen from the intent
 * that tap started. refreshShows adds the bystander's post and pulls to refresh, then checks which
 * captions remain. showTimeline must run before the other two helpers because they use the home
 * and timeline fields it sets.
 */
package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.fragment.HotPostFragment;
import com.jalriza.fragment.TimelineFragment;
import com.jalriza.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

public class BlockUserActivityTest extends AppTest {

	private User author;
	/**
	 * Post and account ids: bystander writes the "fresh" post in refreshShows, and newer is added
	 * after older, so it is the card at child 1 that reportScreen taps.
	 */
	private long bystander, older, newer;
	/**
	 * Set by showTimeline and read by reportScreen and refreshShows.
	 */
	private HomeActivity home;
	private RecyclerView timeline;

	/** An author's two posts on the Timeline of a new start of the app, as another user sees it. */
	@Before
	public void twoPostsOfAnotherUser() throws Exception {
		newStart();
		bystander = signUp().getUserId();
		author = signUp();
		older = backend.store().addPost(author.getUserId(), "older", "a", Arrays.asList("t"), "PUBLIC", false);
		newer = backend.store().addPost(author.getUserId(), "newer", "b", Arrays.asList("t"), "PUBLIC", false);
	}

	private void showTimeline() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		timeline = (RecyclerView) TimelineFragment.getInstance().getView().findViewById(R.id.timeline_list);
		// Three items are two posts plus one leading row; the helpers read captions from child i +
		// 1 because row 0 holds no post.
		waitFor("the posts", () -> timeline.getAdapter().getItemCount() == 3);
		// A 3000-pixel-tall layout makes both post cards exist as children of the list.
		layOut(timeline, 3000);
	}

	/** A third user posts, then a pull-to-refresh of the Timeline shows just these captions. */
	private void refreshShows(String... captions) throws Exception {
		backend.store().addPost(bystander, "fresh", "c", Arrays.asList("t"), "PUBLIC", false);
		TimelineFragment.getInstance().onRefresh();
		// The expected count is the captions plus the leading row, so refreshShows("fresh",
		// "older") waits for 3 items.
		waitFor("the refresh", () -> timeline.getAdapter().getItemCount() == captions.length + 1);
		// The refresh changed the adapter's data, and children are rebuilt only on layout, so the
		// list is laid out again before reading them.
		timeline.layout(0, 0, 480, 3000);
		for (int i = 0; i < captions.length; i++) {
			assertEquals(captions[i], ((TextView) timeline.getChildAt(i + 1).findViewById(R.id.caption)).getText().toString());
		}
	}

	/** Report or block from the newest card's report option. */
	private BlockUserActivity reportScreen() {
		timeline.getChildAt(1).findViewById(R.id.report_abuse).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(BlockUserActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(BlockUserActivity.class, started).setup().get();
	}

	@Test
	public void reportingAnotherUsersPostStoresItAndHidesItFromTheFeedAlsoAfterARefresh() throws Exception {
		User reader = signUp();
		showTimeline();
		final BlockUserActivity screen = reportScreen();
		screen.findViewById(R.id.cb_spam).performClick();
		screen.findViewById(R.id.iv_block).performClick();
		// The reason is compared through the app's own string resource, and the wait also requires
		// the screen to finish, so both the stored report and the close are checked.
		waitFor("the report", () -> backend.store().hasReport(reader.getUserId(), newer, screen.getString(R.string.spamorscam))
				&& screen.isFinishing());
		// The reported post leaves the list without a refresh: the count drops from 3 to 2.
		waitFor("the hidden post", () -> timeline.getAdapter().getItemCount() == 2);
		timeline.layout(0, 0, 480, 3000);
		assertEquals("older", ((TextView) timeline.getChildAt(1).findViewById(R.id.caption)).getText().toString());
		// After a refresh the reported post stays out, while the new post appears above the older
		// one.
		refreshShows("fresh", "older");
	}

	@Test
	public void blockingTheAuthorStoresTheBlockClosesAndLeavesTheirPostsOutOfTheRefreshedFeed() throws Exception {
		final User reader = signUp();
		showTimeline();
		final BlockUserActivity screen = reportScreen();
		screen.findViewById(R.id.cb_block).performClick();
		screen.findViewById(R.id.iv_block).performClick();
		waitFor("the block", () -> backend.store().isBlocked(reader.getUserId(), author.getUserId()) && screen.isFinishing());
		waitFor("the confirmation", () -> screen.getString(R.string.Blocked).equals(ShadowToast.getTextOfLatestToast()));
		// Only "fresh" remains, so both of the blocked author's posts are left out of the
		// refreshed feed.
		refreshShows("fresh");
	}

	@Test
	public void aReportThatFailsLeavesTheHotPostsLikesAsTheyWere() throws Exception {
		signUp();
		showTimeline();
		final BlockUserActivity screen = reportScreen();
		screen.findViewById(R.id.cb_spam).performClick();
		// The backend stops after the reason is chosen but before sending, so only the report
		// request fails.
		backend.stop();
		try {
			screen.findViewById(R.id.iv_block).performClick();
			waitFor("the failure", () -> screen.getString(R.string.UNABLE_TO_POST_REPORT).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			backend = BackendServer.start(BackendServer.DEFAULT_PORT);
		}
		RecyclerView hot = (RecyclerView) HotPostFragment.getInstance().getView().findViewById(R.id.hot_post_list);
		layOut(hot, 3000);
		// Children 1 and 2 are the hot list's post cards, and both must still show zero likes.
		for (int i = 1; i <= 2; i++) {
			assertEquals("0", ((TextView) hot.getChildAt(i).findViewById(R.id.likes)).getText().toString());
		}
	}

	@Test
	public void theReportOptionOnYourOwnPostSaysSo() throws Exception {
		showTimeline();
		// No reader signs up here, so the viewer is the author from the setup, and the tapped card
		// is their own newest post.
		timeline.getChildAt(1).findViewById(R.id.report_abuse).performClick();
		// idle() runs queued main-looper work so the toast exists before it is read.
		idle();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("You cannot block your own post", ShadowToast.getTextOfLatestToast());
	}
}
