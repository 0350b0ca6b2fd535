/*
 * Shows the signed-in user's read list, with pull-to-refresh, search and a detail screen opened
 * from a row. onCreateView builds an empty PostAdapter and registers this fragment with the app's
 * UI-listener registry for five callback types, which onDestroyView removes again. onResume loads
 * the list when the adapter is empty, and each callback posts its UI changes to the UI thread.
 * Report, removal and delete callbacks hide a row by post id, and edits replace it.
 * onActivityResult updates counts on the post recorded by the last row tap.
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

import com.quavavel.czcommons.custom.ui.CustomProgressView;
import com.quavavel.czcommons.custom.ui.SlideInUpAnimator;
import com.quavavel.czcommons.custom.ui.UIUtil;
import com.quavavel.czcommons.util.ShowDialog;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.activity.HomeActivity;
import com.jalriza.activity.PostDetailActivity;
import com.jalriza.adapter.PostAdapter;
import com.jalriza.bgrequester.extra.GetReadListRequester;
import com.jalriza.listener.ChangeCategoryCountListener;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.listener.OnItemClickListener;
import com.jalriza.listener.OnPostDeleteListener;
import com.jalriza.listener.OnReportPostListener;
import com.jalriza.listener.RemovePostToReadListListener;
import com.jalriza.listener.SearchListener;
import com.jalriza.listener.SwipeableItemClickListener;
import com.jalriza.listener.nav.GetReadListRequesterListener;
import com.jalriza.model.Post;
import com.jalriza.utils.AlratroSPUtils;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

public class ReadListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
        , GetReadListRequesterListener, SearchListener, OnReportPostListener, RemovePostToReadListListener
        , OnEditPostListener, OnPostDeleteListener {
    private View mRootView;
    protected SwipeRefreshLayout mPtrLayout;
    private PostAdapter mAdapter;
    private RecyclerView mRecycler;
    private CustomProgressView mProgressbar;
    private SearchView mSearchView;
    private View emptyView;

    AlratroSPUtils alratroSPUtils;

    private static ListScrollListener scrollListener;


    public static void setScrollListener(ListScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Static, so it is shared by every instance of this fragment.
     */
    private static ChangeCategoryCountListener onChangeCategoryCountListener;


    public static void setCategoryPostCountChangeListener(ChangeCategoryCountListener onChangeCategoryCountListener) {
        ReadListFragment.onChangeCategoryCountListener = onChangeCategoryCountListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JalriZa.tracker.setScreenName("Android ReadList Post Screen");
        // Inflated with a null parent, so the layout root is not given layout params from a
        // container.
        mRootView = inflater.inflate(R.layout.activity_readlist, null);
        mAdapter = new PostAdapter(getActivity(), new ArrayList<Post>(), false);
        // Must run after mRootView and mAdapter are assigned, because it reads both.
        initRecyclerView();
        mPtrLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.ptr_layout);
        mPtrLayout.setEnabled(true);
        mPtrLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light
                , android.R.color.holo_green_light, android.R.color.holo_red_light);
        mPtrLayout.setOnRefreshListener(this);
        mProgressbar = (CustomProgressView) mRootView.findViewById(R.id.progress_bar);

        emptyView = mRootView.findViewById(R.id.empty_view);
        // Each of these registrations has a matching removal in onDestroyView, so callbacks stop
        // reaching views that have been torn down.
        JalriZa.getInstance().addUIListener(GetReadListRequesterListener.class, this);
        JalriZa.getInstance().addUIListener(OnReportPostListener.class, this);
        JalriZa.getInstance().addUIListener(RemovePostToReadListListener.class, this);
        JalriZa.getInstance().addUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnPostDeleteListener.class, this);
        // HomeActivity forwards search queries to onSearch through this reference.
        HomeActivity.setSearchListener(this);

        return mRootView;
    }

    private void initRecyclerView() {
        mRecycler = (RecyclerView) mRootView.findViewById(R.id.timeline_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setItemAnimator(new SlideInUpAnimator());
        mRecycler.setAdapter(mAdapter);

        mRecycler.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        final int id = view.getId();
                        // Records the tapped row before the detail screen opens, so
                        // onActivityResult can find that post through PostAdapter.getPost().
                        mAdapter.setPost(position);
                        // Only taps on the subheading view open the detail screen; other taps just
                        // update the selected post.
                        if (id == R.id.subheading) {
                            // Opens the detail screen with request code 1 and passes the row's
                            // colour from UIUtil.getColorByPost(position) under the key read from
                            // R.string.color.
                            startActivityForResult(new Intent(ReadListFragment.this.getActivity(), PostDetailActivity.class)
                                    .putExtra(getResources().getString(R.string.color)
                                            , UIUtil.getColorByPost(position)), 1);
                        }
                    }
                }
        ));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning from the detail screen keeps the loaded
        // rows and the count changes made in onActivityResult.
        if (mAdapter != null && mAdapter.getItemCount() == 0)
            loadPost();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JalriZa.getInstance().removeUIListener(GetReadListRequesterListener.class, this);
        JalriZa.getInstance().removeUIListener(OnReportPostListener.class, this);
        JalriZa.getInstance().removeUIListener(RemovePostToReadListListener.class, this);
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().removeUIListener(OnPostDeleteListener.class, this);
    }

    private void loadPost() {
        requestReadList();
    }

    private void requestReadList() {
        // Shows the progress view for the initial load, and onGetReadListSuccess or
        // onGetReadListError hides it. onRefresh submits the same request without it, because the
        // swipe layout shows its own spinner.
        ShowDialog.showWaitingDialog(mProgressbar);
        BackgroundExecuter.getInstance().execute(new GetReadListRequester(JalriZa.getInstance().getSignedInUserId()));
    }


    @Override
    public void onRefresh() {
        if (mSearchView != null)
            mSearchView.setIconified(true);
        BackgroundExecuter.getInstance().execute(new GetReadListRequester(JalriZa.getInstance().getSignedInUserId()));
    }

    @Override
    public void onSearch(String query, SearchView searchView) {
        mSearchView = searchView;
        mAdapter.getFilter(query);
    }

    @Override
    public void onGetReadListSuccess(final ArrayList<Post> posts) {
        // The callback's work is posted to the UI thread because it changes views and adapter
        // contents.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                emptyView.setVisibility(View.GONE);
                if (mAdapter != null) {
                    // Replaces the whole list: if three posts are shown and the request returns
                    // two, the adapter ends up holding those two.
                    mAdapter.clear();
                    mAdapter.clearSearchList();
                    mAdapter.addAll(posts);
                }
            }
        });
    }

    @Override
    public void onGetReadListError(final int errorCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                // The empty view appears only when nothing is loaded; an error after an earlier
                // success leaves those posts on screen.
                if (mAdapter.getItemCount() == 0)
                    mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

                if (errorCode == 204) {
                    // no post in readlist
                }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The like, comment and view extras are checked separately, so one result can update all
        // three counts for the same post.
        if (data != null) {
            if (data.hasExtra("like")) {
                mAdapter.increaseLikeCount(PostAdapter.getPost().getPostId());
            }
        }

        if (data != null) {
            if (data.hasExtra("comment")) {
                // The comment count is read as a long and falls back to 1 if the extra holds no
                // long value.
                mAdapter.increaseCommentCount(PostAdapter.getPost().getPostId(), data.getLongExtra("comment", 1));
            }
        }
        if (data != null) {
            if (data.hasExtra("view")) {
                mAdapter.increaseViewCount(PostAdapter.getPost().getPostId());
            }
        }
    }

    /**
     * Hides the reported post by id on the UI thread; the read-list removal and delete callbacks
     * below do the same for their post ids.
     */
    @Override
    public void onReportPostSuccess(final long postId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.hidePost(postId);
            }
        });
    }

    @Override
    public void onReportPostError(int statusCode) {

    }

    @Override
    public void onRemoveFromReadListSuccess(final long postId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.hidePost(postId);
            }
        });
    }

    @Override
    public void onRemoveFromReadListError() {

    }

    /**
     * Hands the edited post to the adapter on the UI thread so its row shows the new content.
     */
    @Override
    public void onEditPostSuccess(final Post editPost) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
                mAdapter.hidePost(postId);
            }
        });
    }

    @Override
    public void onDeletePostError() {

    }
}
