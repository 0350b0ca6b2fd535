/*
 * Tests of the post detail screen, the result it returns to the Timeline card, and PostDialog's
 * preview. Posts are seeded directly in the backend store with percent-encoded content, and the
 * screen shows that content decoded. The screen is reached in two ways: by tapping a card on
 * HomeActivity's Timeline and building from the started intent, or through open(), which loads the
 * post via WebservicesUtil into DataController. After a change, a test hands the detail screen's
 * result intent to HomeActivity with receiveResult so the card can update. The tests then check
 * the counts both in the store and on screen.
 */
package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.adapter.PostAdapter;
import com.jalriza.controller.DataController;
import com.jalriza.dialog.PostDialog;
import com.jalriza.fragment.TimelineFragment;
import com.jalriza.model.Post;
import com.jalriza.model.User;
import com.jalriza.utils.WebservicesUtil;
import com.quavavel.czcommons.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class PostDetailActivityTest extends AppTest {

	private static long post(User author, String caption) {
		// Every seeded post has the tags first and second, and its content is encoded, so "opened"
		// is shown as "content of opened" with tags "#first #second".
		return backend.store().addPost(author.getUserId(), caption, "content%20of%20" + caption,
				Arrays.asList("first", "second"), "PUBLIC", false);
	}

	private static Post postOf(User reader, long postId) {
		// The post is fetched through the same web service the app uses and parsed from JSON, so
		// the screen gets it in the form the server sends.
		return (Post) JsonUtil.toModel(WebservicesUtil.getPostDetail(reader.getUserId(), postId).getResponseString(), Post.class);
	}

	/** Opens a post as PostDialog's "read now" does: the dialog keeps the post it loaded. */
	private static ActivityController<PostDetailActivity> open(User reader, long postId) {
		// The post is stored before the activity is built, because setup() runs its creation at
		// once.
		DataController.getInstance().setNewPost(postOf(reader, postId));
		return Robolectric.buildActivity(PostDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("flag", "false")).setup();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void openingAPostFromTheTimelineShowsItCountsTheViewAndUpdatesTheCard() throws Exception {
		newStart();
		User user = signUp();
		final long id = post(user, "opened");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
		final RecyclerView timeline = (RecyclerView) TimelineFragment.getInstance().getView().findViewById(R.id.timeline_list);
		// Two items are the post and the leading row before it.
		waitFor("the post", () -> timeline.getAdapter().getItemCount() == 2);
		layOut(timeline, 2000);
		Intent started = tapCard(home, timeline);
		assertEquals(PostDetailActivity.class.getName(), started.getComponent().getClassName());

		final PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, started).setup().get();
		assertEquals("opened", text(detail, R.id.detail_caption));
		assertEquals("content of opened", text(detail, R.id.detail_content));
		assertEquals("#first #second", text(detail, R.id.detail_tags));
		// Opening the post counts one view in the store, and the screen then shows "1 views".
		waitFor("the view", () -> backend.store().views(id) == 1 && text(detail, R.id.detail_views).equals("1 views"));

		// Delivering the detail screen's result to HomeActivity, as if the screen had returned, is
		// what updates the card's view count to "1".
		shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		idle();
		timeline.layout(0, 0, 480, 2000);
		assertEquals("1", ((TextView) timeline.getChildAt(1).findViewById(R.id.views)).getText().toString());
	}

	/** Taps the post's card on the Timeline, a while after any tap before; returns the detail screen's intent. */
	private static Intent tapCard(HomeActivity home, RecyclerView timeline) {
		// The simulated clock moves one second forward before each tap, so that every tap comes a
		// while after the one before.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// Laying out again rebuilds the card's view after a result may have rebound it, before
		// child 1 is tapped.
		timeline.layout(0, 0, 480, 2000);
		tap(timeline.getChildAt(1).findViewById(R.id.subheading), timeline);
		return shadowOf(home).getNextStartedActivity();
	}

	private static void comment(PostDetailActivity detail, String message) {
		((EditText) detail.findViewById(R.id.comment_text)).setText(message);
		detail.findViewById(R.id.comment_send).performClick();
	}

	@Test
	public void theCardKeepsThePostsCommentCountAfterAddsAndDeletes() throws Exception {
		newStart();
		User user = signUp();
		long id = post(user, "discussed");
		backend.store().addComment(user.getUserId(), id, "one");
		backend.store().addComment(user.getUserId(), id, "two");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final RecyclerView timeline = (RecyclerView) TimelineFragment.getInstance().getView().findViewById(R.id.timeline_list);
		waitFor("the post", () -> timeline.getAdapter().getItemCount() == 2);
		// Two comments are seeded, so the counts below run 3 after one add, 5 after two more, then
		// 4 after one delete.
		layOut(timeline, 2000);

		Intent started = tapCard(home, timeline);
		ActivityController<PostDetailActivity> first = Robolectric.buildActivity(PostDetailActivity.class, started).setup();
		final PostDetailActivity added = first.get();
		comment(added, "three");
		waitFor("the comment", () -> text(added, R.id.detail_comments).equals("3 comments"));
		shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(added).getResultIntent());
		// The first screen is destroyed after its result is delivered, so only one detail screen
		// is live when the card is tapped again.
		first.pause().stop().destroy();
		idle();

		started = tapCard(home, timeline);
		ActivityController<PostDetailActivity> second = Robolectric.buildActivity(PostDetailActivity.class, started).setup();
		final PostDetailActivity changed = second.get();
		// The second opening shows 3 comments, so the count survived the first screen's result.
		assertEquals("3 comments", text(changed, R.id.detail_comments));
		final RecyclerView comments = (RecyclerView) changed.findViewById(R.id.comment_list);
		comment(changed, "four");
		comment(changed, "five");
		waitFor("the comments", () -> comments.getAdapter().getItemCount() == 5 && text(changed, R.id.detail_comments).equals("5 comments"));
		layOut(comments, 2000);
		// Every comment here is by the signed-in author, so the first row may be deleted.
		comments.getChildAt(0).findViewById(R.id.delete_comment).performClick();
		waitFor("the deletion", () -> text(changed, R.id.detail_comments).equals("4 comments"));
		shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(changed).getResultIntent());
		second.pause().stop().destroy();
		idle();

		// A third opening shows 4 comments, so the deletion also reached the card.
		assertEquals("4 comments", text(Robolectric.buildActivity(PostDetailActivity.class, tapCard(home, timeline)).setup().get(),
				R.id.detail_comments));
	}

	@Test
	public void likingAPostCountsOnceAndShowsItLiked() throws Exception {
		User user = signUp();
		final long id = post(user, "liked");
		final PostDetailActivity detail = open(user, id).get();
		detail.findViewById(R.id.detail_likes).performClick();
		waitFor("the like", () -> detail.findViewById(R.id.detail_likes).isSelected());
		assertEquals("1 likes", text(detail, R.id.detail_likes));
		// A second click must not count another like: after real time and an idle, the store still
		// holds one.
		detail.findViewById(R.id.detail_likes).performClick();
		Thread.sleep(300);
		idle();
		assertEquals(1, backend.store().likes(id));
		// The result intent carries both the like flag and the likes count, which the Timeline
		// card reads.
		assertTrue(shadowOf(detail).getResultIntent().hasExtra("like"));
		assertTrue(shadowOf(detail).getResultIntent().hasExtra(detail.getString(R.string.likes)));
	}

	@Test
	public void commentsAreAddedKeptAndDeletedOnlyByTheirAuthor() throws Exception {
		User author = signUp();
		final long id = post(author, "discussed");
		backend.store().addComment(author.getUserId(), id, "from%20the%20author");
		User reader = signUp();
		ActivityController<PostDetailActivity> first = open(reader, id);
		final PostDetailActivity detail = first.get();
		final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.comment_list);
		waitFor("the author's comment", () -> comments.getAdapter().getItemCount() == 1);

		((EditText) detail.findViewById(R.id.comment_text)).setText("   ");
		detail.findViewById(R.id.comment_send).performClick();
		comment(detail, "first one");
		comment(detail, "second one");
		waitFor("the two comments", () -> comments.getAdapter().getItemCount() == 3);
		assertEquals(3, backend.store().comments(id));

		first.pause().stop().destroy();
		// Reopening loads the comments from the server again, so they are kept across screens.
		final PostDetailActivity reloaded = open(reader, id).get();
		final RecyclerView list = (RecyclerView) reloaded.findViewById(R.id.comment_list);
		waitFor("the reload", () -> list.getAdapter().getItemCount() == 3);
		layOut(list, 2000);
		View authors = null;
		View own = null;
		// Rows are found by their text, since the test does not rely on their order.
		for (int i = 0; i < list.getChildCount(); i++) {
			String message = ((TextView) list.getChildAt(i).findViewById(R.id.comment)).getText().toString();
			if (message.equals("from the author")) {
				authors = list.getChildAt(i);
			} else if (message.equals("first one")) {
				own = list.getChildAt(i);
			}
		}
		// The reader cannot delete the author's comment, so its delete control is hidden.
		assertEquals(View.GONE, authors.findViewById(R.id.delete_comment).getVisibility());
		// The comment row deletes from the post that a list last opened.
		new PostAdapter(reloaded, new ArrayList<>(Arrays.asList(postOf(reader, id))), false).setPost(0);
		own.findViewById(R.id.delete_comment).performClick();
		// Afterwards both the store and the list drop from 3 to 2.
		waitFor("the deletion", () -> backend.store().comments(id) == 2 && list.getAdapter().getItemCount() == 2);
	}

	@Test
	public void postDialogPreviewsThePostAndItsAuthor() throws Exception {
		User author = signUp();
		final long id = post(author, "previewed");
		User reader = signUp();
		SignUpLoginActivity host = Robolectric.buildActivity(SignUpLoginActivity.class).setup().get();
		final PostDialog dialog = new PostDialog(host, author.getUserId(), id, "PUBLIC");
		dialog.show();
		waitFor("the post and author", () -> text(dialog, R.id.post_heading).equals("previewed")
				&& !text(dialog, R.id.display_name).isEmpty());
		// The dialog shows the author's display name as stored on the backend.
		assertEquals(backend.store().user(author.getUserId()).getDisplayName(), text(dialog, R.id.display_name));

		dialog.findViewById(R.id.read_now).performClick();
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("previewed", text(Robolectric.buildActivity(PostDetailActivity.class, detail).setup().get(), R.id.detail_caption));

		final PostDialog again = new PostDialog(host, author.getUserId(), id, "PUBLIC");
		again.show();
		waitFor("the post", () -> text(again, R.id.post_heading).equals("previewed"));
		again.findViewById(R.id.readlist).performClick();
		// Adding to the read list stores the post for the reader and closes the dialog.
		waitFor("the read list", () -> backend.store().readList(reader.getUserId()).contains(id) && !again.isShowing());
	}

	/**
	 * The same lookup as text(Activity, int), for views inside a dialog.
	 */
	private static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
