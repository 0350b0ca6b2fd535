/*
 * Shows a pull-to-refresh list of hot posts inside a material view pager, fetching pages through a
 * HotPostRequester run on the BackgroundExecuter. Results come back through
 * HotPostRequesterListener callbacks off the UI thread and are applied to the PostAdapter on the
 * UI thread. The recycler holds a RecyclerViewMaterialAdapter wrapper around the adapter, so list
 * changes are announced through the wrapper. The fragment registers itself with the JalriZa UI
 * listener hub in onCreateView and removes itself in onDestroyView, except for the read-list
 * listener, which follows onResume and onPause. Report and delete results hide a post, edit
 * results replace it, and detail-screen results raise counters on the selected post.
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
import com.jalriza.adapter.PostAdapter;
import com.jalriza.bgrequester.extra.HotPostRequester;
import com.jalriza.listener.AddPostToReadListListener;
import com.jalriza.listener.HotPostRequesterListener;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.listener.OnItemClickListener;
import com.jalriza.listener.OnPostDeleteListener;
import com.jalriza.listener.OnReportPostListener;
import com.jalriza.listener.SearchListener;
import com.jalriza.listener.SwipeableItemClickListener;
import com.jalriza.model.Post;
import com.jalriza.widgets.SwipeDismissRecyclerViewTouchListener;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

/**
 *
 * This Fragment shows Hot post list view with material view pager liberary .
 */
public class HotPostFragment extends Fragment implements
        HotPostRequesterListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        OnEditPostListener, OnPostDeleteListener, SwipeDismissRecyclerViewTouchListener.DismissCallbacks, SearchListener,AddPostToReadListListener, OnReportPostListener {

    private RecyclerView recycler;
    private PostAdapter mAdapter;
    private CustomProgressView mProgressbar;
    private SearchView mSearchView;
    /**
     * Replaced with a fresh requester by loadPost and onRefresh; the scroll callback reads its
     * pending and more flags and asks it for the next page.
     */
    private HotPostRequester hotPostRequester;
    /**
     * Wraps mAdapter for the view pager, so recycler positions are one higher than adapter
     * positions and data changes must go through mvp_notifyDataSetChanged.
     */
    private RecyclerViewMaterialAdapter recyclerViewMaterialAdapter;

    private static String Flag = "flag";
    protected SwipeRefreshLayout mPtrLayout;

    private ArrayList<Post> postList = new ArrayList<>();
    private View mRootView;

    /**
     * Static, so one listener is shared by every instance; it is told true while the list moves
     * and false when it stops.
     */
    private static  ListScrollListener scrollListener;
    private static HotPostFragment hotPostFragment;

    /**
     * Needs to be called before the list is scrolled, because the scroll callback below calls the
     * listener directly.
     */
    public static void setScrollListener(ListScrollListener listScrollListener){
        scrollListener = listScrollListener;
    }
    private boolean isSearching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        JalriZa.tracker.setScreenName("Android Hot Post Screen");
        mRootView = inflater.inflate(R.layout.hot_post_layout, container, false);

        recycler = (RecyclerView) mRootView.findViewById(R.id.hot_post_list);

        // Starts empty, so the zero-item check in onResume triggers the first load.
        mAdapter = new PostAdapter(getActivity(), new ArrayList<Post>(), true);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);

        recycler.setItemAnimator(new SlideInUpAnimator());
        recycler.setLayoutManager(mLayoutManager);
        recycler.setItemAnimator(new SlideInUpAnimator());
        // The recycler gets the wrapper rather than mAdapter, which is why click positions are
        // shifted by one below.
        recyclerViewMaterialAdapter = new RecyclerViewMaterialAdapter(mAdapter);
        recycler.setAdapter(recyclerViewMaterialAdapter);

        // Registers the list with the view pager helper so the pager reacts to this list's
        // scrolling.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), recycler, null);

        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle reports false; dragging or settling reports true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollListener.onListScrollChange(false);
                } else {
                    scrollListener.onListScrollChange(true);
                }

                // Pages in more posts once the last row is on screen. For example, 5 visible rows
                // starting at position 15 of 20 items gives 5 + 15 >= 20. A fetch starts only when
                // no request is in flight and the requester reports more data, so repeated scroll
                // events can't queue a second request. hotPostRequester is assigned in loadPost and
                // onRefresh.
                if((mLayoutManager.getChildCount() + mLayoutManager
                        .findFirstVisibleItemPosition()) >= mLayoutManager
                        .getItemCount()
                        && (!hotPostRequester.isRequestPending() && hotPostRequester.isMore())){
                    // Moves the progress view to the bottom centre with a 120 px bottom margin
                    // before showing it for the next page.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(0, 0, 0, 120);
                    mProgressbar.setLayoutParams(params);
                    ShowDialog.showWaitingDialog(mProgressbar);
                    // loadMore supplies the next-page task, which runs on the BackgroundExecuter
                    // off the UI thread.
                    BackgroundExecuter.getInstance().execute(hotPostRequester.loadMore());
                }
            }
        });


        recycler.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        int id = view.getId();

                        // position - 1 skips the header row added by the material adapter
                        mAdapter.setPost(position - 1);
                        PostAdapter.getPost();
                        // Only taps on the subheading open the detail screen; other taps still
                        // update the selected post. Request code 1 and that selection are what
                        // onActivityResult relies on.
                        if (id == R.id.subheading) {
                            startActivityForResult(new Intent(getActivity(), PostDetailActivity.class)
                                    .putExtra(getResources().getString(R.string.color), UIUtil.getColorByPost(position - 1)), 1);
                        }
                    }
                })
        );

        // The scroll callback reads this only when it fires, by which time this lookup has run.
        mProgressbar = (CustomProgressView) mRootView.findViewById(R.id.progress_bar);

        mPtrLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.ptr_layout);
        mPtrLayout.setEnabled(true);
        mPtrLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        mPtrLayout.setOnRefreshListener(this);


        // These four registrations last for the view's lifetime and are undone in onDestroyView.
        JalriZa.getInstance().addUIListener(HotPostRequesterListener.class, this);
        JalriZa.getInstance().addUIListener(OnReportPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnPostDeleteListener.class, this);
        return mRootView;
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

        // Loads only while the adapter is empty, so returning to the screen keeps the posts
        // already shown.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            loadPost();
        }

        // Registered only while resumed, matched by the removal in onPause.
        JalriZa.getInstance().addUIListener(AddPostToReadListListener.class, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JalriZa.getInstance().removeUIListener(AddPostToReadListListener.class, this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Collapses any open search before reloading. Unlike loadPost, no waiting view is shown,
        // because the swipe layout shows its own indicator.
        if (mSearchView != null) {
            mSearchView.setIconified(true);
        }
        // The new requester replaces the old one, so later paging checks and loadMore use its
        // state.
        hotPostRequester = new HotPostRequester();
        BackgroundExecuter.getInstance().execute(hotPostRequester);
    }

    /**
     * First load: shows the waiting view and starts a fresh requester; onResume calls it when the
     * list is empty.
     */
    public void loadPost() {
        ShowDialog.showWaitingDialog(mProgressbar);
        hotPostRequester = new HotPostRequester();
        BackgroundExecuter.getInstance().execute(hotPostRequester);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the onCreateView registrations, so results no longer reach a destroyed view.
        JalriZa.getInstance().removeUIListener(HotPostRequesterListener.class, this);
        JalriZa.getInstance().removeUIListener(OnReportPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnPostDeleteListener.class, this);
    }

    @Override
    public void onHotPostRequestSuccess(final ArrayList<Post> posts, final boolean refresh) {
        // Requester results arrive off the UI thread, so every view and adapter change is posted
        // to it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                // Any result, even null, hides the empty view an earlier error may have shown.
                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);

                // A null result leaves the list as it is. When refresh is set, both the list and
                // the search list are emptied before adding, so the posts replace the old ones
                // instead of being appended.
                if (posts != null) {
                    if (refresh) {
                        mAdapter.clear();
                        mAdapter.clearSearchList();
                    }
                    mAdapter.addAll(posts);
                    // Notified through the wrapper, because the wrapper is the adapter the
                    // recycler holds.
                    recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onHotPostRequestError(final int statusCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                // The empty view appears only when no posts are listed, so a failed page request
                // leaves loaded posts visible.
                if (mAdapter.getItemCount() == 0) {
                    mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }

                if (statusCode == 204) {
                }
            }
        });
    }

    @Override
    public boolean canDismiss(int position) {
        // Every row may be swiped away.
        return true;
    }

    @Override
    public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {
        // Positions come highest first, so each removal leaves the positions still to remove
        // unchanged.
        for (int position : reverseSortedPositions) {
            mAdapter.removeViaSwipe(position);
        }
    }

    @Override
    public void onSearch(String text, SearchView searchView) {
        isSearching = true;
        // Kept so onRefresh can collapse the search.
        mSearchView = searchView;
        // Filters in the adapter, then notifies through the wrapper so the filtered rows are
        // redrawn.
        mAdapter.getFilter(text);
        recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
    }

    @Override
    public void onAddToReadListSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onAddToReadListError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Creates one shared instance on the first call and returns that same instance afterwards.
     */
    public static HotPostFragment getInstance() {
        if (hotPostFragment == null) {
            hotPostFragment = new HotPostFragment();
        }
        return hotPostFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The like and view extras are only checked for presence. The comment extra carries the
        // post's comment count, defaulting to 1 when it is absent.
        if (data != null && data.hasExtra("like")) {
            // Counts go to the id of the post returned by PostAdapter.getPost(), which the tap
            // handler set through setPost before opening the detail screen.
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
    public void onReportPostSuccess(final long postId) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hidden by post id, so no row position is needed, then the wrapper is notified.
                mAdapter.hidePost(postId);
                recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onReportPostError(int statusCode) {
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

    }

    @Override
    public void onDeletePostSuccess(final long postId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A deleted post is hidden the same way as a reported one.
                mAdapter.hidePost(postId);
                recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDeletePostError() {

    }
}
