/*
 * Shows a list of popular tags and lets the user search tags by typing. The popular list is
 * fetched on create and extended by paging when the last row scrolls into view, and every popular
 * reply is also cached in mPopularTagList. Typing three or more characters dispatches a search for
 * the encoded text, and clearing the box restores the cached popular tags. isPopularRequest and
 * mShownQuery record what the list shows, and the response handlers use them to drop replies that
 * belong to something else.
 */
package com.jalriza.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.quavavel.czcommons.custom.ui.CustomProgressView;
import com.quavavel.czcommons.custom.ui.SlideInUpAnimator;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.PopularTagAdapter;
import com.jalriza.bgrequester.extra.PopularTagRequester;
import com.jalriza.listener.PopularTagResponseListener;
import com.jalriza.utils.AutoActionDispatcher;
import com.dorrotro.android.file.BackgroundExecuter;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class PopularTagActivity extends ActionBarActivity implements PopularTagResponseListener {


    /**
     * Cache of every popular tag received, used to refill the list when the search box is cleared.
     * It is created in setAdapter.
     */
    private ArrayList<String> mPopularTagList;
    private PopularTagAdapter mAdapter;
    private CustomProgressView mProgressView;
    /**
     * Only requestForTags assigns this, so it is always the empty-query request, and paging always
     * continues the popular list.
     */
    private PopularTagRequester mTagRequester;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * True while the list shows popular tags. A 204 reply is handled only while it is false.
     */
    private boolean isPopularRequest = true;
    /**
     * The encoded query whose results the list shows; empty for the popular tags.
     */
    private String mShownQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Names this screen for the app's analytics tracker.
        JalriZa.tracker.setScreenName("Android Tags Screen");

        setContentView(R.layout.activity_popular_tag);
        initToolBar();
        mProgressView = (CustomProgressView) findViewById(R.id.progress_bar);
        mProgressView.setVisibility(View.VISIBLE);
        // Registered here, before the request so that a quick answer is not lost, and removed in
        // onDestroy, so responses are still received while the activity is paused.
        JalriZa.getInstance().addUIListener(PopularTagResponseListener.class,this);
        requestForTags();
        setAdapter();
    }

    public void requestForTags()
    {
     // An empty query asks for popular tags. Its replies come back with an empty tag, which is
     // what mShownQuery holds while the popular list is shown.
     mTagRequester = new PopularTagRequester("");
     BackgroundExecuter.getInstance().execute(mTagRequester);
     }

    private void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void setAdapter()
    {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tag_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        mPopularTagList = new ArrayList<String>();
         // The adapter starts with its own empty list, not mPopularTagList. Rows are added only by
         // the response handlers and the clear-text branch.
         mAdapter = new PopularTagAdapter(this, new ArrayList<String>());
        recyclerView.setItemAnimator(new SlideInUpAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when the last row is visible, no request is pending and the requester
                // reports more. Example: with 40 items and 8 rows on screen from position 32, 8 +
                // 32 = 40 ≥ 40, so the next page is requested. This is checked on scroll state
                // changes only, not on each scroll step.
                if ((layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager
                        .getItemCount()) && !mTagRequester.isRequestPending() && mTagRequester.isMore()) {
                    mProgressView.setVisibility(View.VISIBLE);
                    BackgroundExecuter.getInstance().execute(mTagRequester.loadMore());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.user_post, menu);
        SearchView search= (SearchView) menu.findItem(R.id.action_search).getActionView();
        search.setQueryHint(getString(R.string.add_your_tag));
        // Opens the search field expanded as soon as the menu is built.
        search.onActionViewExpanded();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Filters the adapter on every keystroke, whatever the length.
                mAdapter.getFilter(newText);
                // Each change first stops the dispatcher and only then, for three or more
                // characters, dispatches the search with a 1000L delay, so the search is tied to
                // the latest text. Lengths one and two only filter, and length zero restores the
                // popular list.
                AutoActionDispatcher.getInstance().stop();
                if (newText.length() >= 3)
                {
                    AutoActionDispatcher.getInstance().dispatch(new Runnable() {
                        @Override
                        public void run()
                        {
                            PopularTagActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // Runs on the UI thread: the list is cleared and the popular
                                    // header hidden before the new search is sent.
                                    mAdapter.clear();
                                    findViewById(R.id.popular_tag).setVisibility(View.GONE);
                                    mProgressView.setVisibility(View.VISIBLE);
                                    BackgroundExecuter.getInstance().execute(new PopularTagRequester(encodeQuery(newText)));
                                    // Marks the list as search results for this query.
                                    isPopularRequest = false;
                                    mShownQuery = encodeQuery(newText);
                                }
                            });
                        }
                    }, 1000L);
                }  else if (newText.length() == 0)  {
                     mAdapter.clear();
                     // Refills from the cache, so clearing the box shows popular tags again
                     // without a new request.
                     mAdapter.addAll(mPopularTagList);
                     mAdapter.notifyDataSetChanged();
                     isPopularRequest = true;
                     mShownQuery = "";
                     findViewById(R.id.popular_tag).setVisibility(View.VISIBLE);
                 }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private String encodeQuery(String tag)
    {
        // Both the outgoing query and mShownQuery use this encoding, so reply tags are compared in
        // the same form.
        return EncodingDecodingUtils.encodeString(tag.replace(" "," "));
    }
    @Override
    protected void onResume() {
        super.onResume();
        recyclerView = (RecyclerView) findViewById(R.id.tag_list);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JalriZa.getInstance().removeUIListener(PopularTagResponseListener.class,this);
    }

    @Override
    public void onPopularTagResponseSuccess(final ArrayList<String> tags,String tag) {

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Any reply hides the progress view, even one that is then left out of the list.
                mProgressView.setVisibility(View.GONE);
                if(tags != null)
                {
                    // Results are appended, so paged replies extend the current list. A reply
                    // to another query than the one shown is left out of it, and every popular
                    // (empty query) reply goes into the popular cache.
                    if(tag.equals(mShownQuery))
                        mAdapter.addAll(tags);
                    // Popular replies are cached even while a search is shown, so the cache grows
                    // with every page.
                    if(tag.isEmpty())
                    {
                        mPopularTagList.addAll(tags);
                    }
                 }
            }
        });

    }

    @Override
    public void onPopularTagResponseError(final String tag, final int statusCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mProgressView.setVisibility(View.GONE);
                // A 204 for the search now shown puts the decoded query itself in as the only row.
                // Example: searching "summer vibes" with no match shows "summer vibes". Other
                // errors only hide the progress view.
                if(statusCode == HttpURLConnection.HTTP_NO_CONTENT && !isPopularRequest && tag.equals(mShownQuery))
                {
                    mAdapter.clear();
                    mAdapter.add(EncodingDecodingUtils.decodeString(tag));
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
