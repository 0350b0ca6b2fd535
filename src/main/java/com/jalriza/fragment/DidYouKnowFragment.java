/*
 * Displays a list of posts in a RecyclerView inside a material view pager, with pull-to-refresh,
 * swipe-to-dismiss, search filtering and a detail screen opened from a click. Posts are fetched by
 * running a DidYouKnowPostRequester on BackgroundExecuter, and the DidYouKnowPostRequestListener
 * callbacks put the results on the UI thread and into the adapter. The fragment registers itself
 * with JalriZa for request, edit and delete events in onCreateView and removes itself in
 * onDestroyView; the read-list listener is held only between onResume and onPause. onResume starts
 * a load whenever the adapter is empty. Results from the detail screen update the counts of the
 * post the adapter reports as current.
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
import com.jalriza.bgrequester.DidYouKnowPostRequester;
import com.jalriza.listener.AddPostToReadListListener;
import com.jalriza.listener.ChangeCategoryCountListener;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.listener.OnItemClickListener;
import com.jalriza.listener.OnPostDeleteListener;
import com.jalriza.listener.SearchListener;
import com.jalriza.listener.SwipeableItemClickListener;
import com.jalriza.listener.nav.DidYouKnowPostRequestListener;
import com.jalriza.model.Post;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.widgets.SwipeDismissRecyclerViewTouchListener;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class DidYouKnowFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnEditPostListener, OnPostDeleteListener,
        SwipeDismissRecyclerViewTouchListener.DismissCallbacks, SearchListener, AddPostToReadListListener,
        DidYouKnowPostRequestListener {

    private static String Flag = "flag";
    private RecyclerView recycler;
    private PostAdapter mAdapter;

    /**
     * Cleared together with the adapter when a refreshing result arrives; the posts actually shown
     * are held by mAdapter.
     */
    ArrayList<Post> list = new ArrayList<Post>();
    AlratroSPUtils alratroSPUtils;
    /**
     * Holds the requester most recently started by loadPost and is null until loadPost first runs;
     * the scroll listener asks it whether a request is pending and whether more posts exist.
     */
    private DidYouKnowPostRequester didYouKnowPostRequester;
    /**
     * Static, so one listener is shared by every instance of this fragment; it may be null, and
     * each use checks for that.
     */
    private static ListScrollListener scrollListener;
    private static ChangeCategoryCountListener onChangeCategoryCountListener;
    private CustomProgressView mProgressbar;
    private View mRootView;
    private RecyclerViewMaterialAdapter recyclerViewMaterialAdapter;
    protected SwipeRefreshLayout mPtrLayout;
    private SearchView mSearchView;
    /**
     * Set to true by onSearch.
     */
    private boolean isSearching = false;

    public static void setScrollListener(ListScrollListener listener) {
        scrollListener = listener;
    }

    public static void setCategoryPostCountChangeListener(ChangeCategoryCountListener listener) {
        onChangeCategoryCountListener = listener;
    }


    public DidYouKnowFragment() {
        // Required empty public constructor
    }

    private static DidYouKnowFragment didYouKnowFragment;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; fragments made directly with the constructor are separate objects.
     */
    public static  DidYouKnowFragment getInstance() {
        if (didYouKnowFragment == null) {
            didYouKnowFragment = new DidYouKnowFragment();
        }
        return didYouKnowFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		JalriZa.tracker.setScreenName("Android Did you know Screen");

        mRootView = inflater.inflate(R.layout.hot_post_layout, container, false);
        recycler = (RecyclerView) mRootView.findViewById(R.id.hot_post_list);
        // The adapter starts empty and is filled only by onDidYouKnowPostRequestSuccess; the
        // RecyclerView is given the RecyclerViewMaterialAdapter wrapper instead, so changes are
        // announced through that wrapper.
        mAdapter = new PostAdapter(getActivity(), new ArrayList<Post>(), true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recycler.setLayoutManager(mLayoutManager);
        recycler.setItemAnimator(new SlideInUpAnimator());
        recycler.setHasFixedSize(true);
        recyclerViewMaterialAdapter = new RecyclerViewMaterialAdapter(mAdapter);
        recycler.setAdapter(recyclerViewMaterialAdapter);
        // Links this list's scrolling to the material view pager; it is registered again after
        // each successful load.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), recycler, null);
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The listener gets false when scrolling stops and true for dragging or settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollListener != null) {
                        scrollListener.onListScrollChange(false);
                    }
                } else if (scrollListener != null) {
                    scrollListener.onListScrollChange(true);
                }
                // True once the last item is on screen: for example, 5 visible children starting
                // at index 15 of 20 items gives 20 >= 20.
                if (mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount()) {
                    if (!didYouKnowPostRequester.isRequestPending() && didYouKnowPostRequester.isMore()) {
                    }
                }
                if (mSearchView != null) {
                    if (!mSearchView.isIconified()) {
                    }
                }
            }
        });
        recycler.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        int id = view.getId();
                        PostAdapter.getPost();
                        // The click position is taken as one ahead of mAdapter's index, so
                        // position - 1 is passed here and to the color lookup; onActivityResult
                        // later reads PostAdapter.getPost() to know which post to update.
                        mAdapter.setPost(position - 1);
                        if (id == R.id.subheading) {
                            // Only a click on the subheading view opens the detail screen, with
                            // request code 1 and a color derived from the same index.
                            startActivityForResult(new Intent(getActivity(), PostDetailActivity.class).putExtra(getResources().getString(R.string.color), UIUtil.getColorByPost(position - 1)), 1);
                        }
                    }
                }));
        mProgressbar = (CustomProgressView) mRootView.findViewById(R.id.progress_bar);
        mPtrLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.ptr_layout);
        mPtrLayout.setEnabled(true);

        // The refresh spinner cycles through these four colors.
        mPtrLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        mPtrLayout.setOnRefreshListener(this);
        // Each registration here has a matching removal in onDestroyView, so callbacks stop once
        // the view is gone.
        JalriZa.getInstance().addUIListener(DidYouKnowPostRequestListener.class, this);
        JalriZa.getInstance().addUIListener(OnEditPostListener.class, this);
        JalriZa.getInstance().addUIListener(OnPostDeleteListener.class, this);
        // The empty view stays visible until the first non-null result hides it.
        mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        return mRootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null until onCreateView has run; loading only when it holds no items keeps
        // the list from being fetched again each time the fragment resumes.
        if (mAdapter != null) {
            if (mAdapter.getItemCount() == 0) {
                loadPost();
            }
        }
        // Registered here and removed in onPause, so read-list results reach this fragment only
        // while it is in the foreground.
        JalriZa.getInstance().addUIListener(AddPostToReadListListener.class, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JalriZa.getInstance().removeUIListener(AddPostToReadListListener.class, this);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Collapses an open search view before the list is fetched again.
        if (mSearchView!= null){
            mSearchView.setIconified(true);
        }

        // Results from this request arrive through onDidYouKnowPostRequestSuccess, like those
        // started by loadPost.
        BackgroundExecuter.getInstance().execute(new DidYouKnowPostRequester());
    }


    public void loadPost() {
        // Places the progress view at the bottom center, 120 pixels above the edge, before showing
        // it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, 120);
        mProgressbar.setLayoutParams(params);
        ShowDialog.showWaitingDialog(mProgressbar);
        // Each call replaces the stored requester, so isRequestPending and isMore always refer to
        // the latest load started here.
        didYouKnowPostRequester = new DidYouKnowPostRequester();
        BackgroundExecuter.getInstance().execute(didYouKnowPostRequester);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JalriZa.getInstance().removeUIListener(DidYouKnowPostRequestListener.class, this);
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class,this);
        JalriZa.getInstance().removeUIListener(OnPostDeleteListener.class,this);
    }

    @Override
    public boolean canDismiss(int position) {
        return true;
    }

    @Override
    public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {
        // The positions arrive in descending order, so removing the highest index first leaves the
        // lower indexes still pointing at the right items.
        for (int position : reverseSortedPositions) {
            mAdapter.removeViaSwipe(position);
        }
    }

    @Override
    public void onSearch(String text, SearchView searchView) {
        isSearching = true;

        mSearchView = searchView;
        mAdapter.getItemCount();
        // The filter works on the adapter's own contents; the wrapper must then be notified
        // because it is the adapter the RecyclerView observes.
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

    @Override
    public void onDidYouKnowPostRequestSuccess(final ArrayList<Post> posts, final boolean refresh) {
        // The request may finish on a background thread, so every view and adapter change is
        // posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPtrLayout.setRefreshing(false);
                // A null list keeps the progress view showing. With refresh true the adapter, list
                // and search list are emptied first, so 10 new posts replace 30 old ones; with
                // refresh false they are appended, giving 40.
                if (posts != null) {
                    if (refresh) {
                        mAdapter.clear();
                        list.clear();
                        mAdapter.clearSearchList();
                    }
                    mAdapter.addAll(posts);
                    recyclerViewMaterialAdapter.mvp_notifyDataSetChanged();
                    MaterialViewPagerHelper.registerRecyclerView(getActivity(), recycler, null);
                    ShowDialog.hideWaitingDialog(mProgressbar);
                    mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
                } else {
                    ShowDialog.showWaitingDialog(mProgressbar);
                }

            }
        });
    }

    @Override
    public void onDidYouKnowPostRequestError(final int statusCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
                mPtrLayout.setRefreshing(false);
                // The empty view comes back only when the adapter has nothing to show, so a failed
                // refresh leaves posts already loaded in place.
                if (mAdapter.getItemCount() == 0) {
                    mRootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
                if (statusCode == 204) {
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen reports changes through extras: "like" and "view" each add one to
        // their count, and "comment" adds its long value, or 1 when that value cannot be read as a
        // long.
        if (data != null && data.hasExtra("like")) {
            mAdapter.increaseLikeCount(PostAdapter.getPost().getPostId());
        }
        if (data != null && data.hasExtra("comment")) {
            mAdapter.increaseCommentCount(PostAdapter.getPost().getPostId(), data.getLongExtra("comment", 1L));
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
                // Applies the edited post on the UI thread, since the edit event may be delivered
                // from another thread.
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
                // Hides the deleted post by its id on the UI thread instead of looking it up by
                // position.
                mAdapter.hidePost(postId);
            }
        });
    }

    @Override
    public void onDeletePostError() {
    }
}
