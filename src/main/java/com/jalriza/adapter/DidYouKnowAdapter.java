/*
 * Shows posts as cards in a RecyclerView, binding caption, content, tags, counts and age into each
 * row and wiring a per-row option panel. The panel opens for one row at a time: swipePosition
 * tracks it and removeViaSwipe toggles it. It shows edit and delete to the post's owner, and
 * read-list and report to everyone else. mPostList holds the rows on screen, while mSearchList
 * keeps every loaded post so that filter can rebuild mPostList from it. Screens opened from a row
 * read the chosen post back through the static getPost.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.czcommons.custom.ui.UIUtil;
import com.quavavel.czcommons.dialogs.MaterialDialog;
import com.quavavel.czcommons.util.CZLogger;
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

public class DidYouKnowAdapter extends RecyclerView.Adapter<DidYouKnowAdapter.ViewHolder> {

    /**
     * Rows currently shown. This is the caller's list object itself, not a copy, so clear, filter
     * and hidePost also change the list the caller passed in.
     */
    public ArrayList<Post> mPostList;
    /**
     * Every loaded post, which filter uses to restore or search. It starts as a separate copy of
     * the constructor's list.
     */
    public ArrayList<Post> mSearchList;
    /**
     * Static, so it is shared by every adapter instance. Each bind, each setPost and the taps that
     * open another screen overwrite it, and getPost returns whichever was written last.
     */
    public static Post post;
    /**
     * Used for resources and for starting screens. Several click handlers cast it to Activity, so
     * it has to be one.
     */
    private Context mContext;
    private boolean isSearching,isHotPost;
    /**
     * Position of the row whose option panel is open, or -1 when none is.
     */
    private int swipePosition = -1;
    /**
     * Signed-in id read once at construction; the bind and click handlers read the current id
     * again instead.
     */
    private long userId;

    public DidYouKnowAdapter(Context context, ArrayList<Post> postList, boolean isHotPost) {
        mContext = context;
        this.mPostList = postList;
        mSearchList = new ArrayList<>(postList);
        userId = JalriZa.getInstance().getSignedInUserId();
        isSearching = false;
        this.isHotPost=isHotPost;
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row gets the hot-post layout, and only when the adapter was built with
        // isHotPost true.
        if (position == 0&&isHotPost)
            return PostTypeView.HOT_POST_VIEW;
        else
            return PostTypeView.POST_VIEW;
    }


    @Override
    public DidYouKnowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Each view type has its own layout, but all of them go through the same ViewHolder, which
        // looks up the same ids in each.
        if (viewType == PostTypeView.HOT_POST_VIEW) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hot_post_item, parent, false);
        } else if (viewType == PostTypeView.POST_VIEW) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timeline_list_item, parent, false);
        } else if (viewType == PostTypeView.MORE_OPTION_VIEW) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.more_option_item, parent, false);
        }

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        post = mPostList.get(position);
        int size=mPostList.size();
        // A null entry leaves the holder as it was, with its old texts and listeners.
        if (post != null) {
            // The static post is overwritten by every bind, so listeners keep this row's own post.
            final Post boundPost = post;
            // Card color is picked by position, and the same value is passed to the detail screen
            // as an extra when the tags area is tapped.
            holder.container.setCardBackgroundColor(UIUtil.getColorByPost(position));
            holder.caption.setText(EncodingDecodingUtils.decodeString(post.getCaption()));
            // Content is parsed as HTML and reduced to plain text before decoding, so markup is
            // not shown in the subheading.
            holder.subHeading.setText(EncodingDecodingUtils.decodeString(Html.fromHtml(post.getContent()).toString()));
            StringBuilder tg = new StringBuilder();

            // Each tag becomes the hash_tag string, the decoded tag and a space. Tags a and b give
            // the prefix, a, a space, the prefix, b and a space.
            for (String tag : post.getTags()) {
                tg.append(mContext.getResources().getString(R.string.hash_tag))
                        .append(EncodingDecodingUtils.decodeString(tag)).append(" ");
            }
            holder.tag.setText(EncodingDecodingUtils.decodeString(tg.toString()));
            holder.views.setText(String.valueOf(post.getViews()));
            // Age is the difference between the post's share time and the current GMT timestamp,
            // both parsed by DateUtil.getDetailTime.
            holder.date.setText(DateUtil.getTimeDifference(DateUtil.getDetailTime(post.getShareTime()), DateUtil.getDetailTime(DateUtil.getCurrentTimeStampInGMT())));

            // The panel opens only on the swiped row, and only if it is hidden at bind time. A
            // rebind of that row while its panel is already visible hides it again.
            if (swipePosition == position && holder.optionContainer.getVisibility() == View.GONE) {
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
            holder.likes.setSelected(post.isLiked());

            // Selected state and label both follow isReadListed, and the click handler below flips
            // the flag, the selection and the label together.
            holder.addToReadList.setSelected(post.isReadListed());
            holder.addToReadList.setText(post.isReadListed() ? R.string.remove_from_readlist : R.string.add_to_readlist);
            // Listeners act on the post bound to this row, wherever it has moved since.
            holder.addToReadList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A signed-in id of 0 means no one is signed in, and such taps go to
                    // sign-up/login. Otherwise the request runs in the background, and the post
                    // and button change at once without waiting for the server.
                    if (JalriZa.getInstance().getSignedInUserId()!=0L && !boundPost.isReadListed()) {
                        BackgroundExecuter.getInstance().execute(new AddToReadListRequester(JalriZa.getInstance().getSignedInUserId(), boundPost.getPostId()));
                        v.setSelected(true);
                        boundPost.setReadListed(true);
                        holder.addToReadList.setText(R.string.remove_from_readlist);
                    } else if (JalriZa.getInstance().getSignedInUserId()!=0L && boundPost.isReadListed()) {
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
                    // Signed-out users go to login, owners only get a toast, and others open
                    // BlockUserActivity with request code 2. In each case the panel is marked
                    // closed, though no row is refreshed here.
                    if (JalriZa.getInstance().getSignedInUserId()==0L) {
                        mContext.startActivity(SignUpLoginActivity.createIntent(mContext));
                    } else if (JalriZa.getInstance().getSignedInUserId()==boundPost.getUserId()) {
                        Toast.showShortToast(mContext,"You cannot block your own post");
                    } else {
                          ((Activity)mContext).startActivityForResult(new Intent(mContext, BlockUserActivity.class), 2);
                    }
                    swipePosition = -1;
                }
            });

            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the post's share link, followed by a newline and the copy_clipboard
                    // text.
                    ShareIntent.sendMail(mContext, "", "", boundPost.getShareLink()+"\n"+mContext.getResources().getString(R.string.copy_clipboard));
                    // position is the index at bind time. If the panel is open on this row,
                    // removeViaSwipe closes it; otherwise it refreshes the row, and the reset that
                    // follows makes swipePosition end as -1 either way.
                    removeViaSwipe(position);
                    swipePosition = -1;
                }
            });
            holder.undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same closing step as share, without sending anything.
                    removeViaSwipe(position);
                    swipePosition = -1;
                }
            });

            holder.tagsContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Sets the static post to this row's post, so getPost returns it right after
                    // the tap. PostDetailActivity then starts with request code 1.
                    post = boundPost;
                    ((Activity)mContext).startActivityForResult(new Intent(mContext, PostDetailActivity.class).putExtra(mContext.getResources().getString(R.string.color), UIUtil.getColorByPost(position)),1);
                }
            });

        holder.editPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the detail screen, getPost returns this row's post when EditPostActivity
                // is started.
                post = boundPost;
                Intent editPostIntent = EditPostActivity.createIntent(mContext);
                mContext.startActivity(editPostIntent);
            }
        });

        holder.deletePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for confirmation. The cancel listener is empty, and OK dismisses
                // the dialog and runs DeletePostRequester in the background for the signed-in user
                // and this post id. The row is not removed here; hidePost removes a post by id.
                final MaterialDialog mMaterialDialog = new MaterialDialog(mContext)
                        .setTitle(mContext.getResources().getString(R.string.delete_post_heading))
                        .setMessage(mContext.getResources().getString(R.string.delete_post_content))
                        .setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {}});
                mMaterialDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        BackgroundExecuter.getInstance().execute(new DeletePostRequester(JalriZa.getInstance().getSignedInUserId(),boundPost.getPostId()));
                    }
                });
                mMaterialDialog.show();
            }
        });


        }
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView calls this often.
        Log.d("PostAdapter", "getItemCount:" + mPostList.size());
        return mPostList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends by inserting at the current size; addOnTop inserts at 0. Both go through insert, so
     * the snapshot grows too.
     */
    public void add(Post object) {
        insert(object, mPostList.size());
    }

    public void addOnTop(Post object) {
        insert(object, 0);
    }

    /**
     * index must be between 0 and size inclusive. Like addAll, this also updates mSearchList.
     */
    public void insert(Post object, int index) {
        mPostList.add(index, object);
        mSearchList.add(index, object);
        notifyItemInserted(index);
    }

    /**
     * Toggles the option panel: the previously open row is refreshed first, then the new state is
     * set and the given row is refreshed. With swipePosition 2, removeViaSwipe(5) closes row 2 and
     * opens row 5; calling it again with 5 sets -1 and closes row 5.
     */
    public void removeViaSwipe(int index) {
        notifyItemChanged(swipePosition);
        if (swipePosition==index) {
            swipePosition = -1;
        } else {
            swipePosition = index;
        }
        notifyItemChanged(index);

    }

    public void clear() {
        // Only mPostList is emptied. mSearchList keeps its posts, so a later filter can bring them
        // back until clearSearchList is called.
        final int size = mPostList.size();
        mPostList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(ArrayList<Post> postList) {
        // New rows go after the existing ones: with 10 shown and 5 added, positions 10 to 14 are
        // notified.
        final int startIndex = mPostList.size();
        mPostList.addAll(startIndex, postList);
        notifyItemRangeInserted(startIndex, postList.size());
        // Adds the new posts to the search snapshot, so filter() can bring back posts from every
        // loaded page, also those a search had filtered out.
        mSearchList.addAll(postList);
    }

    /**
     * Finds the first post with the same id and copies caption, content, privacy type and avatar
     * onto it in place. It then rebinds every row and closes the option panel; an unmatched id
     * changes nothing.
     */
    public void editPost(Post post) throws ArrayIndexOutOfBoundsException
    {
        for(Post postForItem:mPostList)
        {
            if(postForItem.getPostId()==post.getPostId()) {
                postForItem.setCaption(post.getCaption());
                postForItem.setContent(post.getContent());
                postForItem.setPostId(post.getPostId());
                postForItem.setUserPrivacyType(post.getUserPrivacyType());
                postForItem.setUserAvtLres(post.getUserAvtLres());
                notifyDataSetChanged();
                swipePosition=-1;
                break;
            }
        }
    }

    public void clearSearchList() {
        mSearchList.clear();
    }

    /**
     * The bind uses every field without null checks, so each layout inflated for this holder needs
     * all of these ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CardView container;
        private TextView caption;
        private TextView subHeading;
        private TextView tag;
        private TextView likes;
        private TextView views;
        private TextView date;
        private LinearLayout optionContainer;
        private TextView addToReadList;
        private TextView reportAbuse;
        private TextView share;
        private TextView undo;
        private LinearLayout tagsContainer;
        private TextView editPost;
        private TextView deletePost;

        public ViewHolder(View view) {
            super(view);

            container = (CardView) view.findViewById(R.id.container);
            caption = (TextView) view.findViewById(R.id.caption);
            subHeading = (TextView) view.findViewById(R.id.subheading);
            tag = (TextView) view.findViewById(R.id.tag);
            likes = (TextView) view.findViewById(R.id.likes);
            views = (TextView) view.findViewById(R.id.views);
            date = (TextView) view.findViewById(R.id.date);

            optionContainer = (LinearLayout) view.findViewById(R.id.more_option_container);
            addToReadList = (TextView) view.findViewById(R.id.add_readlist);
            reportAbuse = (TextView) view.findViewById(R.id.report_abuse);
            share = (TextView) view.findViewById(R.id.share);
            undo = (TextView) view.findViewById(R.id.undo);
            tagsContainer=(LinearLayout) view.findViewById(R.id.tag_container);
            editPost=(TextView)view.findViewById(R.id.edit_post);
            deletePost=(TextView)view.findViewById(R.id.delete_post);



        }
    }
    private void startUserLoginActivity() {
        ActivityOptionsCompat opts = ActivityOptionsCompat.makeCustomAnimation(mContext, R.anim.slide_in_up, R.anim.slide_up_down);
        ActivityCompat.startActivity((Activity)mContext, new Intent(mContext, SignUpLoginActivity.class), opts.toBundle());


    }

    /**
     * Joins decoded tags with ", " and drops the first character, so tags a and b give " a, b". It
     * is used only for matching in filter.
     */
    private String getTags(ArrayList<String> tags) {
        String postTag="";
        for(String tag : tags){
            postTag=postTag+", "+ EncodingDecodingUtils.decodeString(tag);
        }
        if (postTag.isEmpty()) {
            return postTag;
        }
        return postTag.substring(1,postTag.length());
    }

    /**
     * Adds one like to the first post with this id and marks it liked, so 7 likes become 8. The
     * whole list is then rebound.
     */
    public void increaseLikeCount(long postId) {
        for (Post post : mPostList) {
            if (post.getPostId() == postId){
                long likes = post.getLikes();
                post.setLikes(++likes);
                post.setLiked(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Adds one view to the first matching post, so 41 views become 42, and rebinds every row.
     */
    public void increaseViewCount(long postId) {
        for (Post post : mPostList) {
            if (post.getPostId() == postId){
                long views = post.getViews();
                post.setViews(++views);
                notifyDataSetChanged();

                break;
            }
        }
    }

    /**
     * Sets the comment count to numberOfComment rather than adding to it. Only the first post with
     * that id is changed.
     */
    public void increaseCommentCount(long postId,long numberOfComment) {
        for (Post post : mPostList) {
            if (post.getPostId() == postId){
                post.setComments(numberOfComment);
                notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Removes the post from both lists. At position 0 the whole list is refreshed, so the post
     * that moves up is rebound and, with isHotPost, gets the hot layout; elsewhere only the
     * removal is notified.
     */
    public void hidePost(long postId) {
        for (int position=0;position<mPostList.size();position++) {
            if (mPostList.get(position).getPostId() == postId){
                mSearchList.remove(mPostList.get(position));
                mPostList.remove((mPostList.get(position)));
                if(position==0){
                    notifyDataSetChanged();
                }  else
                {
                    notifyItemRemoved(position);
                }
                swipePosition=-1;
                break;
            }
        }
    }

    public void editPost(EditPostReq editPostReq) {
        for(int index=0;index<mPostList.size();index++)
        {

        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final class PostTypeView {
        public static final int HOT_POST_VIEW = 0;
        public static final int POST_VIEW = 1;
        public static final int MORE_OPTION_VIEW = 2;
    }

    /**
     * Same as filter.
     */
    public void getFilter(String text) {
        filter(text);
    }

    public void filter(String charText) {
        // Matching ignores case using the default locale. The text is checked against the decoded
        // caption, the joined tags and the decoded content; the content is not passed through
        // Html.fromHtml here as it is in the bind.
        charText = charText.toLowerCase(Locale.getDefault());
  CZLogger.d("SearchList", String.valueOf(mSearchList.size()));
        mPostList.clear();
        // Empty text restores every post from the snapshot; otherwise only matches are kept. For
        // example, "Java" becomes "java" and keeps a post captioned "Learning Java".
        if (charText.length() == 0) {
            isSearching = false;
            mPostList.addAll(mSearchList);
        } else {
            // isSearching turns true only when at least one post matches.
            for (Post post : mSearchList) {
                if ((EncodingDecodingUtils.decodeString(post.getCaption()).toLowerCase(Locale.getDefault()).contains(charText))|| getTags(post.getTags()).toLowerCase(Locale.getDefault()).contains(charText)|| EncodingDecodingUtils.decodeString(post.getContent()).toLowerCase(Locale.getDefault()).contains(charText)) {
                    isSearching =true;
                    mPostList.add(post);
                }
            }
        }
        Log.d("HomeActivity", "postlist size:"+ mPostList.size());
       notifyDataSetChanged();
}
    public static Post getPost()
    {
        return post;
    }


    /**
     * Picks from the current, possibly filtered, mPostList. An index outside the list throws.
     */
    public void setPost(int position) throws ArrayIndexOutOfBoundsException
    {
        post=mPostList.get(position);
    }



}
