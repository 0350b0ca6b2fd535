/*
 * Lists the posts the user has commented on, in a plain RecyclerView with pull-to-refresh and
 * paging. The first load shows the list cached by DataController when there is one and otherwise
 * starts a MyCommentedPostsRequester on the BackgroundExecuter; a refresh always starts a new
 * requester. Requester results arrive through MyCommentedPostsRequestListener and are applied on
 * the UI thread. Search text reaches the fragment from UserPostActivity, which holds it as the
 * search listener only between onResume and onPause. The edit and delete listeners are added in
 * onCreateView and again in onResume, and are removed in onPause and onDestroyView.
 */
package com.jalriza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavavel.czcommons.custom.ui.CustomProgressView;
import com.quavavel.czcommons.custom.ui.SlideInUpAnimator;
import com.quavavel.czcommons.custom.ui.UIUtil;
import com.quavavel.czcommons.util.ShowDialog;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.activity.PostDetailActivity;
import com.jalriza.activity.UserPostActivity;
import com.jalriza.adapter.PostAdapter;
import com.jalriza.bgrequester.MyCommentedPostsRequester;
import com.jalriza.controller.DataController;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.MyCommentSearchListener;
import com.jalriza.listener.MyCommentedPostsRequestListener;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.listener.OnItemClickListener;
import com.jalriza.listener.OnPostDeleteListener;
import com.jalriza.listener.SwipeableItemClickListener;
import com.jalriza.model.Post;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

public class MyCommentsFragment extends Fragment implements
        MyCommentedPostsRequestListener, MyCommentSearchListener,
        SwipeRefreshLayout.OnRefreshListener, OnEditPostListener, OnPostDeleteListener{

    private View mRootView;
    private PostAdapter mAdapter;
    private CustomProgressView mProgressbar;
    /**
     * Null until a refresh or an uncached first load; the scroll callback skips paging while it is
     * null.
     */
    private MyCommentedPostsRequester myCommentPostDataRequester;
    /**
     * Set by onMyCommentSearch; refresh collapses it, and paging is held off while it is expanded.
     */
    private SearchView mSearchView;
    protected SwipeRefreshLayout mPtrLayout;

    /**
     * Static and shared by all instances; each call below is guarded against it being unset.
     */
    private static ListScrollListener scrollListener;

    public static void setScrollListener(ListScrollListener listScrollListener) {
        scrollListener = listScrollListener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        JalriZa.tracker.setScreenName("Android User Comments Screen");
        mRootView = inflater.inflate(R.layout.mycomment_layout, container, false);

        // Starts empty, so the zero-item check in onResume triggers loadPost.
        mAdapter = new PostAdapter(getActivity(), new ArrayList<Post>(), false);

        // Looked up before initRecycler, which installs the scroll callback that moves and shows
        // this view.
        mProgressbar = (CustomProgressView) mRootView.findViewById(R.id.progress_bar);

        initRecycler();

        JalriZa.getInstance().addUIListener(MyCommentedPostsRequestListener.class, this);
        JalriZa.getInstance().addUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnPostDeleteListener.class, this);
        return mRootView;
    }

    /**
     * Wires the list, scroll paging, row taps and pull-to-refresh; mRootView and mAdapter must
     * already be set.
     */
    private void initRecycler() {
        RecyclerView recycler = (RecyclerView) mRootView.findViewById(R.id.user_post_list);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);

        recycler.setLayoutManager(mLayoutManager);

        recycler.setItemAnimator(new SlideInUpAnimator());

        // The adapter is set directly, with no material wrapper, so tapped positions match adapter
        // positions.
        recycler.setAdapter(mAdapter);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle reports false and any other state true; nothing is sent when no listener is
                // set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollListener != null) {
                    scrollListener.onListScrollChange(false);
                } else if (scrollListener != null) {
                    scrollListener.onListScrollChange(true);
                }
                // Paging is skipped while a search is expanded, so scrolling through filtered
                // results doesn't fetch more pages. The requester stays null when posts come from
                // the DataController cache until a refresh, so the null check is required. For
                // example, 4 rows visible from position 6 of 10 items gives 4 + 6 >= 10, which
                // starts a fetch if none is pending and more are available.
                if ((mSearchView == null || mSearchView.isIconified()) &&
                        myCommentPostDataRequester != null &&
                        (mLayoutManager.getChildCount() + mLayoutManager
                                .findFirstVisibleItemPosition()) >= mLayoutManager
                                .getItemCount()
                        && !myCommentPostDataRequester.isRequestPending()
                        && myCommentPostDataRequester.isMore()) {

                    // Moves the progress view to the bottom centre with a 120 px bottom margin
                    // before showing it for the next page.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(0, 0, 0, 120);
                    mProgressbar.setLayoutParams(params);
                    ShowDialog.showWaitingDialog(mProgressbar);
                    // Runs the next-page task from loadMore on the BackgroundExecuter.
                    BackgroundExecuter.getInstance().execute(myCommentPostDataRequester.loadMore());
                }
            }
        });

        recycler.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        int id = view.getId();
                        // Used as is, since this list has no header row.
                        mAdapter.setPost(position);
                        // Only the subheading opens details, with request code 1; onActivityResult
                        // then updates the selected post.
                        if (id == R.id.subheading) {
                            startActivityForResult(new Intent(getActivity(), PostDetailActivity.class)
                                    .putExtra(getResources().getString(R.string.color), UIUtil.getColorByPost(position)), 1);
                        }
                    }
                })
        );

        mPtrLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.ptr_layout);
        mPtrLayout.setEnabled(true);
        mPtrLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        mPtrLayout.setOnRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while empty, so coming back to the screen keeps what is already shown.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            loadPost();
        }
        // Search input is routed here only while resumed; onPause clears it with null.
        UserPostActivity.setMyCommentSearchListener(MyCommentsFragment.this);
        // Also registered in onCreateView; onPause and onDestroyView both remove them.
        JalriZa.getInstance().addUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnPostDeleteListener.class, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UserPostActivity.setMyCommentSearchListener(null);
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnPostDeleteListener.class, this);
    }

    private void loadPost(){
        // A non-null cached list is shown at once with no request, and the requester stays null,
        // so paging stays off until a refresh.
        ArrayList<Post> list = DataController.getInstance().getMyCommentedPost();
        if(list != null){
            mAdapter.addAll(list);
        }else {
            // With no cache, shows the waiting view and fetches with a new requester.
            ShowDialog.showWaitingDialog(mProgressbar);
            myCommentPostDataRequester = new MyCommentedPostsRequester();
            BackgroundExecuter.getInstance().execute(myCommentPostDataRequester);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JalriZa.getInstance().removeUIListener(MyCommentedPostsRequestListener.class, this);
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnPostDeleteListener.class, this);
    }

    @Override
    public void onMyCommentPostRequestSuccess(final ArrayList<Post> posts,final int count) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPtrLayout.setRefreshing(false);
                ShowDialog.hideWaitingDialog(mProgressbar);
                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                if(mAdapter != null){
                    // A count of 0 empties the list and the search list, so the posts replace what
                    // was shown; any other count appends them.
                    if(count == 0) {
                        mAdapter.clear();
                        mAdapter.clearSearchList();
                    }
                    mAdapter.addAll(posts);
                }
            }
        });
    }

    @Override
    public void onMyCommentPostRequestError(final int statusCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                // The empty view appears only when nothing is listed, so a failed page keeps
                // earlier rows.
                if (mAdapter.getItemCount() == 0) {
                    mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }

                if (statusCode == 204) {
                }
            }
        });
    }

    @Override
    public void onMyCommentSearch(String text, SearchView searchView) {
        mSearchView = searchView;
        // The search view is stored even when hidden, so refresh and paging still see its state,
        // but filtering runs only while visible.
        if (isVisible()) {
            mAdapter.getFilter(text);
        }
    }

    @Override
    public void onRefresh() {
        // Collapsing the search also lets the scroll callback page again, since paging checks
        // isIconified.
        if(mSearchView!=null){
            mSearchView.setIconified(true);
        }
        // Always fetches, bypassing the DataController cache that loadPost uses, and gives the
        // scroll callback a requester for paging.
        myCommentPostDataRequester = new MyCommentedPostsRequester();
        BackgroundExecuter.getInstance().execute(myCommentPostDataRequester);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("like")) {
            // Counts go to the id of the post from PostAdapter.getPost(), set through setPost in
            // the tap handler.
            mAdapter.increaseLikeCount(PostAdapter.getPost().getPostId());
        }
        if (data != null && data.hasExtra("comment")) {
            mAdapter.increaseCommentCount(PostAdapter.getPost().getPostId(), data.getLongExtra("comment",1));
        }
        if (data != null && data.hasExtra("view")) {
            mAdapter.increaseViewCount(PostAdapter.getPost().getPostId());
        }
    }

    @Override
    public void onEditPostSuccess(final Post editPost) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Applies the edited post to the adapter on the UI thread.
                mAdapter.editPost(editPost);
            }
        });
    }

    @Override
    public void onEditPostError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDeletePostSuccess(final long postId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the deleted post by id, so no row position is needed.
                mAdapter.hidePost(postId);
            }
        });
    }

    @Override
    public void onDeletePostError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
