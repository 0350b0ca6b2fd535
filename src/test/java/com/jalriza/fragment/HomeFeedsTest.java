/*
 * Drives the Home screen end to end against the test backend. Posts are stored first, HomeActivity
 * is launched, and each tab's list is read once it holds the expected number of rows. list() picks
 * a tab in the pager and waits on its adapter's item count, while captions() and card() lay the
 * list out and read or find cards by caption. Clicks on a card are checked through the activities
 * they start or through the backend store. Loading runs in the background, so every check on
 * fetched data is wrapped in waitFor.
 */
package com.jalriza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalriza.AppTest;
import com.jalriza.R;
import com.dorrotro.android.file.BackgroundExecuter;
import com.jalriza.activity.BlockUserActivity;
import com.jalriza.activity.HomeActivity;
import com.jalriza.adapter.PostAdapter;
import com.jalriza.bgrequester.extra.SharePostRequester;
import com.jalriza.model.PostBeforeShare;
import com.jalriza.model.User;

import org.junit.Before;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFeedsTest extends AppTest {

	/** As a new start of the app: no feed fragments or cached lists are left from another test. */
	@Before
	public void newProcess() {
		newStart();
	}

	/**
	 * Stores a public post with two tags straight in the backend and returns its id. didYouKnow
	 * marks the post for the did-you-know tab, the only one that shows it alone.
	 */
	private static long post(User author, String caption, boolean didYouKnow) {
		return backend.store().addPost(author.getUserId(), caption, "content of " + caption,
				Arrays.asList("tag1", "tag2"), "PUBLIC", didYouKnow);
	}

	/** A new author's 25 posts, captioned with the prefix and their number, the newest last. */
	private static User twentyFivePosts(String caption) {
		// Posts 1 to 25 are stored in order, so number 25 is the newest, and a first page of 20
		// leaves 5 for the next page.
		User author = signUp();
		for (int i = 1; i <= 25; i++) {
			post(author, caption + i, false);
		}
		return author;
	}

	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * The list of a Home tab, once it holds the given number of posts; the three feeds have
	 * MaterialViewPager's header row above them, the read list none.
	 */
	private static RecyclerView list(final HomeActivity home, int tab, int listId, final int posts) throws Exception {
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
		pager.setCurrentItem(tab);
		// The fragment for the tab is asked for its view to find the list. Tabs 1 and 2 share the
		// hot_post_list id, so the lookup must go through that tab's own view.
		final RecyclerView list = (RecyclerView) ((android.support.v4.app.Fragment) pager.getAdapter()
				.instantiateItem(pager, tab)).getView().findViewById(listId);
		// For example, tab 0 with 3 posts waits for 4 items, while the read list on tab 3 with 1
		// post waits for 1.
		final int rows = tab == 3 ? posts : posts + 1;
		waitFor("the posts", () -> list.getAdapter().getItemCount() == rows);
		return list;
	}

	/** The captions that a feed list shows, below MaterialViewPager's header row. */
	private static List<String> captions(RecyclerView list) {
		layOut(list, 50000);
		List<String> captions = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView caption = (TextView) list.getChildAt(i).findViewById(R.id.caption);
			// Rows without a caption view, such as the header, are left out.
			if (caption != null) {
				captions.add(caption.getText().toString());
			}
		}
		return captions;
	}

	private static View card(RecyclerView list, String caption) {
		// Lays the list out first, so the rows searched are the current ones.
		captions(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.caption);
			if (text != null && caption.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no card " + caption);
	}

	@Test
	public void theFeedsShowTheBackendsPostsNewestFirst() throws Exception {
		User author = signUp();
		post(author, "feed one", false);
		post(author, "feed two", true);
		post(author, "feed three", false);
		HomeActivity home = home();
		List<String> timeline = captions(list(home, 0, R.id.timeline_list, 3));
		// Only the first three captions are compared, and they must run newest first.
		assertEquals(Arrays.asList("feed three", "feed two", "feed one"), timeline.subList(0, 3));
		// The hot-post tab lists all three posts, in an order not checked; the did-you-know tab
		// lists only the post stored with didYouKnow set.
		assertEquals(3, captions(list(home, 1, R.id.hot_post_list, 3)).size());
		assertEquals(Arrays.asList("feed two"), captions(list(home, 2, R.id.hot_post_list, 1)));
	}

	@Test
	public void aSearchFiltersTheShownListByCaption() throws Exception {
		User author = signUp();
		post(author, "red apple", false);
		post(author, "green pear", false);
		HomeActivity home = home();
		RecyclerView timeline = list(home, 0, R.id.timeline_list, 2);
		// The search applies to the list already shown, so after idle only "red apple" remains.
		home.onQueryTextChange("apple");
		idle();
		assertEquals(Arrays.asList("red apple"), captions(timeline));
	}

	@Test
	public void aPostGoesOnTheReadListAndOffItAgain() throws Exception {
		User reader = signUp();
		final long id = post(reader, "to read", false);
		HomeActivity home = home();
		RecyclerView timeline = list(home, 0, R.id.timeline_list, 1);
		TextView add = (TextView) card(timeline, "to read").findViewById(R.id.add_readlist);
		add.performClick();
		waitFor("the read list", () -> backend.store().readList(reader.getUserId()).contains(id));
		// The button is marked selected once the post is on the read list.
		assertTrue(add.isSelected());

		ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, 3)).onRefresh();
		final RecyclerView readList = list(home, 3, R.id.timeline_list, 1);
		// The same button on the read list takes the post off again, both on the backend and from
		// the shown list.
		card(readList, "to read").findViewById(R.id.add_readlist).performClick();
		waitFor("the removal", () -> backend.store().readList(reader.getUserId()).isEmpty() && captions(readList).isEmpty());
	}

	@Test
	public void aGuestWhoAddsToTheReadListIsSentToSignIn() throws Exception {
		post(signUp(), "guest view", false);
		// A stored user id of 0 makes the viewer a guest.
		com.jalriza.utils.AlratroSPUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setUserId(0);
		HomeActivity home = home();
		card(list(home, 0, R.id.timeline_list, 1), "guest view").findViewById(R.id.add_readlist).performClick();
		assertEquals(com.jalriza.activity.SignUpLoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sharingAPostSendsItsLink() throws Exception {
		post(signUp(), "shared", false);
		HomeActivity home = home();
		card(list(home, 0, R.id.timeline_list, 1), "shared").findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text carries the post's link, which contains "/post/".
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/post/"));
	}

	@Test
	public void deletingYourOwnPostAfterTheConfirmDialog() throws Exception {
		final long id = post(signUp(), "mine", false);
		HomeActivity home = home();
		final RecyclerView timeline = list(home, 0, R.id.timeline_list, 1);
		deleteAndConfirm(card(timeline, "mine"));
		waitFor("the deletion", () -> !backend.store().hasPost(id) && captions(timeline).isEmpty());
	}

	@Test
	public void afterADeletionTheRowsBelowReportEditAndDeleteTheirOwnPosts() throws Exception {
		User other = signUp(), me = signUp();
		// Stored in the order last, theirs, gone, top, so the feed shows top, gone, theirs, last.
		final long last = post(me, "mine last", false), theirs = post(other, "theirs", false);
		final long gone = post(me, "mine gone", false);
		post(me, "mine top", false);
		HomeActivity home = home();
		final RecyclerView timeline = list(home, 0, R.id.timeline_list, 4);
		// Deleting "gone" moves the two rows below it up, and their clicks must still act on their
		// own posts.
		deleteAndConfirm(card(timeline, "mine gone"));
		waitFor("the deletion", () -> !backend.store().hasPost(gone) && captions(timeline).size() == 3);
		card(timeline, "theirs").findViewById(R.id.report_abuse).performClick();
		assertEquals(BlockUserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Report-abuse opens the block screen and leaves the reported post in PostAdapter's static
		// post, which must be the other user's post.
		assertEquals(theirs, PostAdapter.getPost().getPostId());
		card(timeline, "mine last").findViewById(R.id.edit_post).performClick();
		// Edit sets the same static post to the clicked row's post.
		assertEquals(last, PostAdapter.getPost().getPostId());
		deleteAndConfirm(card(timeline, "mine last"));
		waitFor("the second deletion", () -> !backend.store().hasPost(last) && captions(timeline).size() == 2);
	}

	@Test
	public void aClearedSearchShowsASharedPostAndNotADeletedOne() throws Exception {
		User me = signUp();
		final long gone = post(me, "red apple", false);
		HomeActivity home = home();
		final RecyclerView timeline = list(home, 0, R.id.timeline_list, 1);
		// Shares a new post through the requester in the background; its caption is stored encoded
		// and must show decoded.
		BackgroundExecuter.getInstance().execute(new SharePostRequester(new PostBeforeShare(me.getUserId(),
				"green%20pear", "fresh%20fruit", new ArrayList<>(Arrays.asList("tag1")), 0, 0, "PUBLIC")));
		// Waits until the shared post shows in the same timeline, making 2 posts.
		list(home, 0, R.id.timeline_list, 2);
		deleteAndConfirm(card(timeline, "red apple"));
		waitFor("the deletion", () -> !backend.store().hasPost(gone) && captions(timeline).size() == 1);
		home.onQueryTextChange("pear");
		// After a search and then a cleared search, the list must hold the shared post and must
		// not bring back the deleted one.
		home.onQueryTextChange("");
		assertEquals(Arrays.asList("green pear"), captions(timeline));
	}

	@Test
	public void aPageLoadedDuringASearchStaysWhenTheSearchIsCleared() throws Exception {
		twentyFivePosts("paged ");
		HomeActivity home = home();
		list(home, 1, R.id.hot_post_list, 20);
		home.onQueryTextChange("paged 2");
		// If the first page holds the 20 newest posts, paged 25 down to paged 6, the search "paged
		// 2" keeps the six from paged 20 to paged 25. The fling at their end then loads the next
		// page.
		flingAtEnd(list(home, 1, R.id.hot_post_list, 6));
		// The next page's five posts are added to the six shown, making 11 while the search is
		// still on.
		list(home, 1, R.id.hot_post_list, 11);
		home.onQueryTextChange("");
		// Clearing the search shows all 25 posts, including the page loaded during the search.
		list(home, 1, R.id.hot_post_list, 25);
	}

	@Test
	public void anEmptyFeedShowsItsEmptyState() throws Exception {
		signUp();
		HomeActivity home = home();
		// With no posts stored, the timeline's empty view must become visible once loading ends.
		final View empty = TimelineFragment.getInstance().getView().findViewById(R.id.empty_view);
		waitFor("the empty state", () -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void notificationsAndRecommendedShowOverTheTabs() throws Exception {
		signUp();
		HomeActivity home = home();
		shadowOf(home).clickMenuItem(R.id.action_notifications);
		idle();
		RecyclerView notifications = (RecyclerView) home.findViewById(R.id.home_container).findViewById(R.id.recyclerview);
		// Notifications open in home_container over the pager, which stays hidden until back is
		// pressed; their list is expected to hold 10 items.
		assertEquals(10, notifications.getAdapter().getItemCount());
		assertFalse(home.findViewById(R.id.home_pager).isShown());
		home.onBackPressed();
		assertTrue(home.findViewById(R.id.home_pager).isShown());
		shadowOf(home).clickMenuItem(R.id.action_recommended);
		idle();
		assertTrue(home.getFragmentManager().findFragmentById(R.id.home_container) instanceof RecommendedFragment);
	}

	@Test
	public void theUpgradeCheckRunsAtStartAndShowsTheUpgradeDialog() throws Exception {
		signUp();
		// The backend now requires major version 2 or above, and the start-up check must then show
		// the upgrade dialog.
		backend.store().setMinMajorVersion(2);
		home();
		waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFeedRefreshesAndLoadsTheNextPageAtItsEnd() throws Exception {
		User author = twentyFivePosts("page post ");
		HomeActivity home = home();
		RecyclerView timeline = list(home, 0, R.id.timeline_list, 20);
		// Position 20 is the last post row of the first page, after the header. Scrolling there at
		// a normal size puts the list at its end, so the fling asks for the next page.
		layOut(timeline, 800);
		timeline.scrollToPosition(20);
		timeline.layout(0, 0, 480, 800);
		timeline.fling(0, 5000);
		list(home, 0, R.id.timeline_list, 25);

		post(author, "newest", false);
		// A refresh must put the newest post first again.
		TimelineFragment.getInstance().onRefresh();
		waitFor("the refresh", () -> captions(timeline).get(0).equals("newest"));
	}

	@Test
	public void afterARefreshTheTimelineAndHotPostsPageOnFromTheirFirstPage() throws Exception {
		twentyFivePosts("paged ");
		HomeActivity home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
		for (int tab = 0; tab < 2; tab++) {
			int id = tab == 0 ? R.id.timeline_list : R.id.hot_post_list;
			// For the timeline and then the hot posts: load the second page, refresh, and check
			// that the count falls back to 20. The next fling must then load the second page
			// again, not a page after it.
			flingAtEnd(list(home, tab, id, 20));
			list(home, tab, id, 25);
			((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, tab)).onRefresh();
			flingAtEnd(list(home, tab, id, 20));
			list(home, tab, id, 25);
		}
	}
}
