/*
 * Shows the signed-in user's profile: name and avatar from stored preferences, comment and post
 * counts, a row list of the user's fetishes, and a four-tab pager. On create it registers itself
 * for count and fetish callbacks and queues two background requests. Their results arrive through
 * the listener methods, which post work to the UI thread to redraw the counts or the fetish rows.
 * The listeners are removed in onPause and added again in onResume. Leaving by the edit button,
 * the back button or system back finishes this screen and opens another.
 */
package com.jalriza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.TabMyPageerAdapter;
import com.jalriza.bgrequester.extra.MyFetishRequester;
import com.jalriza.bgrequester.extra.UserCommentAndPostRequester;
import com.jalriza.listener.MyFetishListner;
import com.jalriza.listener.UserCommentAndPostListner;
import com.jalriza.model.Fetish;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.widgets.SlidingTabLayout;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewProfileAcivity extends ActionBarActivity implements View.OnClickListener,UserCommentAndPostListner,MyFetishListner {

	/**
	 * Fetishes currently shown, keyed by id, so a second fetish with the same id replaces the
	 * first rather than adding a row.
	 */
	private HashMap<Integer, Fetish> fetishHashMap = new HashMap<Integer, Fetish>();
	/**
	 * These four titles go to the pager adapter together with Numboftabs, so the two must stay in
	 * step.
	 */
	private CharSequence Titles[]={"Likes","Comments","Story","Readlist"};
	private int Numboftabs =4;
	private SlidingTabLayout tabs;
	private ViewPager pager;
	private TabMyPageerAdapter adapter;

	/**
	 * View.setBackground, used at the end of onCreate, exists only from API 16, so the newer-API
	 * lint check is silenced for this method.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_profile_activity);
		
		// Runs on every create; the counts and the user's fetishes come back through the
		// UserCommentAndPostListner and MyFetishListner callbacks, registered before the requests.
		JalriZa.getInstance().addUIListener(UserCommentAndPostListner.class, this);
		JalriZa.getInstance().addUIListener(MyFetishListner.class, this);
		BackgroundExecuter.getInstance().execute(
				new UserCommentAndPostRequester(ViewProfileAcivity.this));
		BackgroundExecuter.getInstance().execute(new MyFetishRequester());

		// Draws whatever list the shared singleton already holds, so rows can appear before
		// MyFetishRequester answers; a null list draws nothing.
		myFetishView(Singleton.getInstance().fetishArrayList);

		adapter=new TabMyPageerAdapter(getSupportFragmentManager(),Titles,Numboftabs);

		// Assigning ViewPager View and setting the adapter
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		// Assiging the Sliding Tab Layout View
		tabs = (SlidingTabLayout)  findViewById(R.id.tabs);
		tabs.setBackgroundColor(getResources().getColor(R.color.transparent));

		// Setting Custom Color for the Scroll bar indicator of the Tab View
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.white);
			}

			@Override
			public int getDividerColor(int position) {
				// A colour int of 0 is fully transparent, so no dividers are visible.
				return 0;
			}
			
			
	 
		});

		// Setting the ViewPager For the SlidingTabsLayout
		tabs.setViewPager(pager);
		// Removes the background drawable of the tab layout's first child view.
		tabs.getChildAt(0).setBackground(null);
	}

	/**
	 * Updates the map, then rebuilds the whole container from it: true adds or replaces, false
	 * removes. Rows follow HashMap order, not call order. Loading three fetishes one at a time
	 * inflates 1, 2, then 3 rows, six in all, and ends with three shown.
	 */
	public void loadMyFetish(Fetish fetish, Boolean check){

		if(check)
			fetishHashMap.put(fetish.getFetishId(), fetish);
		else
			fetishHashMap.remove(fetish.getFetishId());
		LinearLayout ll = (LinearLayout)findViewById(R.id.layout_myfetish_view);
		LayoutInflater vi = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Without clearing, each call would append every mapped fetish again and rows would
		// repeat.
		ll.removeAllViews();

		for(Map.Entry<Integer, Fetish> m :fetishHashMap.entrySet()){

			Fetish fetishObj = m.getValue();
			LinearLayout view = (LinearLayout) vi.inflate(R.layout.myfetish_layout, null);
			ll.addView(view);

			TextView tv_myFetish = (TextView) view.findViewById(R.id.tv_myfetish);
			View cancel_fetish = view.findViewById(R.id.imageView_myfetish);
			cancel_fetish.setVisibility(View.GONE);
			// Concatenating with "" turns a null name into the text "null" instead of failing.
			tv_myFetish.setText(""+fetishObj.getName());
		}
	}
	
	

	/**
	 * Starts this screen with a slide-in-left, slide-out-right animation; ActivityCompat applies
	 * the options where the platform supports them.
	 */
	public   static  void startIntent(Activity activity)
	{
		Bundle options = ActivityOptionsCompat.makeCustomAnimation(activity,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right)
				.toBundle();
		ActivityCompat.startActivity(activity, new Intent(activity,ViewProfileAcivity.class), options);
	}
	
	public  static  void startHomeActivity(Activity activity)
	{
		Bundle options = ActivityOptionsCompat.makeCustomAnimation(activity,
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right)
				.toBundle();
		ActivityCompat.startActivity(activity, new Intent(activity,HomeActivity.class), options);
	}


	/**
	 * Runs on every return to the screen, so the listeners dropped in onPause are restored and the
	 * counts, name and avatar are re-read from preferences each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		JalriZa.getInstance().addUIListener(
				UserCommentAndPostListner.class, this);
		JalriZa.getInstance().addUIListener(MyFetishListner.class, this);


		findViewById(R.id.edit_profile).setOnClickListener(this);
		findViewById(R.id.back_profile_btn).setOnClickListener(this);
		showCounts();
		
		((TextView) findViewById(R.id.nameee)).setText(EncodingDecodingUtils.decodeString(AlratroSPUtils.getInstance(this).getDisplayName()));
		
		// R.drawable.default_pic is passed as the fallback image for the stored high-resolution
		// avatar.
		UniversalImageLoaderUtil.loadImage(AlratroSPUtils.getInstance(getApplicationContext()).getPubAvtHRES(null),
				(ImageView) findViewById(R.id.view_myimageee), 
				null, R.drawable.default_pic);

	}

	/**
	 * Renders each stored count, 0 if none, as a bold white number above its label; the &nbsp runs
	 * pad the number. A comment count of 12 shows "12" over "Comment".
	 */
	private void showCounts() {
		((TextView) findViewById(R.id.tv_comment)).setText(Html
				.fromHtml("<p><font color=\"white\"><b>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp;"
						+ AlratroSPUtils.getInstance(this).getMyComment(0)
						+ "</font></b><br/>Comment</p>"));
		((TextView) findViewById(R.id.tv_post)).setText(Html
				.fromHtml("<p><font color=\"white\"><b>&nbsp&nbsp&nbsp&nbsp;"
						+ AlratroSPUtils.getInstance(this).getMyPost(0)
						+ "</font></b><br/>Post</p>"));
	}


	@Override
	protected void onPause() {
		super.onPause();
		JalriZa.getInstance().removeUIListener(
				UserCommentAndPostListner.class, this);
		JalriZa.getInstance().removeUIListener(MyFetishListner.class, this);
	}


	/**
	 * Every item is added with true, so entries already in the map but absent from this list stay
	 * shown.
	 */
	void myFetishView(ArrayList<Fetish> fetishs){

		if(fetishs!=null)
			for(int i=0;i<fetishs.size();i++)
				loadMyFetish(fetishs.get(i),true);

	}


	/**
	 * Both buttons finish this screen after starting the next one.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.edit_profile) {
			EditProfileActivity.startIntent(ViewProfileAcivity.this);
			ViewProfileAcivity.this.finish();
		}
		if (id == R.id.back_profile_btn){
			startHomeActivity(ViewProfileAcivity.this);
			ViewProfileAcivity.this.finish();
		}
	}


	/**
	 * System back also leads to HomeActivity and closes this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		startHomeActivity(ViewProfileAcivity.this);
		ViewProfileAcivity.this.finish();
	}


	/**
	 * The callback may arrive off the UI thread, so view updates go through runOnUiThread; status
	 * is ignored and the counts are re-read from preferences.
	 */
	@Override
	public void onUserCommentAndPostSuccess(int status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showCounts();
			}
		});
	}


	/**
	 * On error the last stored counts stay on screen.
	 */
	@Override
	public void onUserCommentAndPostError(int status) {

	}


	@Override
	public void onMyFetishSuccess(final ArrayList<Fetish> fetishs) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				myFetishView(fetishs);
			}
		});
	}


	@Override
	public void onMyFetishError(int errorCode) {

	}
}
