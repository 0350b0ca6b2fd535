/*
 * Shows a paged list of posts in a RecyclerView and keeps it in step with background requests and
 * other screens. Posts are fetched by LatestPostRequester objects run on BackgroundExecuter. The
 * first page loads on resume when the list is empty, more pages load when the list is scrolled to
 * its end, and a pull-to-refresh swaps in a fresh requester. Results and post events reach the
 * fragment through the six listener types it registers with JalriZa in onCreateView and removes in
 * onDestroyView. Each callback switches to the UI thread, changes mAdapter, and then notifies the
 * wrapping RecyclerViewMaterialAdapter. A single shared instance is kept in a static field by
 * getInstance.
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
import com.jalriza.bgrequester.LatestPostRequester;
import com.jalriza.listener.AddPostToReadListListener;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.listener.OnItemClickListener;
import com.jalriza.listener.OnPostDeleteListener;
import com.jalriza.listener.OnReportPostListener;
import com.jalriza.listener.SearchListener;
import com.jalriza.listener.SharePostListner;
import com.jalriza.listener.SwipeableItemClickListener;
import com.jalriza.listener.nav.LatestPostRequestListener;
import com.jalriza.model.Post;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.PopupUtil;
import com.jalriza.widgets.SwipeDismissRecyclerViewTouchListener;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

public class TimelineFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        LatestPostRequestListener, SwipeDismissRecyclerViewTouchListener.DismissCallbacks,
        SharePostListner, SearchListener, AddPostToReadListListener, OnReportPostListener, OnEditPostListener, OnPostDeleteListener {

    /**
     * Pull-to-refresh container; both request callbacks call setRefreshing(false) on it, which
     * ends its refresh indicator.
     */
    protected SwipeRefreshLayout mPtrLayout;
    /**
     * Extra key sent to PostDetailActivity, always with the value "false".
     */
    private static String Flag = "flag";
    /**
     * Replaced by onRefresh, so later load-more calls and the pending and more checks all go to
     * the newest requester.
     */
    private LatestPostRequester latestPostRequester;
    private View emptyView;

    private boolean isSearching = false;
    /**
     * Static and shared by every instance; it must be set before the list is scrolled, because
     * onScrollStateChanged calls it directly.
     */
    private static ListScrollListener scrollListener;
    private View mRootView;
    private PostAdapter mAdapter;
    private RecyclerView mRecycler;
    /**
     * Instance cached by getInstance.
     */
    private static TimelineFragment timelineFragment;
    /**
     * Wraps mAdapter; changes to mAdapter's data are announced through this wrapper's
     * mvp_notifyDataSetChanged, not through mAdapter.
     */
    private RecyclerViewMaterialAdapter recyclerViewMaterialAdapter;
    private CustomProgressView mProgressbar;

    /**
     * Stays null until the first onSearch. While it is null or iconified, the list counts as not
     * searching and may load more.
     */
    private SearchView mSearchView;

    /**
     * Static, so it can be called before any fragment exists.
     */
    public static void setScrollListener(ListScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        JalriZa.tracker.setScreenName("Android Latest Post Screen");
        // With a null parent, the layout parameters of the layout's root element are not applied
        // by the inflater.
        mRootView = inflater.inflate(R.layout.timeline_fragment_layout, null);

        // Initialize recycler view
        mAdapter = new PostAdapter(getActivity(), new ArrayList<>(), true);

        // Must run after mAdapter is created, because the wrapper adapter built inside wraps it.
        initRecyclerView();

        mPtrLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.ptr_layout);

        mPtrLayout.setEnabled(true);
        mPtrLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);

        mPtrLayout.setOnRefreshListener(this);

        mProgressbar = (CustomProgressView) mRootView.findViewById(R.id.progress_bar);

        emptyView = mRootView.findViewById(R.id.empty_view);

        // Each registration here is removed in onDestroyView, so callbacks stop once the view is
        // gone.
        JalriZa.getInstance().addUIListener(LatestPostRequestListener.class, this);
        JalriZa.getInstance().addUIListener(SharePostListner.class, this);
        JalriZa.getInstance().addUIListener(AddPostToReadListListener.class, this);
        JalriZa.getInstance().addUIListener(OnReportPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnPostDeleteListener.class, this);

        // initialize requester
        latestPostRequester = new LatestPostRequester();

        return mRootView;
    }


    /**
     * initialize the recycler view
     */
    private void initRecyclerView() {
        mRecycler = (RecyclerView) mRootView.findViewById(R.id.timeline_list);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        mLayoutManager.setSmoothScrollbarEnabled(true);
        // The RecyclerView's own size does not change with its content, which lets it skip a
        // layout pass when items change.
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(mLayoutManager);

        mRecycler.setItemAnimator(new SlideInUpAnimator());

        // The wrapper sits between mAdapter and the RecyclerView, so list positions seen by click
        // handlers differ from mAdapter indexes.
        recyclerViewMaterialAdapter = new RecyclerViewMaterialAdapter(mAdapter);
        mRecycler.setAdapter(recyclerViewMaterialAdapter);
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecycler, null);

        mRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports true while dragging or settling and false once the list is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollListener.onListScrollChange(false);
                } else {
                    scrollListener.onListScrollChange(true);
                }

                // load more posts when not searching, scrolled to the end and more posts are available
                if ((TimelineFragment.this.mSearchView == null || TimelineFragment.this.mSearchView.isIconified()) && (mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager
                        .getItemCount())
                        && !latestPostRequester.isRequestPending() && latestPostRequester.isMore()) {

                    // The load-more condition holds, for example, with 5 visible children starting
                    // at position 15 in 20 items (5 + 15 >= 20). Before the wait starts, the
                    // progress view is moved to the bottom centre with a 120 px bottom margin so
                    // it shows below the list.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(0, 0, 0, 120);
                    mProgressbar.setLayoutParams(params);
                    ShowDialog.showWaitingDialog(mProgressbar);

                    // loadMore() returns the job to run; the isRequestPending check above stops a
                    // second page being requested while this one runs.
                    BackgroundExecuter.getInstance().execute(latestPostRequester.loadMore());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecycler.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        int id = view.getId();
                        // The list position is shifted down by one to index mAdapter, so position
                        // 1 selects post 0. The selected post is what onActivityResult later reads
                        // back through PostAdapter.getPost().
                        mAdapter.setPost(position-1);

                        // Only a click on the subheading view opens the detail screen. A click
                        // elsewhere still selects the post.
                        if (id == R.id.subheading) {
                            Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                            intent.putExtra((getResources().getString(R.string.color)), UIUtil.getColorByPost(position-1));
                            intent.putExtra(Flag, "false");
                            intent.putExtra("from", "timeline");
                            // onActivityResult does not check this request code; it reacts only to
                            // the extras in the returned data.
                            startActivityForResult(intent, 1);
                        }
                    }
                }));
    }

    // get the shared timeline fragment instance
    public static TimelineFragment getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (timelineFragment == null) {
            timelineFragment = new TimelineFragment();
            return timelineFragment;
        }
        return timelineFragment;
    }

    // fragment on resume
    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning from the detail screen keeps the current
        // posts. mAdapter is still null if onResume runs before onCreateView.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            loadPost();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Mirrors the registrations in onCreateView one for one.
        JalriZa.getInstance().removeUIListener(LatestPostRequestListener.class, this);
        JalriZa.getInstance().removeUIListener(SharePostListner.class, this);
        JalriZa.getInstance().removeUIListener(AddPostToReadListListener.class, this);
        JalriZa.getInstance().removeUIListener(OnReportPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnPostDeleteListener.class, this);
    }

    /**
     * load post from the requester
     */
    private void loadPost() {
        // Always loads the first page through the current requester.
        requestLatestPost();
    }

    /**
     * Initiate the latest post request
     */
    private void requestLatestPost() {
        // Shows the waiting state on mProgressbar, which the success and error callbacks hide
        // again.
        ShowDialog.showWaitingDialog(mProgressbar);

        BackgroundExecuter.getInstance().execute(latestPostRequester);
    }

    /**
     * on swipe refresh reload on pull down of the list.
     */
    @Override
    public void onRefresh() {
        // Iconifying the search view ends the searching state that would otherwise block
        // load-more.
        if (mSearchView != null) {
            mSearchView.setIconified(true);
        }
        // A new requester starts from the first page, and load-more pages on from it.
        latestPostRequester = new LatestPostRequester();
        // No waiting dialog is shown here, because the swipe layout's own indicator covers a
        // refresh.
        BackgroundExecuter.getInstance().execute(latestPostRequester);
    }

    /**
     * Search title in the timeline
     *
     * @param query
     * @param searchView
     */
    @Override
    public void onSearch(String query, SearchView searchView) {
        isSearching = true;
        this.mSearchView = searchView;
        // Filters the adapter's posts by the query; the wrapper is then notified so the filtered
        // rows are drawn.
        mAdapter.getFilter(query);

        recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
    }

    @Override
    public boolean canDismiss(int position) {
        // Every row may be swiped away.
        return true;
    }

    @Override
    public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {
        // Positions arrive highest first, so removing one does not shift the positions still to be
        // removed.
        for (int position : reverseSortedPositions) {
            mAdapter.removeViaSwipe(position);
        }
    }

    /**
     * Hides the progress and the empty view, then adds the posts
     * and notifies the adapter that the data set is changed.
     *
     * @param postList - list of post
     */
    @Override
    public void onLatestPostRequestSuccess(final ArrayList<Post> postList, final boolean refresh) {
        // Called with refresh set to true to replace the list, or false to append a page.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                emptyView.setVisibility(View.GONE);
                // A null postList hides the progress and empty view but leaves the list unchanged.
                if (mAdapter != null && postList != null) {
                    // On refresh, both the full list and the search list are cleared first. A
                    // 10-post refresh over 30 shown posts leaves 10, while a 10-post page appends
                    // to give 40.
                    if (refresh) {
                        mAdapter.clear();
                        mAdapter.clearSearchList();
                    }
                    mAdapter.addAll(postList);
                    recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLatestPostRequestError(final int statusCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                // The empty view appears only when nothing is shown; after a failed load-more, the
                // existing posts stay visible.
                if (mAdapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (statusCode != 204) {
                }
            }
        });
    }

    /**
     * Posed the operation is successful the notify adapter that view is changed
     *
     * @param post - that is published recently
     */
    @Override
    public void onSharePostSuccess(final Post post) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    // The new post is placed at the head of the list.
                    mAdapter.addOnTop(post);
                    recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();

                    // When the like, share and submit flags are all set, the rating prompt opens
                    // only if getLater() is false and the stored date is at or before now. For
                    // example, a stored date one hour ago prompts, but one hour ahead does not. If
                    // any flag is unset, the prompt always opens.
                    AlratroSPUtils alratroSPUtils = new AlratroSPUtils();
                    boolean like, share, submit;
                    like = alratroSPUtils.getLike();
                    share = alratroSPUtils.getShare();
                    submit = alratroSPUtils.getSubmit();
                    if (like && share && submit) {
                        if (!alratroSPUtils.getLater() && (
                                alratroSPUtils.getDate() == System.currentTimeMillis() || alratroSPUtils.getDate() < System.currentTimeMillis()))
                            PopupUtil.rateApplication(getActivity());
                    } else {
                        PopupUtil.rateApplication(getActivity());
                    }
                }

            }
        });
    }

    @Override
    public void onSharePostError(int status) {
    }

    /**
     * Add to  read list operation is success
     */
    @Override
    public void onAddToReadListSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Add to read list operation is unsuccessful
     */
    @Override
    public void onAddToReadListError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each extra is checked on its own, so one result can update likes, comments and views for
        // the post selected in onItemClick.
        if (data != null && data.hasExtra(getResources().getString(R.string.likes))) {
            mAdapter.increaseLikeCount(PostAdapter.getPost().getPostId());
        }
        if (data != null && data.hasExtra(getResources().getString(R.string.comment))) {
            // Sets the post's count to the one carried in the extra, falling back to 1.
            mAdapter.increaseCommentCount(PostAdapter.getPost().getPostId(), data.getLongExtra(getResources().getString(R.string.comment), 1));
        }
        // Uses the literal key "view", unlike the resource-string keys above.
        if (data != null && data.hasExtra("view")) {
            mAdapter.increaseViewCount(PostAdapter.getPost().getPostId());
        }
    }

    /**
     * @param postId of the reported post, which is hidden
     */
    @Override
    public void onReportPostSuccess(final long postId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the reported post from view by its id, then redraws through the wrapper.
                mAdapter.hidePost(postId);
                recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
            }
        });

    }

    // failed to report post
    @Override
    public void onReportPostError(final int error) {
    }

    // edit the post successfully
    @Override
    public void onEditPostSuccess(final Post editPost) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the edited post to the adapter, which matches it against the shown posts.
                mAdapter.editPost(editPost);
            }
        });
    }

    // failed to edit post
    @Override
    public void onEditPostError() {

    }

    // delete the post successfully
    @Override
    public void onDeletePostSuccess(final long postId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same hidePost path as a reported post.
                mAdapter.hidePost(postId);
                recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
            }
        });
    }

    // failed to delete the post
    @Override
    public void onDeletePostError() {

    }
}
