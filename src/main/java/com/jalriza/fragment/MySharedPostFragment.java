/*
 * Shows the user's shared posts in a list that pages, refreshes, filters and takes newly shared
 * posts at the top. onResume fills the adapter from DataController's cached list or, when there is
 * none, runs a MySharedPostRequester on BackgroundExecuter. onCreateView registers the fragment
 * with JalriZa for request, share, edit and delete callbacks, which onDestroyView removes, and
 * each callback moves its adapter work to the UI thread. Scrolling to the end pages through the
 * stored requester, pull-to-refresh replaces it, and search text comes from UserPostActivity only
 * between onResume and onPause.
 */
package com.jalriza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.jalriza.bgrequester.MySharedPostRequester;
import com.jalriza.controller.DataController;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.MyPostSearchListener;
import com.jalriza.listener.MySharedPostRequestListener;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.listener.OnItemClickListener;
import com.jalriza.listener.OnPostDeleteListener;
import com.jalriza.listener.SharePostListner;
import com.jalriza.listener.SwipeableItemClickListener;
import com.jalriza.model.Post;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class MySharedPostFragment extends Fragment implements MySharedPostRequestListener, SharePostListner, MyPostSearchListener, SwipeRefreshLayout.OnRefreshListener,OnEditPostListener,OnPostDeleteListener {

    /**
     * Created by loadPost when there is no cached list, and by each refresh. The scroll listener
     * uses it for paging and does nothing while it is null.
     */
    private MySharedPostRequester mySharedPostRequester;
    /**
     * Created in onCreateView before initRecycler, which binds it to the list; starting empty
     * makes onResume load posts.
     */
    private PostAdapter mAdapter;
    private View mRootView;
    private CustomProgressView mProgressbar;
    /**
     * Last search view passed to onMyPostSearch; while it is expanded, both paging and the scroll
     * signal are skipped.
     */
    private SearchView mSearchView;
    protected SwipeRefreshLayout mPtrLayout;

    /**
     * Static, so every instance of this fragment reports to the same listener.
     */
    private static ListScrollListener scrollListener;

    //setting listener for signal when list is scrolling
    public static void setScrollListener(ListScrollListener listScrollListener) {
        // Replaces the shared listener for all instances; null turns the scroll signals off.
        scrollListener = listScrollListener;
    }

    public MySharedPostFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JalriZa.tracker.setScreenName("Android User Share Screen");
        mRootView = inflater.inflate(R.layout.mypost_layout, container, false);
        mAdapter = new PostAdapter(getActivity(), new ArrayList<Post>(), false);
        // Found before initRecycler runs, because the scroll listener there moves and shows this
        // progress view.
        mProgressbar = (CustomProgressView) mRootView.findViewById(R.id.progress_bar);
        initRecycler();

        // Each registration is keyed by its listener interface and is paired with a removal in
        // onDestroyView; SharePostListner is what lets new shares appear at the top.
        JalriZa.getInstance().addUIListener(MySharedPostRequestListener.class, this);
        JalriZa.getInstance().addUIListener(SharePostListner.class, this);

        JalriZa.getInstance().addUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnPostDeleteListener.class, this);


        return mRootView;
    }

    private void initRecycler() {
        RecyclerView recycler = (RecyclerView) mRootView.findViewById(R.id.user_post_list);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recycler.setLayoutManager(mLayoutManager);
        recycler.setItemAnimator(new SlideInUpAnimator());
        recycler.setAdapter(mAdapter);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //call load more only when searchview is not visible
                if (mSearchView == null || mSearchView.isIconified()) {
                    // Idle reports false, and dragging or settling reports true.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollListener != null) {
                        scrollListener.onListScrollChange(false);
                    } else if (scrollListener != null) {
                        scrollListener.onListScrollChange(true);
                    }

                    if ((mySharedPostRequester != null)) {
                        // Pages when the last item is in view, nothing is pending and more exists.
                        // Example: 12 items, first visible 9 and 3 children gives 9 + 3 = 12 >=
                        // 12, so it loads; first visible 8 gives 11 and waits.
                        if ((mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) && !mySharedPostRequester.isRequestPending() && mySharedPostRequester.isMore()) {

                            // Puts the progress view at the bottom centre with a 120 pixel bottom
                            // margin so it shows under the list while a page loads.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params.setMargins(0, 0, 0, 120);
                            mProgressbar.setLayoutParams(params);

                            ShowDialog.showWaitingDialog(mProgressbar);
                            BackgroundExecuter.getInstance().execute(mySharedPostRequester.loadMore());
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
                        // Stores the tapped post before the detail screen opens; onActivityResult
                        // depends on it through PostAdapter.getPost().
                        mAdapter.setPost(position);

                        switch (id) {
                            case R.id.subheading:
                                // Only the subheading view opens the detail screen, with a
                                // position-based colour and request code 1; other views are
                                // ignored.
                                startActivityForResult(new Intent(getActivity(), PostDetailActivity.class).putExtra(getResources().getString(R.string.color), UIUtil.getColorByPost(position)), 1);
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
        // Only an empty adapter triggers loading, so a filled list is kept across pause and
        // resume.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            loadPost();
        }
        // Registered on resume and cleared in onPause, so only the fragment in front gets search
        // text.
        UserPostActivity.setMyPostSearchListener(this);
    }

    private void loadPost() {
        // With a non-null cached list no requester is made, so paging stays off until a refresh;
        // null starts the first-page request behind the spinner.
        ArrayList<Post> posts = DataController.getInstance().getMySharedPost();
        if (posts != null) {
            //setting adapter with data
            mAdapter.addAll(posts);
        } else {
            //loading data for first time progress
            ShowDialog.showWaitingDialog(mProgressbar);
            mySharedPostRequester = new MySharedPostRequester();
            BackgroundExecuter.getInstance().execute(mySharedPostRequester);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UserPostActivity.setMyPostSearchListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JalriZa.getInstance().removeUIListener(MySharedPostRequestListener.class, this);
        JalriZa.getInstance().removeUIListener(SharePostListner.class, this);
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnPostDeleteListener.class, this);
    }

    @Override
    public void onMyPostSearch(String text, SearchView searchView) {
        mSearchView = searchView;
        // The search view is kept even while hidden, so its expanded state still blocks paging;
        // the filter runs only while this fragment is visible.
        if (isVisible()) {
            //filter data according to text when at my search fragment
            mAdapter.getFilter(text);
        }
    }

    @Override
    public void onMyStoryPostRequestSuccess(final ArrayList<Post> posts, final int count) {
        // Posted through the host activity because the result may be delivered off the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);

                if (mAdapter != null) {
                    // A count of 0 clears the list and its search copy before adding; any other
                    // count appends after the current rows.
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
    public void onMyStoryPostRequestError(final int statusCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                // The empty view shows only when the adapter has no rows, so a failed page load
                // leaves earlier pages in place; status 204 has no extra handling.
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
    public void onSharePostSuccess(final Post publicPost) {
        // A newly shared post is put first in the list and the whole list is redrawn, on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.addOnTop(publicPost);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onSharePostError(int status) {
    }

    @Override
    public void onRefresh() {
        if (mSearchView != null) {
            // Closing the search first lifts the paging block once the new list comes in.
            mSearchView.setIconified(true);
        }
        // This requester is stored in the field, so paging goes on from its first page.
        mySharedPostRequester = new MySharedPostRequester();
        BackgroundExecuter.getInstance().execute(mySharedPostRequester);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked; each extra only has to be present, and
        // each update targets the post stored by the last tap.
        if (data != null) {
            if (data.hasExtra("like")) {
                mAdapter.increaseLikeCount(PostAdapter.getPost().getPostId());
            }
        }
        if (data != null) {
            if (data.hasExtra("comment")) {
                // The long "comment" extra is the post's comment count, and 1 is used if the extra
                // is not a long.
                mAdapter.increaseCommentCount(PostAdapter.getPost().getPostId(), data.getLongExtra("comment", 1));
            }
        }
        if (data != null) {
            if (data.hasExtra("view")) {
                mAdapter.increaseViewCount(PostAdapter.getPost().getPostId());
            }
        }
    }

    @Override
    public void onEditPostSuccess(final Post editPost) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the edited post in the adapter on the UI thread.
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
                // Hides the deleted post by id, then redraws every row.
                mAdapter.hidePost(postId);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDeletePostError() {

    }

}
