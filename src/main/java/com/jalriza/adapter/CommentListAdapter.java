/*
 * RecyclerView adapter for a post's comments that binds each Comment to a row: decoded name and
 * text, avatar, a date or "just now", and a delete icon only on the signed-in user's own comments.
 * Tapping delete queues a DeleteCommentRequester using the post id from PostAdapter.getPost(); the
 * row itself is removed only when deleteComment is called with that id. The list is shared with
 * the caller, and the add, delete, addAll and clear methods change it in place, each with the
 * matching notify call. The no-argument constructor leaves context and list null, so binding needs
 * the two-argument one.
 */
package com.jalriza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.czcommons.custom.ui.CustomProgressView;
import com.quavavel.czcommons.util.DateUtil;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.bgrequester.DeleteCommentRequester;
import com.jalriza.model.Comment;
import com.jalriza.utils.AlratroSPUtils;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

public class CommentListAdapter extends
RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

	public Context context;
	private ArrayList<Comment> commentlist;
	private boolean isAddComment = false;

	public CommentListAdapter() {
	}

	public CommentListAdapter(Context context, ArrayList<Comment> comments) {
		this.context = context;
		this.commentlist = comments;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.comments_list, viewGroup, false));
	}

	@Override
	public int getItemCount() {
		return this.commentlist.size();
	}

	public ArrayList<Comment> getCommentlist() {
		return commentlist;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {

		final Comment comment = commentlist.get(position);


		String name = getAnonymousDisplayName(comment);

		viewHolder.name.setText(name);
		viewHolder.comment.setText(EncodingDecodingUtils.decodeString(comment.getMessage()));


		UniversalImageLoaderUtil.loadImage(comment.getLres(),
				viewHolder.avatar, null, R.drawable.default_pic);

		// A time of 0 is taken as freshly posted and shows just_now; otherwise the on_day text is
		// followed by the formatted date.
		if (comment.getTime() != 0) {
			viewHolder.commentTime
			.setText(context.getResources().getString(R.string.on_day)
					+ DateUtil.getDateInddMMMyyyyFormat(comment
							.getTime()));
		} else
			viewHolder.commentTime.setText(context.getResources().getString(R.string.just_now));

		// Both visibility branches are set because a recycled row may still show the icon from
		// another comment.
		if (JalriZa.getInstance().getSignedInUserId() == comment.getUserId())
			viewHolder.deleteComment.setVisibility(View.VISIBLE);
		else
			viewHolder.deleteComment.setVisibility(View.GONE);


		viewHolder.deleteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackgroundExecuter.getInstance()
				.execute(
						new DeleteCommentRequester(comment
								.getUserId(), PostAdapter
								.getPost().getPostId(),
								comment
								.getCommentId()));
				// Blocks repeat taps while the request runs; the next bind's setOnClickListener
				// makes the view clickable again.
				v.setClickable(false);
			}
		});

	}

	/**
	 * Only the author sees an ANONYMOUS comment marked: their decoded name is fed into the
	 * anonymous_display_name format string, while other viewers get the decoded name unchanged.
	 * The logged-in id here comes from preferences with a default of 0.
	 */
	private String getAnonymousDisplayName(Comment comment ) {
		long userIdLoggedIn = AlratroSPUtils.getInstance(context).getUserId(0);

		String name = EncodingDecodingUtils.decodeString(comment.getDisplayName());

		if (comment.getUserPrivacyType().equals("ANONYMOUS")
				&& userIdLoggedIn == comment.getUserId()) {
			name = String.format(context.getResources().getString(R.string.anonymous_display_name), name);
		}
		return name;
	}

	/**
	 * New comments go to the top at index 0; null is ignored.
	 */
	public void addComment(Comment comment) {
		if (comment != null) {
			commentlist.add(0, comment);
			notifyItemInserted(0);
		}
	}

	/**
	 * Removes the first comment with this id and stops; an unknown id changes nothing. The index
	 * is noted before removal so the notify call matches.
	 */
	public void deleteComment(long commentId) {

		Comment comment;
		for (int i = 0; i < commentlist.size(); i++) {

			comment = commentlist.get(i);

			if (comment.getCommentId() == commentId) {
				commentlist.remove(comment);
				notifyItemRemoved(i);
				break;
			}
		}
	}

	/**
	 * Appends after the current end; with 10 rows and 5 new ones, rows 10 to 14 are reported as
	 * inserted.
	 */
	public void addAll(ArrayList<Comment> comments) {
		int start = commentlist.size();

		commentlist.addAll(start, comments);

		notifyItemRangeInserted(start, comments.size());
	}

	/**
	 * Empties the caller's list too, since it is the same object.
	 */
	public void clear() {
		this.commentlist.clear();
		notifyDataSetChanged();
	}

	/**
	 * Looks each child view up once per created row so binding only sets values.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);

			comment = (TextView) itemView.findViewById(R.id.comment);
			commentTime = (TextView) itemView.findViewById(R.id.date);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
			deleteComment = (ImageView) itemView
					.findViewById(R.id.delete_comment);
			name = (TextView) itemView.findViewById(R.id.name);
			progressView = (CustomProgressView) itemView
					.findViewById(R.id.progress_bar);
		}

		private TextView comment;
		private TextView commentTime;
		private ImageView avatar;
		private ImageView deleteComment;
		private TextView name;
		private CustomProgressView progressView;

	}

}
