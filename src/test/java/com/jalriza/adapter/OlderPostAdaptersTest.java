/*
 * Checks the timeline and did-you-know card adapters, and the caption filter adapter, against
 * posts built in memory or stored on the test backend. Posts from posts() or stored() go in
 * through addAll. shown() then binds the rows in a RecyclerView, and cards() reads back their
 * captions, so each assertion sees what the list would draw. Captions are held URL-encoded and
 * must appear decoded on the cards. Row clicks reach the backend in the background, so their
 * results are awaited with waitFor before they are checked.
 */
package com.jalriza.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.activity.SettingsActivity;
import com.jalriza.model.Post;
import com.jalriza.model.User;
import com.jalriza.utils.WebservicesUtil;
import com.quavavel.czcommons.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.LongConsumer;

public class OlderPostAdaptersTest extends AppTest {

	/**
	 * Builds two new posts on every call, so callers may change them freely. Ids follow the list
	 * size, giving 1 for "Red%20apple" and 2 for "Green%20pear"; both are tagged fruit and public.
	 */
	private static ArrayList<Post> posts() {
		ArrayList<Post> posts = new ArrayList<>();
		for (String caption : new String[] { "Red%20apple", "Green%20pear" }) {
			posts.add((Post) JsonUtil.toModel("{\"postId\":" + (posts.size() + 1) + ",\"caption\":\"" + caption
					+ "\",\"content\":\"about%20it\",\"tags\":[\"fruit\"],\"userPrivacyType\":\"PUBLIC\"}", Post.class));
		}
		return posts;
	}

	/** The cards a list shows, each with its panel of swipe options. */
	private static List<String> cards(Activity host, RecyclerView.Adapter<?> adapter) {
		// Every bound row must hold the report-abuse option inside its more-options panel, or the
		// lookup below fails before the caption is read.
		RecyclerView list = shown(host, adapter);
		List<String> captions = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			assertNotNull(list.getChildAt(i).findViewById(R.id.more_option_container).findViewById(R.id.report_abuse));
			captions.add(((TextView) list.getChildAt(i).findViewById(R.id.caption)).getText().toString());
		}
		return captions;
	}

	@Test
	public void theTimelineAndDidYouKnowAdaptersShowCardsAndFilterByCaption() {
		// A fully set-up activity is the context both adapters are built on.
		Activity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TimeLineAdpater timeline = new TimeLineAdpater(host, new ArrayList<Post>(), false);
		timeline.addAll(posts());
		assertEquals(Arrays.asList("Red apple", "Green pear"), cards(host, timeline));
		// The filter word does not have to start the caption: "apple" matches the second word of
		// "Red apple" and leaves only that card.
		timeline.getFilter("apple");
		assertEquals(Arrays.asList("Red apple"), cards(host, timeline));

		DidYouKnowAdapter didYouKnow = new DidYouKnowAdapter(host, new ArrayList<Post>(), false);
		didYouKnow.addAll(posts());
		assertEquals(Arrays.asList("Red apple", "Green pear"), cards(host, didYouKnow));
		didYouKnow.getFilter("pear");
		assertEquals(Arrays.asList("Green pear"), cards(host, didYouKnow));
	}

	/** A list laid out with the adapter's rows, bound from the first to the last. */
	private static RecyclerView shown(Activity host, RecyclerView.Adapter<?> adapter) {
		RecyclerView list = new RecyclerView(host);
		list.setLayoutManager(new LinearLayoutManager(host));
		list.setAdapter(adapter);
		layOut(list, 3000);
		return list;
	}

	/** Loads a page while a search is on, hides a post, then clears the search. */
	private static List<String> searchPageHideAndClear(Activity host, RecyclerView.Adapter<?> adapter,
			Consumer<ArrayList<Post>> addAll, Consumer<String> filter, LongConsumer hidePost) {
		addAll.accept(posts());
		filter.accept("apple");
		// The page reuses a new copy of post 2, renumbered 3 and recaptioned "Blue%20plum". It
		// therefore matches neither the "apple" search nor any id already loaded.
		ArrayList<Post> page = new ArrayList<>(posts().subList(1, 2));
		page.get(0).setPostId(3);
		page.get(0).setCaption("Blue%20plum");
		addAll.accept(page);
		// Hiding id 1 removes "Red apple", the only card the search was showing.
		hidePost.accept(1);
		// Clearing the search must bring back everything loaded, including the page added
		// mid-search, but not the hidden post. That leaves "Green pear" then "Blue plum".
		filter.accept("");
		return cards(host, adapter);
	}

	@Test
	public void aClearedSearchShowsEveryLoadedPostButTheHiddenOne() {
		Activity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TimeLineAdpater timeline = new TimeLineAdpater(host, new ArrayList<Post>(), false);
		assertEquals(Arrays.asList("Green pear", "Blue plum"),
				searchPageHideAndClear(host, timeline, timeline::addAll, timeline::getFilter, timeline::hidePost));
		DidYouKnowAdapter didYouKnow = new DidYouKnowAdapter(host, new ArrayList<Post>(), false);
		assertEquals(Arrays.asList("Green pear", "Blue plum"),
				searchPageHideAndClear(host, didYouKnow, didYouKnow::addAll, didYouKnow::getFilter, didYouKnow::hidePost));
	}

	/** Posts of the user as the backend serves them. */
	private static ArrayList<Post> stored(User user, String... captions) {
		ArrayList<Post> posts = new ArrayList<>();
		for (String caption : captions) {
			// Each post is written straight to the backend store and then read back through the
			// post-detail web service, so the Post is parsed from the same JSON the app receives.
			long id = backend.store().addPost(user.getUserId(), caption, "about it", Arrays.asList("fruit"), "PUBLIC", false);
			posts.add((Post) JsonUtil.toModel(WebservicesUtil.getPostDetail(user.getUserId(), id).getResponseString(), Post.class));
		}
		return posts;
	}

	@Test
	public void aRowSharesReadListsAndDeletesItsOwnPostAfterOthersAreBoundOrMoved() throws Exception {
		final User me = signUp();
		Activity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		final ArrayList<Post> mine = stored(me, "first", "second", "third");
		TimeLineAdpater timeline = new TimeLineAdpater(host, new ArrayList<Post>(), false);
		timeline.addAll(mine);
		// Joined to its list as the feeds join theirs, under MaterialViewPager's header row.
		RecyclerView list = shown(host, new RecyclerViewMaterialAdapter(timeline));
		// Row 0 is MaterialViewPager's header, so children 1 and 3 hold the first and third posts.
		View first = list.getChildAt(1), third = list.getChildAt(3);
		first.findViewById(R.id.share).performClick();
		// The share click starts a chooser; the send intent wrapped inside it must carry text that
		// begins with the post's share link and a newline.
		Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(mine.get(0).getShareLink() + "\n"));
		first.findViewById(R.id.add_readlist).performClick();
		waitFor("the read list", () -> !backend.store().readList(me.getUserId()).isEmpty());
		assertEquals(Arrays.asList(mine.get(0).getPostId()), backend.store().readList(me.getUserId()));
		// Hiding the second post and laying out again moves the rows. The view captured for the
		// third post must still delete that post, not whichever post its position now holds.
		timeline.hidePost(mine.get(1).getPostId());
		layOut(list, 3000);
		deleteAndConfirm(third);
		waitFor("the deletion", () -> !backend.store().hasPost(mine.get(2).getPostId()));

		final ArrayList<Post> pair = stored(me, "older", "newer");
		DidYouKnowAdapter didYouKnow = new DidYouKnowAdapter(host, new ArrayList<Post>(), false);
		didYouKnow.addAll(new ArrayList<>(pair.subList(0, 1)));
		list = shown(host, new RecyclerViewMaterialAdapter(didYouKnow));
		View olderRow = list.getChildAt(1);
		// Adding the newer post on top pushes the older one down a row after its view was
		// captured.
		didYouKnow.addOnTop(pair.get(1));
		layOut(list, 3000);
		deleteAndConfirm(olderRow);
		// Waits for either post to disappear, so a deletion of the wrong post is caught by the
		// next assertion instead of by a timeout.
		waitFor("the deletion", () -> !backend.store().hasPost(pair.get(0).getPostId()) || !backend.store().hasPost(pair.get(1).getPostId()));
		assertTrue(backend.store().hasPost(pair.get(1).getPostId()));
	}

	@Test
	public void theFilterAdapterKeepsThePostsWhoseCaptionStartsWithTheTextAndShowsTheirCaptions() {
		Activity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TimeLineFilterAdapter<Post> adapter = new TimeLineFilterAdapter<>(host, android.R.layout.simple_list_item_1, posts());
		// filter() delivers its result asynchronously, so idle() lets it reach the adapter before
		// the count is read.
		adapter.getFilter().filter("green pear");
		idle();
		assertEquals(1, adapter.getCount());
		// The item keeps the raw encoded caption, while its view shows the caption decoded.
		assertEquals("Green%20pear", adapter.getItem(0).getCaption());
		assertEquals("Green pear", ((TextView) adapter.getView(0, null, new FrameLayout(host))).getText().toString());
	}
}
