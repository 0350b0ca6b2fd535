package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.jalriza.bgrequester.extra.MyFetishRequester;
import com.jalriza.model.User;
import com.jalriza.model.UserFetish;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserPostActivityTest extends AppTest {

	private User me;
	private long liked, commented;

	/** Another author's two posts, the user's two stories, a like on one post and a comment on the other. */
	@Before
	public void postsLikesAndComments() {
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
		final RecyclerView list = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, position))
				.getView().findViewById(R.id.user_post_list);
		waitFor("tab " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
		return list;
	}

	private static List<String> captions(RecyclerView list) {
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
		assertEquals(Arrays.asList("story b", "story a"), captions(stories));
		assertEquals(Arrays.asList("commented one"), captions(tab(pager, 1, 1)));
		assertEquals(Arrays.asList("liked one"), captions(tab(pager, 2, 1)));

		backend.store().addPost(me.getUserId(), "story c", "e", Arrays.asList("t"), "PUBLIC", false);
		((SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, 0)).onRefresh();
		stories = tab(pager, 0, 3);

		pager.setCurrentItem(0);
		screen.onQueryTextChange("story a");
		idle();
		assertEquals(Arrays.asList("story a"), captions(stories));

		tap(stories.getChildAt(0).findViewById(R.id.subheading), stories);
		assertEquals(PostDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myProfileShowsCountsNameFetishesAndTabsAndGoesBackHome() throws Exception {
		WebservicesUtil.postUserFetish(new UserFetish(me.getUserId(), new ArrayList<>(Arrays.asList(1, 2))), me.getUserId());
		new MyFetishRequester().run();
		ActivityController<ViewProfileAcivity> controller = Robolectric.buildActivity(ViewProfileAcivity.class).setup();
		final ViewProfileAcivity screen = controller.get();
		waitFor("the counts", () -> AlratroSPUtils.getInstance(screen).getMyPost(0) == 2
				&& AlratroSPUtils.getInstance(screen).getMyComment(0) == 1);
		controller.pause().resume();
		assertTrue(((TextView) screen.findViewById(R.id.tv_post)).getText().toString().contains("2"));
		assertTrue(((TextView) screen.findViewById(R.id.tv_comment)).getText().toString().contains("1"));
		assertEquals(backend.store().user(me.getUserId()).getDisplayName(), ((TextView) screen.findViewById(R.id.nameee)).getText().toString());
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.layout_myfetish_view)).getChildCount());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(Arrays.asList("Likes", "Comments", "Story", "Readlist"), Arrays.asList(
				pager.getAdapter().getPageTitle(0).toString(), pager.getAdapter().getPageTitle(1).toString(),
				pager.getAdapter().getPageTitle(2).toString(), pager.getAdapter().getPageTitle(3).toString()));
		assertEquals(Arrays.asList("liked one"), captions(tab(pager, 0, 1)));

		screen.onBackPressed();
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editingMyProfileSavesTheNameAndAtMostFourFetishes() throws Exception {
		WebservicesUtil.postUserFetish(new UserFetish(me.getUserId(), new ArrayList<>(Arrays.asList(1, 2))), me.getUserId());
		new MyFetishRequester().run();
		EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.gridview_alratro);
		waitFor("the fetishes", () -> grid.getAdapter() != null);
		LinearLayout chips = (LinearLayout) screen.findViewById(R.id.layout_myfetish);
		assertEquals(2, chips.getChildCount());
		chips.getChildAt(0).performClick();
		for (int position : new int[] { 4, 5, 6, 7 }) {
			((android.widget.CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkfetish)).setChecked(true);
		}
		assertEquals(4, chips.getChildCount());

		screen.findViewById(R.id.name_edit_image).performClick();
		((EditText) screen.findViewById(R.id.profile_edit_myname)).setText("Noor");
		screen.findViewById(R.id.submit_profile_btnn).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		final backend.Account stored = backend.store().user(me.getUserId());
		waitFor("the saved profile", () -> "Noor".equals(stored.getDisplayName()) && stored.getFetishIds().size() == 4);
	}
}
