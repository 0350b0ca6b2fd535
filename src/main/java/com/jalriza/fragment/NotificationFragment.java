/*
 * Shows a list of notifications in a RecyclerView, with search, pull-to-refresh requests and a
 * result callback. onCreateView fills the adapter with ten locally built entries before any
 * request has run. onRefresh submits a DidYouKnowPostRequester to the shared BackgroundExecuter,
 * and onNotificationRequestSuccess merges a delivered list into the adapter. onSearch passes the
 * query to the adapter's filter and keeps the SearchView so that a later refresh can collapse it.
 * The two listener fields are static, so every instance shares them, and the count listener
 * receives the adapter size after each delivered result.
 */
package com.jalriza.fragment;

import android.app.Fragment;
import android.os.Bundle;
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
import com.quavavel.czcommons.util.ShowDialog;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.NotificationAdapter;
import com.jalriza.bgrequester.DidYouKnowPostRequester;
import com.jalriza.listener.ChangeCategoryCountListener;
import com.jalriza.listener.ListScrollListener;
import com.jalriza.listener.NotificationRequestListener;
import com.jalriza.listener.SearchListener;
import com.jalriza.model.Notification;
import com.jalriza.utils.AlratroSPUtils;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        , SearchListener, NotificationRequestListener {

    private View mRootView;
    protected SwipeRefreshLayout mPtrLayout;
    private RecyclerView recycler;
    private NotificationAdapter mAdapter;
    private CustomProgressView mProgressbar;
    private DidYouKnowPostRequester didYouKnowPostRequester;
    private SearchView mSearchView;
    AlratroSPUtils alratroSPUtils;
    private static ListScrollListener scrollListener;

    public static void setScrollListener(ListScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Static, so one listener set through setCategoryPostCountChangeListener serves every
     * instance; onNotificationRequestSuccess reports to it with category index 1.
     */
    private static ChangeCategoryCountListener onChangeCategoryCountListener;


    public static void setCategoryPostCountChangeListener(ChangeCategoryCountListener onChangeCategoryCountListener) {
        NotificationFragment.onChangeCategoryCountListener = onChangeCategoryCountListener;
    }

    public NotificationFragment() {
        super();
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        JalriZa.tracker.setScreenName("Android Did you know Screen");
        mRootView = inflater.inflate(R.layout.notification_layout, container, false);
        recycler = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        mProgressbar = (CustomProgressView) mRootView.findViewById(R.id.progress_bar);

        ArrayList<Notification> list = new ArrayList<>();
        Notification model;

        // Builds ten entries titled "position:0" through "position:9", so the list has rows as
        // soon as the view is created.
        for (int i = 0; i < 10; i++) {
            model = new Notification();
            model.setTitle("position:"+i);
            list.add(model);
        }

        mAdapter = new NotificationAdapter(getActivity(), list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recycler.setLayoutManager(mLayoutManager);
        recycler.setItemAnimator(new SlideInUpAnimator());
        recycler.setAdapter(mAdapter);

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRefresh() {
        // Collapses the SearchView kept by the last onSearch call, so the next search starts from
        // a closed box; it stays null until a search has happened.
        if (mSearchView != null)
            mSearchView.setIconified(true);
        // The request runs through the shared BackgroundExecuter instead of on the calling thread.
        BackgroundExecuter.getInstance().execute(new DidYouKnowPostRequester());
    }


    public void loadPost() {
        // The cast requires the progress bar's parent to be a RelativeLayout; any other parent
        // type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Pins the progress bar to the bottom centre with a 120-pixel bottom margin, since
        // setMargins takes pixels.
        params.setMargins(0, 0, 0, 120);
        mProgressbar.setLayoutParams(params);

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onSearch(String query, SearchView searchView) {
        mSearchView = searchView;
        mAdapter.getFilter(query);
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * A non-null list is added to the adapter; a refresh first empties both the main list and the
     * search list, so results replace the rows instead of being appended. A null list shows the
     * waiting indicator instead.
     */
    @Override
    public void onNotificationRequestSuccess(final ArrayList<Notification> list, final boolean isRefresh) {
        if (list != null) {
            if (isRefresh) {
                mAdapter.clear();
                mAdapter.clearSearchList();
            }
            mAdapter.addAll(list);
            // Each delivery sets a new RecyclerViewMaterialAdapter around mAdapter and registers
            // the RecyclerView with MaterialViewPagerHelper, which ties the list's scrolling to
            // the pager header.
            recycler.setAdapter(new RecyclerViewMaterialAdapter(mAdapter));
            MaterialViewPagerHelper.registerRecyclerView(getActivity(), recycler, null);
            ShowDialog.hideWaitingDialog(mProgressbar);
            mRootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
        } else {
            ShowDialog.showWaitingDialog(mProgressbar);
        }

        // Runs even for a null list, and then reports the current size unchanged.
        if (onChangeCategoryCountListener != null) {
            onChangeCategoryCountListener.onChangeCategoryCountListener(1, mAdapter.getItemCount());
        }
    }

    @Override
    public void onNotificationRequestError(int errorCode) {

    }
}
