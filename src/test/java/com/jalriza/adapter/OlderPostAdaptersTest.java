package com.jalriza.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.activity.SettingsActivity;
import com.jalriza.model.Post;
import com.quavavel.czcommons.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OlderPostAdaptersTest extends AppTest {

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
		RecyclerView list = new RecyclerView(host);
		list.setLayoutManager(new LinearLayoutManager(host));
		list.setAdapter(adapter);
		layOut(list, 3000);
		List<String> captions = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			assertNotNull(list.getChildAt(i).findViewById(R.id.more_option_container).findViewById(R.id.report_abuse));
			captions.add(((TextView) list.getChildAt(i).findViewById(R.id.caption)).getText().toString());
		}
		return captions;
	}

	@Test
	public void theTimelineAndDidYouKnowAdaptersShowCardsAndFilterByCaption() {
		Activity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TimeLineAdpater timeline = new TimeLineAdpater(host, new ArrayList<Post>(), false);
		timeline.addAll(posts());
		assertEquals(Arrays.asList("Red apple", "Green pear"), cards(host, timeline));
		timeline.getFilter("apple");
		assertEquals(Arrays.asList("Red apple"), cards(host, timeline));

		DidYouKnowAdapter didYouKnow = new DidYouKnowAdapter(host, new ArrayList<Post>(), false);
		didYouKnow.addAll(posts());
		assertEquals(Arrays.asList("Red apple", "Green pear"), cards(host, didYouKnow));
		didYouKnow.getFilter("pear");
		assertEquals(Arrays.asList("Green pear"), cards(host, didYouKnow));
	}

	@Test
	public void theFilterAdapterKeepsThePostsWhoseCaptionStartsWithTheTextAndShowsTheirCaptions() {
		Activity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TimeLineFilterAdapter<Post> adapter = new TimeLineFilterAdapter<>(host, android.R.layout.simple_list_item_1, posts());
		adapter.getFilter().filter("green pear");
		idle();
		assertEquals(1, adapter.getCount());
		assertEquals("Green%20pear", adapter.getItem(0).getCaption());
		assertEquals("Green pear", ((TextView) adapter.getView(0, null, new FrameLayout(host))).getText().toString());
	}
}
