/*
 * Shows the user's liked posts in a list that pages, refreshes and filters. onResume fills the
 * adapter from DataController's cached list or, when there is none, runs a MyLikedPostRequester on
 * BackgroundExecuter. The fragment registers with JalriZa for liked-post, edit and delete
 * callbacks in onCreateView and removes itself in onDestroyView, and each callback moves its work
 * to the UI thread. Scrolling to the end asks the stored requester for the next page,
 * pull-to-refresh replaces that requester, and search text arrives from UserPostActivity only
 * while the fragment is resumed.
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
import com.jalriza.bgrequester.MyLikedPostRequester;
import com.jalriza.controller.DataController;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.MyLikeSearchListener;
import com.jalriza.listener.MyLikedPostsRequestListener;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.listener.OnItemClickListener;
import com.jalriza.listener.OnPostDeleteListener;
import com.jalriza.listener.SwipeableItemClickListener;
import com.jalriza.model.Post;
import com.jalriza.utils.AlratroSPUtils;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyLikePostFragment extends Fragment implements MyLikedPostsRequestListener, MyLikeSearchListener, SwipeRefreshLayout.OnRefreshListener, OnEditPostListener, OnPostDeleteListener {

    /**
     * Made by loadPost only when no cached list exists, and replaced by each refresh; while it is
     * null the scroll listener does no paging, so a list filled from the cache does not page until
     * a pull-to-refresh.
     */
    private MyLikedPostRequester myLikesPostDataRequester;
    private PostAdapter mAdapter;
    private View mRootView;
    private CustomProgressView mProgressbar;
    /**
     * Static, so one listener is shared by every instance of this fragment; it is told true while
     * the list moves and false when it settles.
     */
    private static ListScrollListener scrollListener;

    /**
     * Last search view passed in by onMyLikeSearch; while it is expanded, that is not iconified,
     * paging is skipped so a filtered list does not pull in more pages.
     */
    private SearchView mSearchView;
    AlratroSPUtils alratroSPUtils;
    protected SwipeRefreshLayout mPtrLayout;

    /**
     * Replaces the shared static listener for all instances; passing null stops the scroll
     * signals.
     */
    public static void setScrollListener(ListScrollListener listScrollListener) {
        scrollListener = listScrollListener;
    }

    public MyLikePostFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JalriZa.tracker.setScreenName("Android User Like Screen");
        mRootView = inflater.inflate(R.layout.mylikes_layout, container, false);
        RecyclerView recycler = (RecyclerView) mRootView.findViewById(R.id.user_post_list);
        // The adapter starts empty, so onResume's item count check sees 0 on a new view and loads
        // posts.
        mAdapter = new PostAdapter(getActivity(), new ArrayList<Post>(), false);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);

        recycler.setLayoutManager(mLayoutManager);
        recycler.setItemAnimator(new SlideInUpAnimator());
        recycler.setAdapter(mAdapter);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle reports false, and dragging or settling reports true; unlike paging, this
                // signal is sent even while the search view is expanded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollListener != null) {
                    scrollListener.onListScrollChange(false);
                } else if (scrollListener != null) {
                    scrollListener.onListScrollChange(true);
                }

                if (mSearchView == null || mSearchView.isIconified()) {
                    //call load more only when searchview is not visible
                    if (myLikesPostDataRequester != null) {
                        // Loads the next page when the last item is in view, no request is pending
                        // and the requester has more. Example: with 20 items, first visible 16 and
                        // 4 children, 4 + 16 = 20 >= 20 so it loads; with first visible 15 it
                        // gives 19 and waits.
                        if ((mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) && !myLikesPostDataRequester.isRequestPending() && myLikesPostDataRequester.isMore()) {

                            // Moves the progress view to the bottom centre, 120 pixels above the
                            // edge, during a page load; mProgressbar is read here at scroll time,
                            // after onCreateView has assigned it further down.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params.setMargins(0, 0, 0, 120);
                            mProgressbar.setLayoutParams(params);

                            ShowDialog.showWaitingDialog(mProgressbar);
                            // The isRequestPending check above is what keeps a second page request
                            // from starting while one runs.
                            BackgroundExecuter.getInstance().execute(myLikesPostDataRequester.loadMore());
                        }
                    }
                }
            }
        });
        recycler.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        int id = view.getId();
                        // setPost must run before the detail screen opens, because
                        // onActivityResult reads the stored post back through
                        // PostAdapter.getPost() to know which row to update.
                        mAdapter.setPost(position);

                        switch (id) {
                            case R.id.subheading:
                                // Only taps on the subheading view open the detail screen, passing
                                // a colour chosen from the position and request code 2; taps on
                                // other views do nothing.
                                startActivityForResult(new Intent(getActivity(), PostDetailActivity.class).putExtra(getResources().getString(R.string.color), UIUtil.getColorByPost(position)), 2);
                                break;

                            default:
                                break;
                        }
                    }
                }));


        mPtrLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.ptr_layout);
        mPtrLayout.setEnabled(true);
        mPtrLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        mPtrLayout.setOnRefreshListener(this);

        mProgressbar = (CustomProgressView) mRootView.findViewById(R.id.progress_bar);


        // Each registration is keyed by its listener interface and is paired with a removal in
        // onDestroyView.
        JalriZa.getInstance().addUIListener(MyLikedPostsRequestListener.class, this);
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

        // Loads only when the adapter is empty, so returning to a filled list keeps its rows
        // without a new request.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            loadPost();
        }
        // Set on resume and cleared on pause, so search text from UserPostActivity reaches this
        // fragment only while it is in front.
        UserPostActivity.setMyLikeSearchListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        UserPostActivity.setMyLikeSearchListener(null);
    }

    public void loadPost() {
        // A non-null cached list is shown as is with no request and no requester; null triggers
        // the first-page request behind the spinner.
        ArrayList<Post> posts = DataController.getInstance().getMyLikedPost();
        if (posts != null) {
            mAdapter.addAll(posts);
        } else {
            //loading data for first time progress
            ShowDialog.showWaitingDialog(mProgressbar);
            myLikesPostDataRequester = new MyLikedPostRequester();
            BackgroundExecuter.getInstance().execute(myLikesPostDataRequester);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JalriZa.getInstance().removeUIListener(MyLikedPostsRequestListener.class, this);
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnPostDeleteListener.class, this);
    }

    @Override
    public void onMyLikePostRequestSuccess(final ArrayList<Post> posts, final int count) {
        // The view and adapter changes are posted to the UI thread through the host activity,
        // since the callback may arrive on another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);

                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                if (mAdapter != null) {
                    // A count of 0 replaces both the list and its search copy; any other count
                    // appends the posts after the rows already shown.
                    if (count == 0) {
                        mAdapter.clear();
                        mAdapter.clearSearchList();
                    }
                    mAdapter.addAll(posts);
                }
            }
        });
    }

    @Override
    public void onMyLikePostRequestError(final int statusCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);

                // The empty view appears only when nothing is listed, so a failed page load keeps
                // earlier rows; a status of 204 takes no further action.
                if (mAdapter.getItemCount() == 0) {
                    mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
                switch (statusCode) {

                    case 204:
                        break;
                }
            }
        });

    }


    @Override
    public void onMyLikeSearch(String text, SearchView searchView) {
        mSearchView = searchView;
        // The search view is stored even when the fragment is hidden, so paging stays blocked
        // while it is expanded; filtering runs only while this fragment is visible.
        if (isVisible()) {
            //filter data according to text when at my search fragment
            mAdapter.getFilter(text);
        }
    }


    @Override
    public void onRefresh() {

        // Collapsing the search view first lets paging work again once the fresh list arrives.
        if (mSearchView != null) {
            mSearchView.setIconified(true);
        }
        // A fresh requester runs here and is stored in the field, so paging goes on from its
        // first page.
        myLikesPostDataRequester = new MyLikedPostRequester();
        BackgroundExecuter.getInstance().execute(myLikesPostDataRequester);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked; each extra only has to be present, and
        // every update goes to the post stored by the last tap.
        if (data != null) {
            if (data.hasExtra("like")) {
                mAdapter.increaseLikeCount(PostAdapter.getPost().getPostId());
            }
        }

        if (data != null) {
            if (data.hasExtra("comment")) {
                // The long value of the "comment" extra is the post's comment count, and 1 is used
                // if it is not stored as a long.
                mAdapter.increaseCommentCount(PostAdapter.getPost().getPostId(), data.getLongExtra("comment", 1));
            }
        }

        if (data!= null)
        {
            if (data.hasExtra("view"))
            {
                mAdapter.increaseViewCount(PostAdapter.getPost().getPostId());
            }
        }
    }

    @Override
    public void onEditPostSuccess(final Post editPost) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the matching post in the adapter on the UI thread.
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
                // Hides the deleted post's row by its id on the UI thread.
                mAdapter.hidePost(postId);
            }
        });

    }

    @Override
    public void onDeletePostError() {

    }
}
