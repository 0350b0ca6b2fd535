/*
 * A RecyclerView adapter that shows posts as coloured cards and lets the user act on them.
 * mPostList is the list shown on screen, and mSearchList is a full snapshot that filter rebuilds
 * mPostList from. swipePosition marks the one row whose option bar is open; removeViaSwipe moves
 * it and each bind redraws the bar from it. Taps that open the detail or edit screen first store
 * the tapped item in the static post, which those screens read back through getPost. Read-list
 * changes and deletes go to BackgroundExecuter, and the owning screen later calls the update
 * methods, such as hidePost or increaseLikeCount, with results.
 */
package com.jalriza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.czcommons.custom.ui.UIUtil;
import com.quavavel.czcommons.dialogs.MaterialDialog;
import com.quavavel.czcommons.util.DateUtil;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czcommons.util.Toast;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.activity.BlockUserActivity;
import com.jalriza.activity.EditPostActivity;
import com.jalriza.activity.PostDetailActivity;
import com.jalriza.activity.SignUpLoginActivity;
import com.jalriza.bgrequester.AddToReadListRequester;
import com.jalriza.bgrequester.DeletePostRequester;
import com.jalriza.bgrequester.RemoveFromReadListRequester;
import com.jalriza.model.EditPostReq;
import com.jalriza.model.Post;
import com.jalriza.model.UserPostType;
import com.jalriza.utils.ShareIntent;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;
import java.util.Locale;

public class TimeLineAdpater extends RecyclerView.Adapter<TimeLineAdpater.ViewHolder> {

    /**
     * Must be an Activity, because the report-abuse and detail taps cast it to call
     * startActivityForResult.
     */
    private Context mContext;
    /**
     * When true, position 0 is drawn with the hot-post layout instead of the normal card.
     */
    private boolean isHotPost;
    /**
     * Full snapshot of loaded posts; filter clears mPostList and refills it from here.
     */
    public ArrayList<Post> mSearchList;
    /**
     * Shared static slot. Every bind, every setPost and the taps that open another screen overwrite
     * it, so getPost returns whichever of them ran last.
     */
    public static Post post;
    private long userId;
    /**
     * Adapter position whose option bar is open, or -1 when none is; only one row is open at a
     * time.
     */
    private int swipePosition = -1;
    private boolean isSearching;








    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder uses to choose a layout.
     */
    private final static class PostTypeView {
        public static final int HOT_POST_VIEW = 0;
        public static final int POST_VIEW = 1;
        public static final int MORE_OPTION_VIEW = 2;

    }



    /**
     * Holds the caller's own list object, so inserts, removals and filtering here also change the
     * caller's list.
     */
    public ArrayList<Post> mPostList;


    public TimeLineAdpater(Context context, ArrayList<Post> postList, boolean isHotPost) {
        this.mContext = context;
        this.mPostList = postList;
        // A separate copy, so clearing mPostList during filtering does not also empty the
        // snapshot.
        mSearchList = new ArrayList<>(postList);
        userId = JalriZa.getInstance().getSignedInUserId();
        isSearching = false;
        this.isHotPost = isHotPost;
        // Ids are the positions themselves (see getItemId), so an item's id changes when rows are
        // inserted or removed above it.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {

        int viewType = PostTypeView.POST_VIEW;

        // For example, with isHotPost true, position 0 gets HOT_POST_VIEW and positions 1, 2, …
        // get POST_VIEW.
        if (position == 0 && isHotPost) {
            viewType = PostTypeView.HOT_POST_VIEW;
        }


        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == PostTypeView.HOT_POST_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_post_item, parent, false);
        } else if (viewType == PostTypeView.POST_VIEW) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_list_item, parent, false);
        } else if(viewType==PostTypeView.MORE_OPTION_VIEW){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_option_item, parent, false);
        }
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        post = mPostList.get(position);
        int size = mPostList.size();
        if (post != null) {
            // The static post is overwritten by every bind, so listeners keep this item's own post
            final Post boundPost = post;
            // Card colour depends only on position, and the detail tap passes the same value on so
            // both screens match.
            holder.container.setCardBackgroundColor(UIUtil.getColorByPost(position));
            holder.caption.setText(EncodingDecodingUtils.decodeString(post.getCaption()));
            // Content is HTML; Html.fromHtml reduces it to plain text before it is decoded for the
            // preview line.
            holder.subHeading.setText(EncodingDecodingUtils.decodeString(Html.fromHtml(post.getContent()).toString()));
            StringBuilder tg = new StringBuilder();
            // Each tag gets the hash_tag prefix and a trailing space, so tags "a" and "b" become
            // prefix+"a " followed by prefix+"b ".
            for (String tag : post.getTags()) {
                tg.append(mContext.getResources().getString(R.string.hash_tag)).append(EncodingDecodingUtils.decodeString(tag)).append(" ");
            }
            holder.tag.setText(EncodingDecodingUtils.decodeString(tg.toString()));
            holder.views.setText(String.valueOf(post.getViews()));
            // Shows the time elapsed from the post's share time to the current GMT time.
            holder.date.setText(DateUtil.getTimeDifference(DateUtil.getDetailTime(post.getShareTime()), DateUtil.getDetailTime(DateUtil.getCurrentTimeStampInGMT())));
            // The bar opens only for the swipe position, and only if this holder's bar is hidden;
            // a holder already showing it is hidden on rebind.
            if (swipePosition == position && holder.optionContainer.getVisibility() == View.GONE) {
                // The owner of the post gets edit and delete; any other user gets the read-list
                // and report actions.
                if (JalriZa.getInstance().getSignedInUserId() == post.getUserId()) {
                    holder.editPost.setVisibility(View.VISIBLE);
                    holder.deletePost.setVisibility(View.VISIBLE);
                    holder.addToReadList.setVisibility(View.GONE);
                    holder.reportAbuse.setVisibility(View.GONE);
                } else {
                    holder.editPost.setVisibility(View.GONE);
                    holder.deletePost.setVisibility(View.GONE);
                    holder.addToReadList.setVisibility(View.VISIBLE);
                    holder.reportAbuse.setVisibility(View.VISIBLE);
                }
                holder.optionContainer.setVisibility(View.VISIBLE);
            } else {
                holder.optionContainer.setVisibility(View.GONE);
            }
            holder.likes.setText(String.valueOf(post.getLikes()));
            // Liked and read-listed states are shown through the views' selected flag.
            holder.likes.setSelected(post.isLiked());
            holder.addToReadList.setSelected(post.isReadListed());
            holder.addToReadList.setText(post.isReadListed() ? R.string.remove_from_readlist : R.string.add_to_readlist);
            holder.addToReadList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A signed-in id of 0 means nobody is signed in. Otherwise the request is
                    // queued, and the button and the post's flag flip at once without waiting for
                    // the request's result.
                    if (JalriZa.getInstance().getSignedInUserId() != 0 && !boundPost.isReadListed()) {
                        BackgroundExecuter.getInstance().
                                execute(new AddToReadListRequester(JalriZa.getInstance().getSignedInUserId(), boundPost.getPostId()));
                        v.setSelected(true);
                        boundPost.setReadListed(true);
                        holder.addToReadList.setText(R.string.remove_from_readlist);

                    } else if (JalriZa.getInstance().getSignedInUserId() != 0 && boundPost.isReadListed()) {
                        BackgroundExecuter.getInstance().execute(new RemoveFromReadListRequester(new UserPostType(boundPost.getPostId(), JalriZa.getInstance().getSignedInUserId())));
                        v.setSelected(false);
                        boundPost.setReadListed(false);
                        holder.addToReadList.setText(R.string.add_to_readlist);
                    } else {
                        mContext.startActivity(SignUpLoginActivity.createIntent(mContext));
                    }
                }
            });

            holder.reportAbuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No user opens login, the owner gets a toast, and anyone else opens
                    // BlockUserActivity with request code 2.
                    if(JalriZa.getInstance().getSignedInUserId() == 0)
                    {

                        mContext.startActivity(SignUpLoginActivity.createIntent(mContext));
                    }
                    else if( JalriZa.getInstance().getSignedInUserId() == boundPost.getUserId() ) {
                        Toast.showShortToast(mContext,"You cannot block your own post");
                    }
                    else {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, BlockUserActivity.class), 2);
                    }

                    // Clears the swipe position without notifying, so the open bar stays on screen
                    // until the row is next rebound.
                    swipePosition = -1;

                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the post's share link with the clipboard hint text and an empty
                    // address and subject.
                    ShareIntent.sendMail(mContext, "", "", boundPost.getShareLink() +"\n" +mContext.getResources().getString(R.string.copy_clipboard));
                    // The captured bind position is the open row, so this toggles its bar closed;
                    // the next line makes sure no row stays marked.
                    removeViaSwipe(position);
                    swipePosition = -1;
                }
            });
            // Undo just closes this row's option bar.
            holder.undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeViaSwipe(position);
                                        swipePosition = -1;
                }
            });
            holder.tagsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stores this card's post in the static slot so PostDetailActivity can read it
                    // through getPost; it opens with request code 1 and the card colour.
                    post = boundPost;
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, PostDetailActivity.class).
                            putExtra(mContext.getResources().getString(R.string.color), UIUtil.getColorByPost(position)), 1);

                }
            });

            holder.editPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same hand-off as the detail tap: EditPostActivity reads the post from the
                    // static slot.
                    post = boundPost;
                    Intent editPostIntent = EditPostActivity.createIntent(mContext);
                    mContext.startActivity(editPostIntent);

                }
            });
            holder.deletePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's negative listener has an empty body; only the positive button
                    // starts the delete.
                    final MaterialDialog mMaterialDialog = new MaterialDialog(mContext)
                            .setTitle(mContext.getResources().getString(R.string.delete_post_heading))
                            .setMessage(mContext.getResources().getString(R.string.delete_post_content))
                            .setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                    mMaterialDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mMaterialDialog.dismiss();
                            // Only queues the delete request; the row stays until hidePost is
                            // called for this post id.
                            BackgroundExecuter.getInstance().execute(new DeletePostRequester(JalriZa.getInstance().getSignedInUserId(), boundPost.getPostId()));

                        }
                    });
                    mMaterialDialog.show();

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return mPostList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the stable id, matching setHasStableIds in the constructor.
        return position;
    }

    public void add(Post post) {
        insert(post, mPostList.size());
    }

    public void addOnTop(Post post) {
        insert(post, 0);
    }

    /**
     * Adds at the same index in both the shown list and the snapshot, then animates just that row
     * in.
     */
    public void insert(Post object, int index) {
        mPostList.add(index, object);
        mSearchList.add(index, object);
        notifyItemInserted(index);
    }


    // Toggles the option row of the given position, closing any previously opened one
    public void removeViaSwipe(int position) {
        // Redraws the row that was open before, then moves the mark. Example: with row 2 open,
        // swiping 5 redraws 2 and 5 and marks 5; swiping 5 again redraws 5 twice and marks -1.
        notifyItemChanged(swipePosition);
        if (swipePosition == position)
            swipePosition = -1;
        else
            swipePosition = position;
        notifyItemChanged(position);


    }

    /**
     * Only the shown list is emptied; the snapshot keeps its posts, so a later empty filter brings
     * them back.
     */
    public void clear() {
        final int size = mPostList.size();
        mPostList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(final ArrayList<Post> items) {
        final int finalIndex = mPostList.size();
        mPostList.addAll(finalIndex, items);
        notifyItemRangeInserted(finalIndex, items.size());
        // Adds the new items to the snapshot, which keeps every loaded post while a filter is active.
        mSearchList.addAll(items);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView container;
        private TextView caption, subHeading, tag, likes, views, date;
        private TextView addToReadList, reportAbuse, share, undo, editPost, deletePost;
        private LinearLayout optionContainer, tagsContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            container = (CardView) itemView.findViewById(R.id.container);
            caption = (TextView) itemView.findViewById(R.id.caption);
            subHeading = (TextView) itemView.findViewById(R.id.subheading);
            tag = (TextView) itemView.findViewById(R.id.tag);
            likes = (TextView) itemView.findViewById(R.id.likes);
            views = (TextView) itemView.findViewById(R.id.views);
            date = (TextView) itemView.findViewById(R.id.date);
            optionContainer = (LinearLayout) itemView.findViewById(R.id.more_option_container);
            addToReadList = (TextView) itemView.findViewById(R.id.add_readlist);
            reportAbuse = (TextView) itemView.findViewById(R.id.report_abuse);
            share = (TextView) itemView.findViewById(R.id.share);
            undo = (TextView) itemView.findViewById(R.id.undo);
            tagsContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
            editPost = (TextView) itemView.findViewById(R.id.edit_post);
            deletePost = (TextView) itemView.findViewById(R.id.delete_post);
        }
    }

    /**
     * Copies caption, content, privacy type and avatar onto the first post with the same id, then
     * refreshes every row and closes any open bar.
     */
    public void editPost(Post post) throws ArrayIndexOutOfBoundsException {
        for (Post searchedPost : mPostList) {
            if (searchedPost.getPostId() == post.getPostId()) {
                searchedPost.setCaption(post.getCaption());
                searchedPost.setContent(post.getContent());
                searchedPost.setPostId(post.getPostId());
                searchedPost.setUserPrivacyType(post.getUserPrivacyType());
                searchedPost.setUserAvtLres(post.getUserAvtLres());
                notifyDataSetChanged();
                swipePosition = -1;
                break;
            }
        }
    }

    public void clearSearchList() {
        mSearchList.clear();
    }

    private void startUserLoginActivity() {
        ActivityOptionsCompat options
                = ActivityOptionsCompat.makeCustomAnimation(mContext, R.anim.slide_in_up, R.anim.slide_up_down);
        ActivityCompat.startActivity((Activity) mContext, new Intent(mContext, SignUpLoginActivity.class), options.toBundle());
    }

    /**
     * Joins tags as ", a, b" and then drops only the first character, so ["a","b"] gives " a, b";
     * filter only uses it for substring matching.
     */
    private String getTags(ArrayList<String> tagsArrayList) {
        StringBuilder tagsString = new StringBuilder();
        for (String tag : tagsArrayList) {
            tagsString.append(", ").append(EncodingDecodingUtils.decodeString(tag));
        }
        if (tagsString.length() == 0) {
            return "";
        }
        return tagsString.toString().substring(1, tagsString.length());
    }

    /**
     * Adds one like to the first post with this id, marks it liked, and refreshes every row.
     */
    public void increaseLikeCount(long postId) {
        for (Post post : mPostList) {
            if (post.getPostId() == postId) {
                long likes = post.getLikes();
                post.setLikes(++likes);
                post.setLiked(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void increaseViewCount(long postId) {
        for (Post post : mPostList) {
            if (post.getPostId() == postId) {
                long views = post.getViews();
                post.setViews(++views);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the comment count with the given value rather than adding to it.
     */
    public void increaseCommentCount(long postId, long commentCount) {
        for (Post post : mPostList) {
            if (post.getPostId() == postId) {

                post.setComments(commentCount);
                notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Removes the post from both the snapshot and the shown list. Removing at 0 refreshes every
     * row so the new first item is rebound, since position 0 may use the hot-post layout.
     */
    public void hidePost(long postId) {
        for (int i = 0; i < mPostList.size(); i++) {
            if (mPostList.get(i).getPostId() == postId) {
                mSearchList.remove(mPostList.get(i));
                mPostList.remove(mPostList.get(i));

                if (i == 0) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(i);
                }
                swipePosition = -1;
                break;
            }
        }
    }

    public void editPost(EditPostReq editPostReq) {
        for (int i = 0; i < mPostList.size(); i++) {

        }

    }

    /**
     * Delegates straight to filter.
     */
    public void getFilter(String s) {
        filter(s);
    }

    /**
     * Matching is case-insensitive under the default locale. An empty query restores the full
     * snapshot; otherwise a post is kept when its decoded caption, its tag string or its decoded
     * content contains the query, so "cat" matches a caption "My Cat".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        mPostList.clear();
        if (charText.length() == 0) {
            isSearching = false;
            mPostList.addAll(mSearchList);

        } else {

            for (Post post : mSearchList) {
                if (EncodingDecodingUtils.decodeString(post.getCaption()).toLowerCase(Locale.getDefault()).contains(charText) ||
                        getTags(post.getTags()).toLowerCase(Locale.getDefault()).contains(charText) ||
                        EncodingDecodingUtils.decodeString(post.getContent()).toLowerCase(Locale.getDefault()).contains(charText)) {

                    isSearching = true;
                    mPostList.add(post);


                }


            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns whichever post the last bind, setPost or hand-off tap stored.
     */
    public static Post getPost() {
        return post;
    }

    /**
     * Lets a caller choose the post that getPost will hand on; an index outside the shown list
     * throws.
     */
    public void setPost(int position) throws ArrayIndexOutOfBoundsException {
        post = mPostList.get(position);
    }

}
