/*
 * Shows a post preview dialog for one post and its author, built from two background requests
 * whose replies come back through listeners registered on the app-wide JalriZa hub. The post reply
 * fills the heading, content, tags and counters and stores the post in DataController, while the
 * profile reply fills the name and avatar. Callbacks run off the UI thread, so each one hops back
 * through the host Activity. Buttons close the dialog, queue an add-to-read-list request that
 * closes it on success, or open PostDetailActivity. Listeners are removed when the dialog leaves
 * its window.
 */
package com.jalriza.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.czcommons.custom.ui.UIUtil;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czcommons.util.Toast;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.activity.PostDetailActivity;
import com.jalriza.bgrequester.AddToReadListRequester;
import com.jalriza.bgrequester.extra.PostDetailRequester;
import com.jalriza.bgrequester.extra.ProfileRequester;
import com.jalriza.controller.DataController;
import com.jalriza.listener.AddPostToReadListListener;
import com.jalriza.listener.UserProfileListener;
import com.jalriza.listener.nav.PostDetailListener;
import com.jalriza.model.Post;
import com.jalriza.model.UserPostType;
import com.jalriza.model.UserProfile;
import com.jalriza.utils.AlratroSPUtils;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;
import java.util.Random;

public class PostDialog extends Dialog implements View.OnClickListener,AddPostToReadListListener,UserProfileListener,PostDetailListener {

	/**
	 * Must be an Activity, because every reply callback casts it to post view work onto the UI
	 * thread.
	 */
	private Context context;
	private long userId;
	private long postId;
	/**
	 * Passed unchanged to ProfileRequester along with userId.
	 */
	private String privacy;
	/**
	 * Key of the extra sent to PostDetailActivity; its value is the string "false", not a boolean.
	 */
	private static String Flag = "flag";
	public PostDialog(Context context, long userId, long postId,String privacy) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.postId = postId;
		this.privacy=privacy;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context.getApplicationContext().setTheme(R.style.Theme_Dialog);
		setContentView(R.layout.post_dialog_layout);
		// Both requests run at once. The post and profile replies may arrive in either order, and
		// each fills only its own views. The listeners come first, so that a quick reply is not lost.
		addListener();
		// The post is fetched for the signed-in user read from preferences, with 0 as the fallback
		// id when none is stored.
		BackgroundExecuter.getInstance().execute(new PostDetailRequester(AlratroSPUtils.getInstance(context).getUserId(0L), postId));
		BackgroundExecuter.getInstance().execute(new ProfileRequester(userId,privacy));
	}

	private void addListener() {
		findViewById(R.id.dismiss).setOnClickListener(this);
		findViewById(R.id.readlist).setOnClickListener(this);
		findViewById(R.id.read_now).setOnClickListener(this);
		JalriZa.getInstance().addUIListener(AddPostToReadListListener.class, this);
		JalriZa.getInstance().addUIListener(PostDetailListener.class, this);
		JalriZa.getInstance().addUIListener(UserProfileListener.class, this);
	}

	@Override
	public void onClick(View v) {
		// Library resource ids are not constant, so no switch here
		int id = v.getId();
		if (id == R.id.dismiss) {
			dismiss();
		} else if (id == R.id.readlist) {
			UserPostType readList = new UserPostType(postId, userId);
			// The dialog stays open until onAddToReadListSuccess dismisses it; on error it stays
			// open and nothing is shown.
			BackgroundExecuter.getInstance().execute(new AddToReadListRequester(AlratroSPUtils.getInstance(context).getUserId(0L), postId));
		} else if (id == R.id.read_now) {
			Intent intent= new Intent(context, PostDetailActivity.class);
			// A number from 1 to 100 picks the colour that UIUtil.getColorByPost returns, so the
			// detail screen's colour varies between opens.
			int randomNum = generateRandomNumber(100,1);
			intent.putExtra(context.getResources().getString(R.string.color), UIUtil.getColorByPost(randomNum));
			intent.putExtra(Flag, "false");
			context.startActivity(intent);
			dismiss();
		}
	}

	/**
	 * Returns a uniform value in [min, max] inclusive: for (100, 1), nextInt(100) gives 0..99 and
	 * adding 1 gives 1..100.
	 */
	private int generateRandomNumber(int max,int min){
		Random r = new Random();
		return r.nextInt(max - min + 1) + min;
		
	}
	@Override
	public void onAddToReadListSuccess() {
		dismiss();
	}

	@Override
	public void onAddToReadListError() {

	}
	@Override
	public void onPostDetailSuccess(final Post post) {
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The post is stored in the shared DataController before the views are filled.
				DataController.getInstance().setNewPost(post);
				setPostDetail(post);
			}
		});
		

	}

	@Override
	public void onPostDetailError(int statusCode) {
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.showShortToast(context,"Something went wrong, Unable to get post information.");
				
			}
		});

	}

	/**
	 * Touches views, so it is only called from the runnable posted to the UI thread.
	 */
	private void setPostDetail(Post post) {
		((TextView)findViewById(R.id.dialog_tags)).setText(getTags(post.getTags()));
		((TextView)findViewById(R.id.dialog_like)).setText(String.valueOf(post.getLikes()));
		((TextView)findViewById(R.id.dialog_views)).setText(String.valueOf(post.getViews()));
		((TextView)findViewById(R.id.post_heading)).setText(EncodingDecodingUtils.decodeString(post.getCaption()));
		((TextView)findViewById(R.id.post_content)).setText(EncodingDecodingUtils.decodeString(post.getContent()));
	}	

	private void setUserProfile(UserProfile profile) {
		((TextView)findViewById(R.id.display_name)).setText(EncodingDecodingUtils.decodeString(profile.getDisplayName()));
		// Loads the image named by getLres into user_avatar, passing the default_avtar drawable to
		// the loader.
		UniversalImageLoaderUtil.loadImage( profile.getLres(), (ImageView)findViewById(R.id.user_avatar), null, R.drawable.default_avtar );
	}
	
	/**
	 * Joins decoded tags with ", " and then drops the first character: ["a","b"] becomes ", a, b",
	 * then " a, b". An empty list returns "".
	 */
	private String getTags(ArrayList<String>tags) {
		String postTag = "";
		for(String tag :tags) {
			postTag = postTag + ", " + EncodingDecodingUtils.decodeString(tag);
		}
		if (postTag.isEmpty()) {
			return postTag;
		}
		return postTag.substring(1, postTag.length());
	}
	@Override
	public void onUserProfileSuccess(final UserProfile profile) {
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setUserProfile(profile);				
			}
		});		
	}

	@Override
	public void onUserProfileError(int statusCode) {
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.showShortToast(context,"Something went wrong , unable to get user information");

			}
		});	
		
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Undoes the three registrations made in addListener, so the hub stops calling this dialog
		// after it closes.
		JalriZa.getInstance().removeUIListener(AddPostToReadListListener.class, this);
		JalriZa.getInstance().removeUIListener(PostDetailListener.class, this);
		JalriZa.getInstance().removeUIListener(UserProfileListener.class, this);
	}

}
