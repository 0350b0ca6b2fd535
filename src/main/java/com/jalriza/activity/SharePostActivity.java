/*
 * Builds a new post from the form and sends it in the background. onCreate fills the privacy
 * toggle and the location line from AlratroSPUtils, then registers the activity as a
 * SharePostListner, and onDestroy removes it. Tags arrive one at a time through onActivityResult
 * and are kept encoded in tags. Send checks the lengths of the caption and content, hands a
 * PostBeforeShare to BackgroundExecuter and disables the button. onSharePostError enables the
 * button again, and onSharePostSuccess closes the screen.
 */
package com.jalriza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.czcommons.quickaction.QuickAction;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czcommons.util.Toast;
import com.quavavel.location.LocationTracker;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.bgrequester.extra.SharePostRequester;
import com.jalriza.listener.SharePostListner;
import com.jalriza.model.Post;
import com.jalriza.model.PostBeforeShare;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.views.AddTagView;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

/**
 * Writes a new post: caption, content, tags picked in PopularTagActivity, the stored location and
 * the privacy, checked and encoded as EditPostActivity does.
 */
public class SharePostActivity extends ActionBarActivity implements View.OnClickListener, SharePostListner {

	/**
	 * Request code that onActivityResult matches, so only the answer from PopularTagActivity adds
	 * a tag.
	 */
	private static final int TAG_REQUEST = 1;
	/**
	 * Once tags holds this many, the add button is disabled, which happens after the tenth tag.
	 */
	private static final int MAX_TAGS = 10;

	/**
	 * Holds each picked tag encoded, in pick order; this same list object goes into the
	 * PostBeforeShare.
	 */
	private final ArrayList<String> tags = new ArrayList<String>();
	private AddTagView addTagView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_post);
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.new_post_title);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		addTagView = new AddTagView(this);
		setPrivacy(AlratroSPUtils.getInstance(this).getPrivacy("ANONYMOUS"));
		AlratroSPUtils preferences = AlratroSPUtils.getInstance(this);
		String address = LocationTracker.getAddress(this, preferences.getLat(), preferences.getLng());
		// The address is shown only when LocationTracker returns a non-empty one; otherwise the
		// layout's own text stays.
		if (!address.equals("")) {
			((TextView) findViewById(R.id.add_location)).setText(address);
		}
		findViewById(R.id.send_post).setEnabled(true);
		findViewById(R.id.send_post).setOnClickListener(this);
		findViewById(R.id.add_privacy).setOnClickListener(this);
		findViewById(R.id.add_tag).setOnClickListener(this);
		JalriZa.getInstance().addUIListener(SharePostListner.class, this);
	}

	@Override
	protected void onDestroy() {
		JalriZa.getInstance().removeUIListener(SharePostListner.class, this);
		super.onDestroy();
	}

	private void setPrivacy(String privacy) {
		TextView privacyView = (TextView) findViewById(R.id.add_privacy);
		// The selected state of add_privacy is the only record of the choice: selected means
		// ANONYMOUS, and the send branch reads it back from the view.
		privacyView.setSelected(privacy.equals("ANONYMOUS"));
		privacyView.setText(privacy.equals("ANONYMOUS") ? R.string.login_type_first : R.string.login_type_second);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_tag) {
			startActivityForResult(new Intent(this, PopularTagActivity.class), TAG_REQUEST);
		} else if (id == R.id.add_privacy) {
			// Only a public user chooses; an anonymous user's posts stay anonymous.
			if (AlratroSPUtils.getInstance(this).getPrivacy("ANONYMOUS").equals("PUBLIC")) {
				// Flips the toggle: a selected (anonymous) view becomes PUBLIC, and an unselected
				// one becomes ANONYMOUS.
				setPrivacy(v.isSelected() ? "PUBLIC" : "ANONYMOUS");
			}
		} else if (id == R.id.send_post) {
			String caption = ((EditText) findViewById(R.id.add_title)).getText().toString();
			String content = ((EditText) findViewById(R.id.write_content)).getText().toString();
			// Trimmed lengths decide. A caption of "  hi " trims to "hi", length 2, and shows the
			// caption tip; content needs at least 6 characters.
			if (caption.trim().length() < 3) {
				new QuickAction(this, getString(R.string.add_caption_validation_error), QuickAction.ANIM_STYLE.ANIM_GROW_FROM_LEFT)
						.show(findViewById(R.id.anchor_for_quick_tip_for_caption));
			} else if (content.trim().length() < 6) {
				new QuickAction(this, getString(R.string.add_content_validation_error), QuickAction.ANIM_STYLE.ANIM_GROW_FROM_LEFT)
						.show(findViewById(R.id.anchor_for_quick_tip_for_content));
			} else {
				AlratroSPUtils preferences = AlratroSPUtils.getInstance(this);
				// The user id falls back to 0 when none is stored, and the privacy value comes
				// from the toggle's selected state.
				BackgroundExecuter.getInstance().execute(new SharePostRequester(new PostBeforeShare(
						preferences.getUserId(0L), EncodingDecodingUtils.encodeString(caption),
						EncodingDecodingUtils.encodeString(content), tags, preferences.getLat(), preferences.getLng(),
						findViewById(R.id.add_privacy).isSelected() ? "ANONYMOUS" : "PUBLIC")));
				// Disabled so a second tap cannot send the post twice; onSharePostError enables it
				// again.
				v.setEnabled(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAG_REQUEST && resultCode == RESULT_OK && data.hasExtra(getString(R.string.result))) {
			String tag = EncodingDecodingUtils.decodeString(data.getStringExtra(getString(R.string.result)));
			// The view gets the decoded tag and its index, which is the list size before the add,
			// so the first tag gets 0.
			addTagView.addTagLayout(tag, tags.size(), true);
			LinearLayout tagLayout = (LinearLayout) findViewById(R.id.more_tags);
			// addTagView holds every tag, so the container is emptied and that one view is added
			// back instead of being added a second time.
			tagLayout.removeAllViews();
			tagLayout.addView(addTagView);
			tags.add(EncodingDecodingUtils.encodeString(tag));
			findViewById(R.id.add_tag).setEnabled(tags.size() < MAX_TAGS);
		}
	}

	@Override
	public void onSharePostSuccess(Post post) {
		finish();
	}

	@Override
	public void onSharePostError(int status) {
		// runOnUiThread lets this be called from any thread, because the button and toast must be
		// touched on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.send_post).setEnabled(true);
				Toast.showErrorToast(SharePostActivity.this, getString(R.string.error_share_post));
			}
		});
	}
}
