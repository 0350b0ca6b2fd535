/*
 * Covers the user's own post lists and the profile screens against the backend store. The setup
 * seeds another author's two posts, the user's two stories, a like and a comment, so the tabs of
 * UserPostActivity hold known captions. tab finds a tab's list through the pager adapter and waits
 * for an exact row count, and captions reads the cards' captions. The profile tests add fetishes
 * through WebservicesUtil, read them back as chips from ViewProfileAcivity and
 * EditProfileActivity, and check edits against the store. The user signed up last is the one whose
 * posts the screens list.
 */
package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.model.User;
import com.jalriza.model.UserFetish;
import com.jalriza.utils.WebservicesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserPostActivityTest extends AppTest {

	private User me;
	/**
	 * Ids of the author's posts that me likes and comments on.
	 */
	private long liked, commented;

	/** Another author's two posts, the user's two stories, a like on one post and a comment on the other. */
	@Before
	public void postsLikesAndComments() {
		// Order matters: the author signs up before me, and the tabs expect me's posts and
		// activity.
		newStart();
		User author = signUp();
		liked = backend.store().addPost(author.getUserId(), "liked one", "a", Arrays.asList("t"), "PUBLIC", false);
		commented = backend.store().addPost(author.getUserId(), "commented one", "b", Arrays.asList("t"), "PUBLIC", false);
		me = signUp();
		backend.store().addPost(me.getUserId(), "story a", "c", Arrays.asList("t"), "PUBLIC", false);
		backend.store().addPost(me.getUserId(), "story b", "d", Arrays.asList("t"), "PUBLIC", false);
		WebservicesUtil.likePost(me.getUserId(), liked);
		backend.store().addComment(me.getUserId(), commented, "nice");
	}

	private static RecyclerView tab(ViewPager pager, int position, final int rows) throws Exception {
		// The page's fragment comes from instantiateItem, and the wait needs the exact row count,
		// not a minimum.
		final RecyclerView list = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, position))
				.getView().findViewById(R.id.user_post_list);
		waitFor("tab " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
		return list;
	}

	private static List<String> captions(RecyclerView list) {
		// Every child must have a caption view, since the cast and getText run on each child.
		layOut(list, 3000);
		List<String> captions = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			captions.add(((TextView) list.getChildAt(i).findViewById(R.id.caption)).getText().toString());
		}
		return captions;
	}

	@Test
	public void myStoryCommentsAndLikesListTheirPostsRefreshFilterAndOpen() throws Exception {
		UserPostActivity screen = Robolectric.buildActivity(UserPostActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.user_post_pager);
		RecyclerView stories = tab(pager, 0, 2);
		// Stories are listed newest first, tab 1 holds the posts me commented on, and tab 2 the
		// posts me liked.
		assertEquals(Arrays.asList("story b", "story a"), captions(stories));
		assertEquals(Arrays.asList("commented one"), captions(tab(pager, 1, 1)));
		assertEquals(Arrays.asList("liked one"), captions(tab(pager, 2, 1)));

		backend.store().addPost(me.getUserId(), "story c", "e", Arrays.asList("t"), "PUBLIC", false);
		((SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, 0)).onRefresh();
		stories = tab(pager, 0, 3);

		pager.setCurrentItem(0);
		// The query goes to the activity, so the pager is set to the stories tab before filtering
		// it.
		screen.onQueryTextChange("story a");
		idle();
		assertEquals(Arrays.asList("story a"), captions(stories));

		// A tap on a card's subheading opens the post detail.
		tap(stories.getChildAt(0).findViewById(R.id.subheading), stories);
		assertEquals(PostDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterARefreshMyStoriesCommentsAndLikesPageOnFromTheirFirstPage() throws Exception {
		for (int i = 1; i <= 25; i++) {
			long id = backend.store().addPost(me.getUserId(), "paged " + i, "p", Arrays.asList("t"), "PUBLIC", false);
			backend.store().addComment(me.getUserId(), id, "on " + i);
			WebservicesUtil.likePost(me.getUserId(), id);
		}
		UserPostActivity screen = Robolectric.buildActivity(UserPostActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.user_post_pager);
		// Per-tab totals: 2 seeded stories plus 25 gives 27, and 1 seeded comment or like plus 25
		// gives 26 each.
		int[] posts = {27, 26, 26};
		for (int position = 0; position < 3; position++) {
			// Each tab must show a first page of 20, load the rest on a fling, and after a refresh
			// start again from a page of 20.
			pageOn(pager, position, posts[position]);
			((SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, position)).onRefresh();
			pageOn(pager, position, posts[position]);
		}
	}

	/** Flings a tab's list of one page at its end and waits for the rows of all its posts. */
	private static void pageOn(ViewPager pager, int position, int posts) throws Exception {
		// tab waits for exactly 20 rows before the fling, so a list that kept all its rows after a
		// refresh fails here.
		flingAtEnd(tab(pager, position, 20));
		tab(pager, position, posts);
	}

	@Test
	public void aFirstStoryAndCommentTakeTheEmptyViewsPlaceAfterARefresh() throws Exception {
		// A new user has no stories or comments, so the stories and comments tabs show their empty
		// views.
		User fresh = signUp();
		UserPostActivity screen = Robolectric.buildActivity(UserPostActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.user_post_pager);
		View[] empty = new View[2];
		for (int position = 0; position < 2; position++) {
			// Each view is kept in empty so its visibility can be checked after the refresh, and
			// shown gives the lambda a final variable.
			View shown = empty[position] = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.empty_view);
			waitFor("the empty view", () -> shown.getVisibility() == View.VISIBLE);
		}
		// One post by the new user with one comment on it fills both tabs at once.
		backend.store().addComment(fresh.getUserId(), backend.store().addPost(fresh.getUserId(), "first", "f", Arrays.asList("t"), "PUBLIC", false), "mine");
		for (int position = 0; position < 2; position++) {
			((SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, position)).onRefresh();
			tab(pager, position, 1);
			assertEquals(View.GONE, empty[position].getVisibility());
		}
	}

	@Test
	public void aStoryOpenedFromMyStoriesShowsItsNewViewOnReturn() throws Exception {
		UserPostActivity screen = Robolectric.buildActivity(UserPostActivity.class).setup().get();
		RecyclerView stories = tab((ViewPager) screen.findViewById(R.id.user_post_pager), 0, 2);
		layOut(stories, 3000);
		tap(stories.getChildAt(0).findViewById(R.id.subheading), stories);
		Intent started = shadowOf(screen).getNextStartedActivity();
		final PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, started).setup().get();
		// The test waits for the detail screen to set a result intent, then hands it back with
		// RESULT_OK as if that screen had closed.
		waitFor("the view", () -> shadowOf(detail).getResultIntent() != null);
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		idle();
		// A new layout rebinds the first card, which must now show one view.
		stories.layout(0, 0, 480, 3000);
		assertEquals("1", ((TextView) stories.getChildAt(0).findViewById(R.id.views)).getText().toString());
	}

	/** The fetish names that a profile screen's row of chips shows. */
	private static Set<String> chips(Activity screen, int row) {
		// A set ignores chip order and would collapse a chip shown twice.
		LinearLayout layout = (LinearLayout) screen.findViewById(row);
		Set<String> names = new HashSet<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			names.add(((TextView) layout.getChildAt(i).findViewById(R.id.tv_myfetish)).getText().toString());
		}
		return names;
	}

	/** Opens the profile from Home's menu, as a returning user does, and waits for its fetishes. */
	private static ViewProfileAcivity profile(String... fetishes) throws Exception {
		final ViewProfileAcivity screen = Robolectric.buildActivity(ViewProfileAcivity.class).setup().get();
		final Set<String> expected = new HashSet<>(Arrays.asList(fetishes));
		// Polls until the chip row holds exactly the expected names.
		waitFor("the fetishes " + expected, () -> expected.equals(chips(screen, R.id.layout_myfetish_view)));
		return screen;
	}

	@Test
	public void myProfileShowsCountsNameFetishesAndTabsAndGoesBackHome() throws Exception {
		// Posts two fetish ids for me; profile then waits for their two names.
		WebservicesUtil.postUserFetish(new UserFetish(me.getUserId(), new ArrayList<>(Arrays.asList(1, 2))), me.getUserId());
		final ViewProfileAcivity screen = profile("Bondage", "Role play");
		// The counts match the seed: two stories and one comment.
		waitFor("the counts", () -> ((TextView) screen.findViewById(R.id.tv_post)).getText().toString().contains("2")
				&& ((TextView) screen.findViewById(R.id.tv_comment)).getText().toString().contains("1"));
		assertEquals(backend.store().user(me.getUserId()).getDisplayName(), ((TextView) screen.findViewById(R.id.nameee)).getText().toString());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// Four tabs with fixed titles, and the first, Likes, holds the one liked post.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(Arrays.asList("Likes", "Comments", "Story", "Readlist"), Arrays.asList(
				pager.getAdapter().getPageTitle(0).toString(), pager.getAdapter().getPageTitle(1).toString(),
				pager.getAdapter().getPageTitle(2).toString(), pager.getAdapter().getPageTitle(3).toString()));
		assertEquals(Arrays.asList("liked one"), captions(tab(pager, 0, 1)));

		screen.onBackPressed();
		// Back from the profile starts HomeActivity.
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editingMyProfileSavesTheNameAndAtMostFourFetishesThatBothProfileScreensThenShow() throws Exception {
		WebservicesUtil.postUserFetish(new UserFetish(me.getUserId(), new ArrayList<>(Arrays.asList(1, 2))), me.getUserId());
		ViewProfileAcivity profile = profile("Bondage", "Role play");
		profile.findViewById(R.id.edit_profile).performClick();
		ActivityController<EditProfileActivity> editing = Robolectric.buildActivity(EditProfileActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup();
		EditProfileActivity screen = editing.get();
		final GridView grid = (GridView) screen.findViewById(R.id.gridview_alratro);
		waitFor("the fetishes", () -> grid.getAdapter() != null);
		LinearLayout chips = (LinearLayout) screen.findViewById(R.id.layout_myfetish);
		assertEquals(2, chips.getChildCount());
		// Clicking the first chip removes it and leaves one, and the pause and resume after it
		// must keep that choice.
		chips.getChildAt(0).performClick();
		editing.pause().resume();
		// Checking four more boxes would make five, but the row stops at four chips, so one of
		// these checks adds nothing.
		for (int position : new int[] { 4, 5, 6, 7 }) {
			((android.widget.CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkfetish)).setChecked(true);
		}
		assertEquals(4, chips.getChildCount());

		// The name field is opened through its edit image before typing.
		screen.findViewById(R.id.name_edit_image).performClick();
		((EditText) screen.findViewById(R.id.profile_edit_myname)).setText("Noor");
		screen.findViewById(R.id.submit_profile_btnn).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		final backend.Account stored = backend.store().user(me.getUserId());
		// Submitting starts HomeActivity, and the stored name and the four fetish ids are polled
		// because the store can update after that.
		waitFor("the saved profile", () -> "Noor".equals(stored.getDisplayName()) && stored.getFetishIds().size() == 4);

		// The profile and a new edit screen must both show the same four: the one original chip
		// that was kept plus the new ones.
		profile = profile("Role play", "Latex", "Voyeurism", "Exhibitionism");
		profile.findViewById(R.id.edit_profile).performClick();
		screen = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		assertEquals(new HashSet<>(Arrays.asList("Role play", "Latex", "Voyeurism", "Exhibitionism")), chips(screen, R.id.layout_myfetish));
	}
}
