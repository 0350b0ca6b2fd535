/*
 * Feeds a RecyclerView with post cards and binds each card's text, counts and action buttons.
 * mPostList holds the rows shown, and mSearchList is the full set that filter() rebuilds those
 * rows from. Inserts and appends write to both lists, while clear() and filter() rewrite only
 * mPostList. Card taps queue read-list and delete requests on BackgroundExecuter, or open the
 * login, edit, block or share screens, and some taps first store the tapped post in the static
 * field that getPost() returns. The report and login paths cast the Context to Activity, and
 * swipePosition marks at most one row, which removeViaSwipe toggles.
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

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

    /**
     * Rows currently shown. The constructor stores the caller's list itself, not a copy, so
     * changes made here also change that list.
     */
    public ArrayList<Post> mPostList;
    /**
     * Full set of loaded posts that filter() draws from. It starts as a copy holding the same Post
     * objects, so count updates made through mPostList show up here too.
     */
    public ArrayList<Post> mSearchList;
    /**
     * Shared by every instance. Each bind overwrites it, and so do setPost() and the taps that
     * open another screen, so it holds whichever of them ran last.
     */
    public static Post post;
    private boolean isHotPost;
    //Save the  position of the swiped up
    private int swipePosition = -1;
    private Context mContext;

    public PostAdapter(Context context, ArrayList<Post> postList , boolean isHotPost) {
        super();
        this.mContext = context;
        this.mPostList = postList;
        this.mSearchList = new ArrayList<>(postList);
        this.isHotPost = isHotPost;
        // Stable ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // With isHotPost true, row 0 gets HOT_POST_VIEW and row 1 gets POST_VIEW; with it false,
        // every row gets POST_VIEW.
        if(position == 0 && isHotPost){
            return PostTypeView.HOT_POST_VIEW;
        }else{
            return  PostTypeView.POST_VIEW;
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for a view type other than the three handled below.
        View view = null;
        if (viewType == PostTypeView.HOT_POST_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_post_item, parent, false);
        } else if (viewType == PostTypeView.POST_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_list_item, parent, false);
        } else if (viewType == PostTypeView.MORE_OPTION_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_option_item, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind overwrites the shared static post with this row's item.
        post = mPostList.get(position);
        int size = mPostList.size();
         // A null entry leaves the holder's views and listeners as they were.
         if(post!=null) {
             // The static post is overwritten by every bind, so listeners keep this item's own post
             final Post boundPost = post;
             // The colour depends on the position, not on the post, so a card's colour changes if
             // its row moves.
             holder.container.setCardBackgroundColor(UIUtil.getColorByPost(position));

             holder.caption.setText(EncodingDecodingUtils.decodeString(post.getCaption()));
             holder.subHeading.setText(EncodingDecodingUtils.decodeString(Html.fromHtml(post.getContent()).toString()));
             // Each tag gets the hash_tag string before it and a space after it; tags "a" and "b"
             // give hash_tag+"a " then hash_tag+"b ". The joined text is decoded once more before
             // display.
             StringBuilder tg = new StringBuilder();
             for (String tag : post.getTags()) {
                 tg.append(mContext.getResources().getString(R.string.hash_tag)).
                         append(EncodingDecodingUtils.decodeString(tag)).append(" ");
             }
             holder.tag.setText(EncodingDecodingUtils.decodeString(tg.toString()));
             holder.views.setText(String.valueOf(post.getViews()));

             // Shows the gap between the post's share time and the current GMT time.
             holder.date.setText(DateUtil.getTimeDifference(DateUtil.getDetailTime(post.getShareTime()), DateUtil.getDetailTime(DateUtil.getCurrentTimeStampInGMT())));
             holder.likes.setText(String.valueOf(post.getLikes()));
             holder.likes.setSelected(post.isLiked());
             holder.addToReadList.setSelected(post.isReadListed());
             holder.addToReadList.setText(post.isReadListed()?R.string.remove_from_readlist:R.string.add_to_readlist);

             holder.addToReadList.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // A signed-in user id of 0 means nobody is signed in, so both read-list
                     // branches need a non-zero id and the else branch opens login. The card's
                     // selection and label change as soon as the request is queued; the request's
                     // result is not awaited here.
                     if (JalriZa.getInstance().getSignedInUserId() != 0 && !boundPost.isReadListed()) {
                         BackgroundExecuter.getInstance().execute
                                 (new AddToReadListRequester(
                                         JalriZa.getInstance().getSignedInUserId(),
                                         boundPost.getPostId()));
                         view.setSelected(true);
                         boundPost.setReadListed(true);
                         holder.addToReadList.setText(R.string.remove_from_readlist);
                     } else if(JalriZa.getInstance().getSignedInUserId() != 0 && boundPost.isReadListed()){
                         BackgroundExecuter.getInstance().execute
                                 (new RemoveFromReadListRequester(
                                         new UserPostType(
                                                 boundPost.getPostId(),
                                                 JalriZa.getInstance().getSignedInUserId()
                                         )));
                         view.setSelected(false);
                         boundPost.setReadListed(false);
                         holder.addToReadList.setText(R.string.add_to_readlist);
                     }
                     else {
                         mContext.startActivity(SignUpLoginActivity.createIntent(mContext));
                     }
                 }
             });

             holder.reportAbuse.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     if (JalriZa.getInstance().getSignedInUserId() == 0) {
                         mContext.startActivity(SignUpLoginActivity.createIntent(mContext));
                     } else if (JalriZa.getInstance().getSignedInUserId() == boundPost.getUserId()) {
                         Toast.showShortToast(mContext, "You cannot block your own post");
                     } else {
                         // BlockUserActivity reports the post recorded here.
                         post = boundPost;
                         ((Activity) mContext).startActivityForResult(new Intent(mContext, BlockUserActivity.class), 2);
                     }
                     // Runs after every branch, including the login and own-post cases.
                     swipePosition = -1;
                 }
             });

             holder.share.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     ShareIntent.sendMail(mContext,"","",boundPost.getShareLink() + "\n"+
                             mContext.getResources().getString(R.string.copy_clipboard));
                     // Toggles this row's swipe mark using the position captured at bind time,
                     // then clears swipePosition again.
                     removeViaSwipe(position);
                     swipePosition = -1;
                 }
             });

             holder.undo.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {

                     removeViaSwipe(position);
                     swipePosition = -1;
                 }
             });

             holder.editPost.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                         // Records the tapped post in the shared field before the edit screen
                         // opens.
                         post = boundPost;
                         Intent editPostIntent = EditPostActivity.createIntent(mContext);
                         mContext.startActivity(editPostIntent);
                 }
             });

             holder.deletePost.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     final MaterialDialog mMaterialDialog = new MaterialDialog(mContext).
                             setTitle(mContext.getResources().getString(R.string.delete_post_heading)).
                             setMessage(mContext.getResources().getString(R.string.delete_post_content))
                             .setNegativeButton(mContext.getResources().getString(R.string.cancel),
                                     new View.OnClickListener() {
                                         // Cancel has no extra action.
                                         @Override
                                         public void onClick(View v) {

                                         }
                                     });
                     mMaterialDialog.setPositiveButton(mContext.getResources().getString(R.string.ok),
                             new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     // Only confirming queues the delete; neither list is changed
                                     // here.
                                     mMaterialDialog.dismiss();
                                     BackgroundExecuter.getInstance().execute(
                                             new DeletePostRequester(JalriZa.getInstance().getSignedInUserId(),
                                                     boundPost.getPostId()));
                                 }
                             });
                     mMaterialDialog.show();
                 }
             });

         }
    }

        @Override
        public int getItemCount() {
            Log.d("PostAdapter", "getItemCount:" + mPostList.size());
            // The logged count is the number of rows shown, which after a search may be fewer than
            // in mSearchList.
            return mPostList.size();
        }

        @Override
        public long getItemId ( int position){
            return position;
        }


        /**
         * Appends at the current end of mPostList.
         */
        public void add (Post post){
            insert(post, mPostList.size());
        }

        public void addOnTop (Post post){
            insert(post, 0);
        }

        /**
         * The same index is used in both lists, so position must lie from 0 to mPostList.size(),
         * or add throws IndexOutOfBoundsException.
         */
        public void insert (Post post,int position){
            mPostList.add(position, post);
            mSearchList.add(position, post);
            notifyItemInserted(position);
        }
        /**
         * Redraws the previously marked row, then marks or unmarks this one. With swipePosition 2,
         * calling with 5 redraws 2 and 5 and marks 5; calling with 5 again sets it to -1.
         */
        public void removeViaSwipe (int position){
            notifyItemChanged(swipePosition);
            if (swipePosition == position) {
                swipePosition = -1;
            } else {
                swipePosition = position;
            }
            notifyItemChanged(position);
        }

        public void clear () {
            // The size is read before clearing because notifyItemRangeRemoved needs the old count;
            // 10 rows gives range 0 to 9. mSearchList keeps its posts, so an empty filter brings
            // them back.
            int size = mPostList.size();
            mPostList.clear();
            notifyItemRangeRemoved(0, size);
        }

        /**
         * New posts go after the current rows and into mSearchList, which so keeps every loaded
         * post while a search is on.
         */
        public void addAll (ArrayList < Post > postList) {
            // With 10 rows and 5 new posts, rows 10 to 14 are announced as inserted.
            int startIndex = mPostList.size();
            mPostList.addAll(startIndex, postList);
            notifyItemRangeInserted(startIndex, postList.size());
            mSearchList.addAll(postList);
        }

        /**
         * Finds the first post with the same id and copies caption, content, privacy type and
         * avatar onto it; with no match nothing changes.
         */
        public void editPost (Post editPost) throws ArrayIndexOutOfBoundsException {
            for(Post post : mPostList){
                if(post.getPostId() == editPost.getPostId()){
                    post.setCaption(editPost.getCaption());
                    post.setContent(editPost.getContent());
                    post.setPostId(editPost.getPostId());
                    post.setUserPrivacyType(editPost.getUserPrivacyType());
                    post.setUserAvtLres(editPost.getUserAvtLres());
                    notifyDataSetChanged();
                    swipePosition = -1;
                    break;
                }
            }

        }


        public void clearSearchList () {
            mSearchList.clear();
        }

        private void startUserLoginActivity () {
            // Opens the login screen with slide animations; mContext must be an Activity for the
            // cast.
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeCustomAnimation(mContext, R.anim.slide_in_up, R.anim.slide_up_down);
            ActivityCompat.startActivity((Activity) mContext, new Intent(mContext, SignUpLoginActivity.class), options.toBundle());
        }


        /**
         * Joins decoded tags as ", a, b" and drops the first character, so "a" and "b" give " a,
         * b"; an empty list gives "".
         */
        private String getTags (ArrayList < String > tags) {
            String postTag = "";
            for (String tag : tags) {
                postTag += ", " + EncodingDecodingUtils.decodeString(tag);
            }
            if (postTag.isEmpty()) {
                return postTag;
            }
            return postTag.substring(1, postTag.length());
        }

        /**
         * Adds one like and marks the post liked for the first post with that id; an unknown id
         * changes nothing.
         */
        public void increaseLikeCount ( long postId){
            for (Post post : mPostList) {
                if (post.getPostId() == postId) {
                    long likes = post.getLikes();
                    post.setLikes(likes + 1);
                    post.setLiked(true);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        /**
         * Adds one view to the first post with that id; an unknown id changes nothing.
         */
        public void increaseViewCount ( long postId){
            for (Post post : mPostList) {
                if (post.getPostId() == postId) {
                    long views = post.getViews();
                    post.setViews(views + 1);
                    notifyDataSetChanged();
                    break;
                }
            }
        }


    /**
     * Sets the comment count to the given value rather than adding to it, for the first post with
     * that id.
     */
    public void increaseCommentCount ( long postId, long commentCount){
        for (Post post : mPostList) {
            if (post.getPostId() == postId) {
                post.setComments(commentCount);
                notifyDataSetChanged();
                break;
            }
        }
    }
        /**
         * Removes the first post with that id from both lists; mSearchList.remove drops its first
         * entry equal to that post.
         */
        public void hidePost ( long postId){
            for (int i = 0; i < mPostList.size(); i++) {
                if (mPostList.get(i).getPostId() == postId) {
                    mSearchList.remove(mPostList.get(i));
                    mPostList.remove(mPostList.get(i));
                    // Row 0 may use the hot-post layout, so removing it needs a full refresh to
                    // give the new first post that view type; other rows use a single removal.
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

    public void editPost (EditPostReq editPostReq){
        for (int i = 0; i < mPostList.size(); i++) {

        }
    }


        /**
         * Passes the text straight to filter().
         */
        public void getFilter (String text){
            filter(text);
        }

        public void filter (String charText){
            // The query is lower-cased with the default locale, as are the fields it is compared
            // with, so matching ignores case.
            charText = charText.toLowerCase(Locale.getDefault());
            CZLogger.d("SearchList", String.valueOf(mSearchList.size()));
            mPostList.clear();
            // An empty query restores every post in mSearchList; otherwise a post is kept if its
            // decoded caption, its joined tags or its decoded content contains the query.
            if (charText.length() == 0) {
                mPostList.addAll(mSearchList);
            } else {
                for (Post post : mSearchList) {
                    if (EncodingDecodingUtils.decodeString(post.getCaption()).toLowerCase(Locale.getDefault())
                            .contains(charText) ||
                            getTags(post.getTags()).toLowerCase(Locale.getDefault()).contains(charText) ||
                            EncodingDecodingUtils.decodeString(post.getContent()).toLowerCase(Locale.getDefault()).contains(charText)) {
                        mPostList.add(post);
                    }
                }
            }
            Log.d("HomeActivity", "postlist size:" + mPostList.size());
            notifyDataSetChanged();
        }

        /**
         * Looks up every child view once when the holder is made; findViewById returns null for
         * ids a layout lacks, so each layout bound here must hold the ids bind uses.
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
         * View-type codes shared by getItemViewType and onCreateViewHolder.
         */
        private static final class PostTypeView {
            public static final int HOT_POST_VIEW = 0;
            public static final int POST_VIEW = 1;
            public static final int MORE_OPTION_VIEW = 2;

        }

    /**
     * Returns whichever post a bind, setPost() or a tap wrote last.
     */
    public static Post getPost(){
        return post;
    }

    /**
     * The position must lie within mPostList. Stores the chosen post before a screen that reads
     * getPost() opens.
     */
    public void setPost(int position) throws ArrayIndexOutOfBoundsException{
        post = mPostList.get(position);
    }


}
