/*
 * Hosts four tab pages in a ViewPager, with the tab views and the pages kept in step both ways:
 * swiping selects the tab view, and tapping a tab moves the pager. Fragments report scrolling and
 * category counts back through static setters called in onCreate. The search box sends its text to
 * whichever page is shown, and it reaches the read list through a static listener. Menu items
 * either open other screens or lay a fragment over the pager, which Back removes. At start a
 * background request checks the version, and a forced-upgrade answer opens a dialog that calls
 * RateApp and closes Home.
 */
package com.jalriza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quavavel.czcommons.dialogs.MaterialDialog;
import com.quavavel.czcommons.util.FragmentFactory;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.bgrequester.ForceToUpgradeRequester;
import com.jalriza.fragment.DidYouKnowFragment;
import com.jalriza.fragment.HotPostFragment;
import com.jalriza.fragment.NotificationFragment;
import com.jalriza.fragment.ReadListFragment;
import com.jalriza.fragment.RecommendedFragment;
import com.jalriza.fragment.TimelineFragment;
import com.jalriza.listener.ChangeCategoryCountListener;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.SearchListener;
import com.jalriza.listener.UpgradeListener;
import com.jalriza.model.ForceToUpgrade;
import com.jalriza.utils.RateApp;
import com.dorrotro.android.file.BackgroundExecuter;

/**
 * The app's home: the Timeline, Hot, Did-you-know and Read-list tabs, a search box that filters
 * the shown list, the notifications and recommendations shown over them, and the ways to the
 * user's profile and posts, a new post and the settings.
 */
public class HomeActivity extends ActionBarActivity implements View.OnClickListener,
		ListScrollListener, ChangeCategoryCountListener, UpgradeListener, SearchView.OnQueryTextListener {

	/**
	 * The order must match the pager positions in getItem: tab view i belongs to page i.
	 */
	private static final int[] TABS = { R.id.tab_timeline, R.id.tab_hot, R.id.tab_did_you_know, R.id.tab_read_list };
	/**
	 * Pager position of the read list, which is the last entry of TABS.
	 */
	private static final int READ_LIST = 3;

	/**
	 * The read list, which registers itself while it is shown.
	 */
	private static SearchListener searchListener;

	private ViewPager pager;
	/**
	 * Set in onCreateOptionsMenu, before this activity becomes its query listener, so it is set
	 * whenever a search callback arrives.
	 */
	private SearchView searchView;

	/**
	 * Opens Home.
	 */
	public static void createIntent(Context context) {
		// Starts the activity itself; no intent is returned.
		context.startActivity(new Intent(context, HomeActivity.class));
	}

	/**
	 * Opens Home over the screens below it, which are closed.
	 */
	public static void startActivityWithClearTop(Activity activity) {
		Intent intent = new Intent(activity, HomeActivity.class);
		// CLEAR_TOP finishes the activities above an existing Home in the task, and NEW_TASK lets
		// Home start in a task of its own when needed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static void setSearchListener(SearchListener listener) {
		searchListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// These static setters run before setAdapter, so the listeners are in place before the
		// pager makes its first page.
		TimelineFragment.setScrollListener(this);
		HotPostFragment.setScrollListener(this);
		DidYouKnowFragment.setScrollListener(this);
		ReadListFragment.setScrollListener(this);
		NotificationFragment.setScrollListener(this);
		DidYouKnowFragment.setCategoryPostCountChangeListener(this);
		ReadListFragment.setCategoryPostCountChangeListener(this);
		NotificationFragment.setCategoryPostCountChangeListener(this);

		pager = (ViewPager) findViewById(R.id.home_pager);
		// The limit counts pages on each side, so four keeps every page alive and no tab is torn
		// down on a swipe.
		pager.setOffscreenPageLimit(TABS.length);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					// The first three pages come from getInstance factories; the read list is a
					// new fragment each time the adapter asks for one.
					return TimelineFragment.getInstance();
				case 1:
					return HotPostFragment.getInstance();
				case 2:
					return DidYouKnowFragment.getInstance();
				default:
					// Default covers position 3, the read list.
					return new ReadListFragment();
				}
			}

			@Override
			public int getCount() {
				return TABS.length;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab views' selected state following swipes.
				selectTab(position);
			}
		});
		for (int tab : TABS) {
			findViewById(tab).setOnClickListener(this);
		}
		// The page-change listener is not called for the first page, so tab 0 is marked here.
		selectTab(0);

		// Registered before the request starts so that its answer reaches this activity; onDestroy
		// removes it.
		JalriZa.getInstance().addUIListener(UpgradeListener.class, this);
		BackgroundExecuter.getInstance().execute(new ForceToUpgradeRequester(versionCode()));
	}

	@Override
	protected void onDestroy() {
		JalriZa.getInstance().removeUIListener(UpgradeListener.class, this);
		super.onDestroy();
	}

	/**
	 * Version code of the installed package, or 0 when the package manager cannot find it; the
	 * request is then sent 0.
	 */
	private int versionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < TABS.length; i++) {
			// Exactly one tab view ends up selected; a position out of range clears them all.
			findViewById(TABS[i]).setSelected(i == position);
		}
	}

	@Override
	public void onClick(View view) {
		// A click on a view that is not in TABS changes nothing.
		for (int i = 0; i < TABS.length; i++) {
			if (view.getId() == TABS[i]) {
				pager.setCurrentItem(i);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		// The menu must hold action_search with a SearchView action view, or the cast or the
		// listener call fails.
		searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
		searchView.setOnQueryTextListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Notifications and recommendations are laid over the tabs; the other items open their own
		// screens.
		if (id == R.id.action_notifications) {
			showOver(NotificationFragment.newInstance());
			return true;
		} else if (id == R.id.action_recommended) {
			showOver(new RecommendedFragment());
			return true;
		} else if (id == R.id.action_profile) {
			ViewProfileAcivity.startIntent(this);
			return true;
		} else if (id == R.id.action_my_posts) {
			startActivity(new Intent(this, UserPostActivity.class));
			return true;
		} else if (id == R.id.action_new_post) {
			startActivity(new Intent(this, SharePostActivity.class));
			return true;
		} else if (id == R.id.action_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a fragment over the tabs until Back.
	 */
	private void showOver(android.app.Fragment fragment) {
		// Shows the container and hides the tabs and the pager; onBackPressed undoes exactly these
		// three visibility changes.
		FragmentFactory.replaceFragment(fragment, R.id.home_container, this);
		findViewById(R.id.home_container).setVisibility(View.VISIBLE);
		findViewById(R.id.home_tabs).setVisibility(View.GONE);
		pager.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an overlay, and leaves Home only when no overlay is shown.
		if (findViewById(R.id.home_container).getVisibility() == View.VISIBLE) {
			findViewById(R.id.home_container).setVisibility(View.GONE);
			findViewById(R.id.home_tabs).setVisibility(View.VISIBLE);
			pager.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting filters the same way as typing.
		return onQueryTextChange(query);
	}

	/**
	 * The shown list filters itself by the text.
	 */
	@Override
	public boolean onQueryTextChange(String text) {
		// The read list is reached only through the listener it registers; with none registered,
		// the text is dropped.
		if (pager.getCurrentItem() == READ_LIST) {
			if (searchListener != null) {
				searchListener.onSearch(text, searchView);
			}
		} else {
			// instantiateItem hands back the fragment the adapter already holds for that position,
			// which the offscreen limit keeps alive; pages that do not implement SearchListener
			// ignore the text.
			Object shown = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
			if (shown instanceof SearchListener) {
				((SearchListener) shown).onSearch(text, searchView);
			}
		}
		// Always true, so the query counts as handled and the SearchView takes no default action
		// on submit.
		return true;
	}

	/**
	 * The tabs make room while a list scrolls.
	 */
	@Override
	public void onListScrollChange(boolean isScrolling) {
		// Every list reports through this one callback, so the tab bar follows whichever list
		// reported last.
		findViewById(R.id.home_tabs).setVisibility(isScrolling ? View.GONE : View.VISIBLE);
	}

	/**
	 * A count of new items shows on the Did-you-know tab.
	 */
	@Override
	public void onChangeCategoryCountListener(int categoryId, int count) {
		((TextView) findViewById(R.id.tab_did_you_know)).setText(count > 0
				? getString(R.string.tab_did_you_know) + " (" + count + ")" : getString(R.string.tab_did_you_know));
	}

	/**
	 * An outdated version is sent to the store page to upgrade.
	 */
	@Override
	public void onCheckUpgradeSuccess(final ForceToUpgrade forceToUpgrade) {
		// A null answer, or one without the force flag, shows nothing.
		if (forceToUpgrade == null || !forceToUpgrade.isForceUpgrade()) {
			return;
		}
		// The dialog is built on the UI thread, whichever thread delivers the answer.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new MaterialDialog(HomeActivity.this).setTitle(getString(R.string.upgrade_title))
						.setMessage(getString(R.string.upgrade_message, forceToUpgrade.getLatestVersion()))
						.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Pressing OK calls RateApp with this activity, then finishes
								// Home.
								RateApp.rateApp(HomeActivity.this);
								finish();
							}
						}).show();
			}
		});
	}

	/**
	 * A failed check is ignored and Home stays as it is.
	 */
	@Override
	public void onCheckUpgradeError() {
	}
}
