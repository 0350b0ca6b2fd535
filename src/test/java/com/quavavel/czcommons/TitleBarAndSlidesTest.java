/*
 * Builds TitleBar views from attribute sets inside a SettingsActivity and checks them. The feature
 * flags decide which buttons are shown. Clicks on the buttons reach the registered listeners,
 * toggle the search bar, finish the activity and open the options menu as a dialog. The second
 * test also checks that options replaced through a reset are the ones the menu shows.
 */
package com.quavavel.czcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.activity.SettingsActivity;
import com.quavavel.czcommons.custom.ui.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class TitleBarAndSlidesTest extends AppTest {

	@Test
	public void aTitleBarShowsItsTitleAndTheFeaturesItsAttributesAskForAndItsButtonsCallBack() {
		SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TitleBar bar = new TitleBar(home, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tb_title, "Inbox")
				.addAttribute(R.attr.feature, "title|search|back_button|quick_action_button").build());
		home.setContentView(bar);
		TextView title = (TextView) bar.findViewById(R.id.title);
		assertEquals("Inbox", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.search_button).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.notifcation_button).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.title_bar_decorator).getVisibility());

		// A one-element array lets the anonymous listener record the click.
		final boolean[] quickAction = new boolean[1];
		bar.setQuickActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction[0] = true;
			}
		});
		bar.findViewById(R.id.quick_action_button).performClick();
		assertTrue(quickAction[0]);
		bar.findViewById(R.id.search_button).performClick();
		assertTrue(bar.isSearchBarVisible());
		// Opening the search bar hides the title.
		assertEquals(View.GONE, title.getVisibility());
		bar.findViewById(R.id.back_button).performClick();
		// The back button finishes the hosting activity.
		assertTrue(home.isFinishing());
	}

	@Test
	public void theMenuShowsTheOptionsOfWhenItOpensAndFewerFeaturesStayFewerAfterASearch() {
		SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TitleBar bar = new TitleBar(home, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.feature, "title|search|back_button|notification_menu").build());
		home.setContentView(bar);
		// Two options are added and the queue is run before the reset adds "New"; the menu must
		// then hold one row, so the reset drops the earlier pair.
		bar.addOptions(new String[] { "Oldest", "Old" });
		idle();
		bar.addOptionsWithReset(new ArrayList<>(Arrays.asList("New")));
		final String[] chosen = new String[1];
		bar.setOnNavigationOptionSelectionListener(new TitleBar.OnDropMenuSelectionListener() {
			@Override
			public void onDropMenuSelected(int position, String title) {
				chosen[0] = title;
			}
		});
		bar.findViewById(R.id.notifcation_button).performClick();
		// The click on the notification button opened the menu as the most recent dialog, where
		// the option rows are found.
		TableLayout rows = (TableLayout) ShadowDialog.getLatestDialog().findViewById(R.id.table_list);
		assertEquals(1, rows.getChildCount());
		rows.getChildAt(0).performClick();
		assertEquals("New", chosen[0]);

		// Only SEARCH is left, so after the search bar is opened and closed again neither the
		// title nor the back button comes back.
		bar.setFeatures(TitleBar.Feature.SEARCH);
		bar.findViewById(R.id.search_button).performClick();
		bar.findViewById(R.id.search_button).performClick();
		assertEquals(View.GONE, bar.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.back_button).getVisibility());
	}
}
