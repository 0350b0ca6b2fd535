/*
 * Screen that lets the user block the author of a post, report the post, or both. The post is
 * taken from PostAdapter.getPost() when the activity is constructed. While resumed, the activity
 * registers itself with the application as OnBlockUserListener and OnReportPostListener, so the
 * block and report requests run through BackgroundExecuter can call back into it; onPause removes
 * both registrations. Check box clicks keep one option selected and show or hide the confirm view,
 * a click on the block image sends the chosen requests, and a success callback closes the screen
 * with a toast.
 */
package com.jalriza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.quavavel.czcommons.util.Toast;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.PostAdapter;
import com.jalriza.bgrequester.extra.BlockUserRequester;
import com.jalriza.bgrequester.extra.ReportPostRequester;
import com.jalriza.listener.BlockUser;
import com.jalriza.listener.OnBlockUserListener;
import com.jalriza.listener.OnReportPostListener;
import com.jalriza.model.Post;
import com.jalriza.model.ReportPost;
import com.google.analytics.tracking.android.EasyTracker;
import com.dorrotro.android.file.BackgroundExecuter;

public class BlockUserActivity extends ActionBarActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnBlockUserListener,
		OnReportPostListener {
	private LinearLayout blockOrReport;
	private CheckBox cb_rep_abuse, cb_rep_abusive, cb_rep_spam;
	/**
	 * View id of the check box in the current click; prevCheckBoxId keeps the one from the click
	 * before.
	 */
	int checkBoxId;
	int prevCheckBoxId;
	private Post post;

	public static Intent createIntent(Context context) {
		return new Intent(context, BlockUserActivity.class);
	}

	/**
	 * Whatever post PostAdapter last held before this activity was constructed becomes the target
	 * of the block and report requests.
	 */
	public BlockUserActivity() {
		super();
		post = PostAdapter.getPost();
	}

	@Override
	public ActionBar getSupportActionBar() {
		return super.getSupportActionBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Depends on JalriZa.onCreate having already created the tracker.
		JalriZa.tracker.setScreenName("Android Block User Screen");
		setContentView(R.layout.block_user_layout);
		initToolBar();
	}
	
	/**
	 * Uses the layout's toolbar as the action bar; tapping its navigation icon closes the screen.
	 */
	private void initToolBar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and removing in onPause means callbacks only reach this screen while it
		// is in the foreground.
		JalriZa.getInstance().addUIListener(OnBlockUserListener.class,
				this);
		JalriZa.getInstance().addUIListener(OnReportPostListener.class,
				this);
		cb_rep_abuse = (CheckBox) findViewById(R.id.cb_abuse);
		cb_rep_abusive = (CheckBox) findViewById(R.id.cb_bad_content);
		cb_rep_spam = (CheckBox) findViewById(R.id.cb_spam);
		blockOrReport = (LinearLayout) findViewById(R.id.block_user_ok);
		// On the user's own post the click listener is never attached, so nothing can be sent:
		// with signed-in id 42 and post author 42 the block image does nothing.
		if (JalriZa.getInstance().getSignedInUserId() != post.getUserId()) {
			findViewById(R.id.iv_block).setOnClickListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JalriZa.getInstance().removeUIListener(
				OnBlockUserListener.class, this);
		JalriZa.getInstance().removeUIListener(
				OnReportPostListener.class, this);
	}

	/**
	 * prevCheckBoxId holds the view id of the last clicked check box, and 0 means none has been
	 * clicked yet. Clicking a different box unchecks the earlier one.
	 */
	public void onCheckBoxClicked(View view) {

		checkBoxId = view.getId();
		// Uncheck the previously selected check box so only one stays checked
		if (prevCheckBoxId != 0) {
			// Clicking the same box again skips the uncheck; its own toggled state then decides
			// visibility below.
			if (prevCheckBoxId != checkBoxId) {

				((CheckBox) findViewById(prevCheckBoxId)).setChecked(false);

			}
		}
		prevCheckBoxId = checkBoxId;
		// Reads the state after the click has already toggled the box.
		boolean checked = ((CheckBox) view).isChecked();

		// Show the confirm button only while a check box is selected
		if (checked) {
			blockOrReport.setVisibility(View.VISIBLE);
			blockOrReport.setClickable(true);

		} else {
			// INVISIBLE keeps the view's space in the layout, so the rest of the screen does not
			// shift.
			blockOrReport.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {

		// Blocking and reporting are checked separately, so one click can send both requests.
		if (((CheckBox) findViewById(R.id.cb_block)).isChecked()) {
			// Block User api call
			BackgroundExecuter
					.getInstance()
					.execute(
							new BlockUserRequester(new BlockUser(post.getUserId()), JalriZa
									.getInstance().getSignedInUserId()));
		}
		if (cb_rep_abuse.isChecked() || cb_rep_abusive.isChecked()
				|| cb_rep_spam.isChecked()) {
			// Later checks overwrite earlier ones, so if several boxes were checked spam wins over
			// offensive, which wins over turnoff.
			String reportType = null;

			// Report Abuse API call
			if (cb_rep_abuse.isChecked()) {
				reportType = getResources().getString(R.string.Turnoff);

			}
			if (cb_rep_abusive.isChecked()) {
				reportType = getResources().getString(R.string.Offensive);

			}
			if (cb_rep_spam.isChecked()) {
				reportType = getResources().getString(R.string.spamorscam);
			}

			// Combines the author id, post id, a POST type string from resources, the post text
			// and the chosen reason.
			ReportPost reportPost = new ReportPost(post.getUserId(),
					post.getPostId(), getResources()
							.getString(R.string.POST), post.getContent(),
					reportType);
			BackgroundExecuter
					.getInstance()
					.execute(
							new ReportPostRequester(reportPost, JalriZa
									.getInstance().getSignedInUserId()));

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onBlockPostSuccess() {
		// Goes through runOnUiThread so finishing and the toast run on the main thread whichever
		// thread delivers the callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
				Toast.showShortToast(
						BlockUserActivity.this,
						getResources().getString(R.string.Blocked));

			}
		});

	}

	@Override
	public void onBlockPostError(int errorCode) {

	}

	@Override
	public void onReportPostSuccess(long postId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
				Toast.showShortToast(
						BlockUserActivity.this,
						getResources().getString(R.string.REPORTED));
			}
		});
	}

	@Override
	public void onReportPostError(int errorCode) {
		// On a report error the screen stays open, so the user can try again.
		Toast.showShortToast(BlockUserActivity.this, getResources().getString(
				R.string.UNABLE_TO_POST_REPORT));
	}

}
