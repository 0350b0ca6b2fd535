/*
 * Exercises post publishing, the tag picker and post editing under Robolectric against the backend
 * store from AppTest. Tests seed posts straight into the store, drive SharePostActivity,
 * PopularTagActivity and EditPostActivity through their views, and pass results between screens
 * with receiveResult, as the framework would. tip reads the latest popup text, rows reads the
 * visible tag or caption texts of a list, and pickTag runs the round trip from the new-post screen
 * to the picker and back. Every test begins with newStart from AppTest.
 */
package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalriza.AppTest;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.controller.DataController;
import com.jalriza.fragment.TimelineFragment;
import com.jalriza.listener.PopularTagResponseListener;
import com.jalriza.model.Post;
import com.jalriza.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharePostActivityTest extends AppTest {

	@Before
	public void newProcess() {
		newStart();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Validation errors appear as a popup window, so the newest popup's content view holds the
	 * message being checked.
	 */
	private static String tip() {
		return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString();
	}

	private static List<String> rows(RecyclerView list) {
		// Lays the list out tall so that rows past the screen get child views; children with
		// neither a tag_view nor a caption add nothing to the result.
		layOut(list, 4000);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Tag rows carry tag_view and post cards carry caption, which lets one helper serve
			// both the picker and the timeline.
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tag_view);
			if (text == null) {
				text = (TextView) list.getChildAt(i).findViewById(R.id.caption);
			}
			if (text != null) {
				rows.add(text.getText().toString());
			}
		}
		return rows;
	}

	/** Picks a tag in PopularTagActivity, as the new-post screen asks for one. */
	private static void pickTag(SharePostActivity share, String typed) throws Exception {
		share.findViewById(R.id.add_tag).performClick();
		Intent request = shadowOf(share).getNextStartedActivity();
		assertEquals(PopularTagActivity.class.getName(), request.getComponent().getClassName());
		// The picker is built from the very intent the share screen started, so its result can be
		// delivered back under the same request.
		PopularTagActivity picker = Robolectric.buildActivity(PopularTagActivity.class, request).setup().get();
		final RecyclerView list = (RecyclerView) picker.findViewById(R.id.tag_list);
		SearchView search = (SearchView) shadowOf(picker).getOptionsMenu().findItem(R.id.action_search).getActionView();
		search.setQuery(typed, false);
		// The typed text must show up as a row even for a tag no post uses yet, as the later pick
		// of brand new shows.
		waitWhileTimeRuns("the tag " + typed, () -> rows(list).contains(typed));
		// The index from rows is used as a child index, which holds while every child of the list
		// is a tag row.
		list.getChildAt(rows(list).indexOf(typed)).findViewById(R.id.tag_view).performClick();
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent to the share screen, as the framework would on
		// return.
		shadowOf(share).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void publishingAPostWithTwoTagsPutsItOnTopOfTheTimelineAndInTheStories() throws Exception {
		User user = signUp();
		// One stored post gives two timeline items before publishing; the wait after sharing
		// expects three.
		backend.store().addPost(user.getUserId(), "earlier", "earlier content", Arrays.asList("seaside"), "PUBLIC", false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final RecyclerView timeline = (RecyclerView) TimelineFragment.getInstance().getView().findViewById(R.id.timeline_list);
		waitFor("the timeline", () -> timeline.getAdapter().getItemCount() == 2);

		shadowOf(home).clickMenuItem(R.id.action_new_post);
		final SharePostActivity share = Robolectric.buildActivity(SharePostActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// A two-letter title fails with the caption error even though the content is long enough;
		// then a good title with five-letter content fails with the content error.
		type(share, R.id.add_title, "ab");
		type(share, R.id.write_content, "long enough");
		share.findViewById(R.id.send_post).performClick();
		assertEquals(share.getString(R.string.add_caption_validation_error), tip());
		type(share, R.id.add_title, "My first story");
		type(share, R.id.write_content, "short");
		share.findViewById(R.id.send_post).performClick();
		assertEquals(share.getString(R.string.add_content_validation_error), tip());

		// One tag already in use and one new tag; the new one contains a space, which is sent
		// encoded.
		pickTag(share, "seaside");
		pickTag(share, "brand new");
		type(share, R.id.write_content, "A story by the sea");
		share.findViewById(R.id.send_post).performClick();
		waitFor("the shared post", () -> share.isFinishing() && timeline.getAdapter().getItemCount() == 3);
		// The new post is on top, and the copy kept by DataController has its tags and content
		// URL-encoded, with spaces as %20.
		assertEquals("My first story", rows(timeline).get(0));
		Post shared = DataController.getInstance().getMySharedPost().get(0);
		assertEquals(Arrays.asList("seaside", "brand%20new"), shared.getTags());
		assertEquals("A%20story%20by%20the%20sea", shared.getContent());
	}

	@Test
	public void theTagPickerListsTheTagsInUse() throws Exception {
		User user = signUp();
		// lake is used by two posts and forest by one, so the expected order puts lake first.
		backend.store().addPost(user.getUserId(), "one", "content one", Arrays.asList("forest", "lake"), "PUBLIC", false);
		backend.store().addPost(user.getUserId(), "two", "content two", Arrays.asList("lake"), "PUBLIC", false);
		PopularTagActivity picker = Robolectric.buildActivity(PopularTagActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) picker.findViewById(R.id.tag_list);
		waitFor("the tags", () -> rows(list).size() == 2);
		assertEquals(Arrays.asList("lake", "forest"), rows(list));
	}

	@Test
	public void theTagPickerFiltersEachTagOnceAfterTheSearchIsCleared() throws Exception {
		User user = signUp();
		backend.store().addPost(user.getUserId(), "one", "content one", Arrays.asList("forest", "lake"), "PUBLIC", false);
		PopularTagActivity picker = Robolectric.buildActivity(PopularTagActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) picker.findViewById(R.id.tag_list);
		waitFor("the tags", () -> rows(list).size() == 2);
		SearchView search = (SearchView) shadowOf(picker).getOptionsMenu().findItem(R.id.action_search).getActionView();
		// Filtering, clearing and filtering again must give lake exactly once.
		search.setQuery("f", false);
		search.setQuery("", false);
		search.setQuery("l", false);
		assertEquals(Arrays.asList("lake"), rows(list));
	}

	@Test
	public void aSearchReplyStaysWithItsQueryAndEveryPopularPageIsKeptForTheClearedSearch() throws Exception {
		List<String> tags = new ArrayList<>();
		// Builds tag10 to tag31, 22 tags, which is more than the first page of 20 the wait below
		// expects.
		for (int i = 10; i < 32; i++) {
			tags.add("tag" + i);
		}
		backend.store().addPost(signUp().getUserId(), "many", "many tags", tags, "PUBLIC", false);
		final PopularTagActivity picker = Robolectric.buildActivity(PopularTagActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) picker.findViewById(R.id.tag_list);
		waitFor("the first page", () -> rows(list).size() == 20);
		SearchView search = (SearchView) shadowOf(picker).getOptionsMenu().findItem(R.id.action_search).getActionView();
		// tag2 matches tag20 to tag29, which sit at indices 10 to 19, hence subList(10, 20);
		// idleFor moves the main looper a second on so the search goes out.
		search.setQuery("tag2", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitFor("the search", () -> rows(list).equals(tags.subList(10, 20)));
		// A drag at the end of the search results asks for the next popular page.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 240, 100, 0));
		// The hidden progress bar marks the end of that page request, and the search results must
		// stay as they were.
		waitFor("the next page", () -> picker.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		assertEquals(tags.subList(10, 20), rows(list));

		// The listener sets answered when a popular-tag reply reaches the UI listeners, so the
		// test can tell when the reply for tag1 has arrived.
		final boolean[] answered = new boolean[1];
		PopularTagResponseListener told = new PopularTagResponseListener() {
			public void onPopularTagResponseSuccess(ArrayList<String> found, String query) {
				answered[0] = true;
			}

			public void onPopularTagResponseError(String query, int status) {
			}
		};
		JalriZa.getInstance().addUIListener(PopularTagResponseListener.class, told);
		search.setQuery("tag1", false);
		idle();
		// The search starts a second later; its reply waits on the UI thread while the box is cleared.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		// Steps the main looper one task at a time, at most 100 tasks, while the list still has
		// items, instead of idling it fully.
		for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Polls up to 1500 times at 20 ms, about 30 seconds, for the listener to see the reply.
		for (int i = 0; i < 1500 && !answered[0]; i++) {
			Thread.sleep(20);
		}
		JalriZa.getInstance().removeUIListener(PopularTagResponseListener.class, told);
		search.setQuery("", false);
		idle();
		// With the box cleared, all 22 tags must be back in order: the tag1 reply must not replace
		// the popular list, and the page fetched during the search must be kept.
		assertEquals(tags.size(), list.getAdapter().getItemCount());
		assertEquals(tags, rows(list));
	}

	@Test
	public void editingYourOwnPostChangesItOnTheCardAndTheBackend() throws Exception {
		User user = signUp();
		final long id = backend.store().addPost(user.getUserId(), "draft", "first words", Arrays.asList("x"), "PUBLIC", false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final RecyclerView timeline = (RecyclerView) TimelineFragment.getInstance().getView().findViewById(R.id.timeline_list);
		waitFor("the timeline", () -> timeline.getAdapter().getItemCount() == 2);
		// rows is called here only to lay the timeline out so its children exist; child 1 is the
		// seeded post's card.
		rows(timeline);
		timeline.getChildAt(1).findViewById(R.id.edit_post).performClick();
		ActivityController<EditPostActivity> editing = Robolectric.buildActivity(EditPostActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		final EditPostActivity edit = editing.get();
		assertEquals("Edit post", ((TextView) edit.findViewById(R.id.toolbar_title)).getText().toString());
		assertEquals("draft", ((EditText) edit.findViewById(R.id.add_title)).getText().toString());
		type(edit, R.id.add_title, "final");
		type(edit, R.id.write_content, "better words");
		// Toggling privacy and then pausing, stopping, restarting and resuming checks that the
		// typed title and the toggle survive the screen going to the background.
		edit.findViewById(R.id.add_privacy).performClick();
		editing.pause().stop().restart().resume();
		assertEquals("final", ((EditText) edit.findViewById(R.id.add_title)).getText().toString());
		assertTrue(edit.findViewById(R.id.add_privacy).isSelected());
		edit.findViewById(R.id.send_post).performClick();
		waitFor("the edit", () -> rows(timeline).get(0).equals("final"));
		Post stored = (Post) com.quavavel.czcommons.util.JsonUtil.toModel(
				com.jalriza.utils.WebservicesUtil.getPostDetail(user.getUserId(), id).getResponseString(), Post.class);
		assertEquals("final", stored.getCaption());
		assertEquals("better%20words", stored.getContent());
		// Content is stored URL-encoded, and the toggled privacy saves the post as ANONYMOUS.
		assertEquals("ANONYMOUS", stored.getUserPrivacyType());

		// With the user's own privacy set to ANONYMOUS, a new edit screen's privacy toggle must
		// not change on click.
		com.jalriza.utils.AlratroSPUtils.getInstance(edit).setPrivacy("ANONYMOUS");
		final EditPostActivity anonymous = Robolectric.buildActivity(EditPostActivity.class).setup().get();
		boolean before = anonymous.findViewById(R.id.add_privacy).isSelected();
		anonymous.findViewById(R.id.add_privacy).performClick();
		assertEquals(before, anonymous.findViewById(R.id.add_privacy).isSelected());
	}
}
