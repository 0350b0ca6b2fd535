/*
 * Shows one post taken from a shared source and keeps local copies of its view, like and comment
 * counts. onCreate registers this activity for five kinds of server answers, then starts the view
 * report and the first comments request on the background pool; onDestroy unregisters all five.
 * Each successful answer updates the counts on the UI thread, redraws them through showCounts and
 * writes the change into one result intent. That intent is set again after every change, so the
 * caller gets the latest values. Failures are ignored.
 */
package com.jalriza.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.CommentListAdapter;
import com.jalriza.adapter.PostAdapter;
import com.jalriza.bgrequester.extra.GetCommentsRequester;
import com.jalriza.bgrequester.extra.PostCommentRequester;
import com.jalriza.bgrequester.extra.PostViewRequester;
import com.jalriza.bgrequester.extra.UserPostTypeRequester;
import com.jalriza.controller.DataController;
import com.jalriza.listener.GetCommentRequesterListener;
import com.jalriza.listener.OnCommentDeleteListener;
import com.jalriza.listener.OnPostCommentListener;
import com.jalriza.listener.OnPostLikeListener;
import com.jalriza.listener.OnPostViewListener;
import com.jalriza.model.Comment;
import com.jalriza.model.Post;
import com.jalriza.model.PostViewInfo;
import com.jalriza.utils.AlratroSPUtils;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

/**
 * A post with its counts and comments. Opening it counts a view; the user can like it and add
 * and delete comments. The counts that change go back to the list that opened it.
 */
public class PostDetailActivity extends ActionBarActivity implements View.OnClickListener,
		GetCommentRequesterListener, OnPostCommentListener, OnCommentDeleteListener,
		OnPostLikeListener, OnPostViewListener {

	/**
	 * Must be non-null after the choice in onCreate, since every count and id is read from it.
	 */
	private Post post;
	/**
	 * Signed-in user id; 0 means no one is signed in, and every click then opens sign-up instead.
	 */
	private long userId;
	private CommentListAdapter commentAdapter;
	/**
	 * The same requester object is run again after each successful page of comments.
	 */
	private GetCommentsRequester commentsRequester;
	/**
	 * The counts shown here; the list's own post is updated by the list from the result.
	 */
	private long views, likes, comments;
	/**
	 * Starts from post.isLiked and becomes true after a like answer; once it is true, taps on the
	 * likes view send nothing.
	 */
	private boolean liked;
	/**
	 * One intent collects every change so far; each change sets it as the result again, so earlier
	 * extras are kept.
	 */
	private final Intent result = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		Intent intent = getIntent();
		// PostDialog marks its start with the flag alone; the lists' posts come from PostAdapter.
		post = intent.hasExtra("flag") && !"timeline".equals(intent.getStringExtra("from"))
				? DataController.getInstance().getNewPost() : PostAdapter.getPost();
		userId = JalriZa.getInstance().getSignedInUserId();
		// The counts start from the post's values and from then on change only in these fields,
		// never on the post.
		views = post.getViews();
		likes = post.getLikes();
		comments = post.getComments();
		liked = post.isLiked();
		// The card color comes from the extra keyed by the color string resource, and is white
		// when that extra is absent.
		findViewById(R.id.detail_card).setBackgroundColor(
				intent.getIntExtra(getString(R.string.color), Color.WHITE));

		((TextView) findViewById(R.id.detail_caption)).setText(EncodingDecodingUtils.decodeString(post.getCaption()));
		((TextView) findViewById(R.id.detail_content)).setText(EncodingDecodingUtils.decodeString(post.getContent()));
		// Each tag becomes the hash_tag string, then the decoded tag, then a space, and trim drops
		// the last space; for example, with hash_tag "#", tags a and b give "#a #b".
		StringBuilder tags = new StringBuilder();
		for (String tag : post.getTags()) {
			tags.append(getString(R.string.hash_tag)).append(EncodingDecodingUtils.decodeString(tag)).append(" ");
		}
		((TextView) findViewById(R.id.detail_tags)).setText(tags.toString().trim());
		showCounts();

		// The adapter starts empty and fills as pages of comments arrive.
		commentAdapter = new CommentListAdapter(this, new ArrayList<Comment>());
		// This local shadows the comment count field for the rest of onCreate.
		RecyclerView comments = (RecyclerView) findViewById(R.id.comment_list);
		comments.setLayoutManager(new LinearLayoutManager(this));
		comments.setAdapter(commentAdapter);
		findViewById(R.id.detail_likes).setOnClickListener(this);
		findViewById(R.id.comment_send).setOnClickListener(this);

		// Registered before the requests below start, so their answers are not missed.
		JalriZa.getInstance().addUIListener(GetCommentRequesterListener.class, this);
		JalriZa.getInstance().addUIListener(OnPostCommentListener.class, this);
		JalriZa.getInstance().addUIListener(OnCommentDeleteListener.class, this);
		JalriZa.getInstance().addUIListener(OnPostLikeListener.class, this);
		JalriZa.getInstance().addUIListener(OnPostViewListener.class, this);

		PostViewInfo viewInfo = new PostViewInfo();
		viewInfo.setPostId(post.getPostId());
		viewInfo.setUserId(userId);
		// A view is reported each time this screen opens; views rise only when the server confirms
		// the view.
		BackgroundExecuter.getInstance().execute(new PostViewRequester(viewInfo, userId));
		commentsRequester = new GetCommentsRequester(post.getPostId());
		BackgroundExecuter.getInstance().execute(commentsRequester);
	}

	@Override
	protected void onDestroy() {
		JalriZa.getInstance().removeUIListener(GetCommentRequesterListener.class, this);
		JalriZa.getInstance().removeUIListener(OnPostCommentListener.class, this);
		JalriZa.getInstance().removeUIListener(OnCommentDeleteListener.class, this);
		JalriZa.getInstance().removeUIListener(OnPostLikeListener.class, this);
		JalriZa.getInstance().removeUIListener(OnPostViewListener.class, this);
		super.onDestroy();
	}

	private void showCounts() {
		((TextView) findViewById(R.id.detail_views)).setText(getString(R.string.views_count, views));
		TextView likesView = (TextView) findViewById(R.id.detail_likes);
		likesView.setText(getString(R.string.likes_count, likes));
		// The likes view's selected state follows liked.
		likesView.setSelected(liked);
		((TextView) findViewById(R.id.detail_comments)).setText(getString(R.string.comments_count, comments));
	}

	@Override
	public void onClick(View view) {
		// With nobody signed in, any click, like or send, goes to sign-up first.
		if (userId == 0) {
			startActivity(SignUpLoginActivity.createIntent(this));
		} else if (view.getId() == R.id.detail_likes) {
			// Until the like answer arrives, liked is still false, so each tap sends another
			// request.
			if (!liked) {
				BackgroundExecuter.getInstance().execute(new UserPostTypeRequester(userId, post.getPostId()));
			}
		} else if (view.getId() == R.id.comment_send) {
			EditText text = (EditText) findViewById(R.id.comment_text);
			// Blank or whitespace-only text sends nothing and leaves the box as it is.
			String message = text.getText().toString().trim();
			if (!message.isEmpty()) {
				Comment comment = new Comment();
				comment.setPostId(post.getPostId());
				comment.setUserId(userId);
				// Encoded before sending, matching the decoding used above for captions, contents
				// and tags.
				comment.setMessage(EncodingDecodingUtils.encodeString(message));
				comment.setUserPrivacyType(AlratroSPUtils.getInstance(this).getPrivacy("PUBLIC"));
				BackgroundExecuter.getInstance().execute(new PostCommentRequester(comment, userId));
				// The box is cleared as soon as the request is queued; a failed comment is not put
				// back.
				text.setText("");
			}
		}
	}

	/**
	 * Pages of comments come one after the other until the last.
	 */
	@Override
	public void onGetCommentRequestSuccess(final ArrayList<Comment> comments, final boolean refresh) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Adapter changes happen on the UI thread, while the requester is queued again at
				// once from the calling thread.
				commentAdapter.addAll(comments);
			}
		});
		// Every successful page queues the same requester again; an error answer queues nothing
		// more.
		BackgroundExecuter.getInstance().execute(commentsRequester);
	}

	@Override
	public void onGetCommentRequestError(int errorCode) {
	}

	@Override
	public void onCommentSuccess(final Comment comment) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				commentAdapter.addComment(comment);
				// Every count change happens inside these UI-thread runnables, so the counts are
				// only updated from that thread.
				comments++;
				// The new total goes under the comment string key and replaces the earlier total.
				result.putExtra(getString(R.string.comment), comments);
				setResult(RESULT_OK, result);
				showCounts();
			}
		});
	}

	@Override
	public void onCommentFailed(int errorCode) {
	}

	@Override
	public void onDeleteCommentSuccess(final long commentId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				commentAdapter.deleteComment(commentId);
				// Example: 5 comments and one delete give 4, stored under the same key that
				// additions use.
				comments--;
				result.putExtra(getString(R.string.comment), comments);
				setResult(RESULT_OK, result);
				showCounts();
			}
		});
	}

	@Override
	public void onDeleteCommentError() {
	}

	@Override
	public void onPostLikeSuccess(int postId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Set before the count, so later taps on the likes view send nothing.
				liked = true;
				likes++;
				// The timeline reads the like under R.string.likes, the other lists under "like".
				result.putExtra(getString(R.string.likes), true);
				// Both keys carry true, never a count.
				result.putExtra("like", true);
				setResult(RESULT_OK, result);
				showCounts();
			}
		});
	}

	@Override
	public void onPostLikeError(int errorCode) {
	}

	@Override
	public void onViewSuccess(PostViewInfo postViewInfo) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Views rise by one per confirmed view; the result says only that a view happened,
				// not the total.
				views++;
				result.putExtra("view", true);
				setResult(RESULT_OK, result);
				showCounts();
			}
		});
	}

	/**
	 * A failed view report leaves the shown views as they are.
	 */
	@Override
	public void onViewError(int errorCode) {
	}
}
