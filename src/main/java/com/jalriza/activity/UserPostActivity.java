/*
 * Shows three tabs in a ViewPager and sends search text to whichever tab is showing. The three
 * search listeners are static and are set through the static setters. onQueryTextChange picks one
 * by the pager's current index, 0, 1 or 2, and skips any listener that is still null. The
 * fragments' scroll reports come back to onListScrollChange, which hides or shows the tab strip.
 */
package com.jalriza.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.jalriza.R;
import com.jalriza.adapter.MyPostPagerAdapter;
import com.jalriza.fragment.MyCommentsFragment;
import com.jalriza.fragment.MyLikePostFragment;
import com.jalriza.fragment.MySharedPostFragment;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.MyCommentSearchListener;
import com.jalriza.listener.MyLikeSearchListener;
import com.jalriza.listener.MyPostSearchListener;
import com.jalriza.widgets.SlidingTabLayout;

/**
 * The user's own posts in three tabs, My story, My comments and My likes, with a search that
 * filters the shown tab.
 */
public class UserPostActivity extends ActionBarActivity implements ListScrollListener, SearchView.OnQueryTextListener {

	/**
	 * These are static, so a listener set before this activity exists is still used, and each one
	 * stays until it is replaced.
	 */
	private static MyPostSearchListener myPostSearchListener;
	private static MyCommentSearchListener myCommentSearchListener;
	private static MyLikeSearchListener myLikeSearchListener;

	private ViewPager pager;
	private SearchView searchView;

	public static void setMyPostSearchListener(MyPostSearchListener listener) {
		myPostSearchListener = listener;
	}

	public static void setMyCommentSearchListener(MyCommentSearchListener listener) {
		myCommentSearchListener = listener;
	}

	public static void setMyLikeSearchListener(MyLikeSearchListener listener) {
		myLikeSearchListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_post);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		MySharedPostFragment.setScrollListener(this);
		MyCommentsFragment.setScrollListener(this);
		MyLikePostFragment.setScrollListener(this);
		pager = (ViewPager) findViewById(R.id.user_post_pager);
		// With three pages, a limit of 2 keeps every tab's fragment alive, whichever tab is shown.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new MyPostPagerAdapter(getSupportFragmentManager()));
		((SlidingTabLayout) findViewById(R.id.sliding_tabs)).setViewPager(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.user_post, menu);
		// searchView exists only after the menu is built, and onQueryTextChange passes it on to
		// the chosen listener.
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(this);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting runs the same routing as typing.
		return onQueryTextChange(query);
	}

	@Override
	public boolean onQueryTextChange(String text) {
		int tab = pager.getCurrentItem();
		if (tab == 0 && myPostSearchListener != null) {
			myPostSearchListener.onMyPostSearch(text, searchView);
		} else if (tab == 1 && myCommentSearchListener != null) {
			myCommentSearchListener.onMyCommentSearch(text, searchView);
		} else if (tab == 2 && myLikeSearchListener != null) {
			myLikeSearchListener.onMyLikeSearch(text, searchView);
		}
		// Always true, so the SearchView takes no default action for the text.
		return true;
	}

	/**
	 * The tabs make room while a list scrolls.
	 */
	@Override
	public void onListScrollChange(boolean isScrolling) {
		// The strip is set to GONE rather than INVISIBLE, so its layout space is freed while a
		// list scrolls.
		findViewById(R.id.sliding_tabs).setVisibility(isScrolling ? View.GONE : View.VISIBLE);
	}
}
