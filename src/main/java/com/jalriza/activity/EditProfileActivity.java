/*
 * Lets the user change the display name and pick a set of fetishes, then submits both in the
 * background. onCreate requests the full fetish list, which arrives in onAllFetishSuccess and
 * fills the grid. onResume seeds the selection once from Singleton.fetishArrayList. The selection
 * lives in fetishHashMap keyed by id, and loadMyFetish rebuilds myfetishListId and the chip row
 * from it whenever a grid item changes through onItemClicked. Submitting needs a name and at least
 * one fetish, sends a name request and a fetish request, copies the selection into Singleton and
 * finishes.
 */
package com.jalriza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czcommons.util.Toast;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.AllFetishAdapter;
import com.jalriza.bgrequester.extra.AllFetishRequester;
import com.jalriza.bgrequester.extra.EditNameRequester;
import com.jalriza.bgrequester.extra.UserFetishRequester;
import com.jalriza.listener.AllFetishGridListner;
import com.jalriza.listener.AllFetishListener;
import com.jalriza.model.Fetish;
import com.jalriza.model.UserFetish;
import com.jalriza.model.UserName;
import com.jalriza.utils.AlratroSPUtils;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditProfileActivity extends ActionBarActivity implements View.OnClickListener, AllFetishListener, AllFetishGridListner {
    /**
     * Ids of the selected fetishes. loadMyFetish keeps this equal to fetishHashMap's keys, and the
     * list is passed to AllFetishAdapter and submitted by onClick.
     */
    private ArrayList<Integer> myfetishListId = new ArrayList<>();
    /**
     * The selection itself. Keying by fetish id means the same fetish can't be held twice.
     */
    private HashMap<Integer, Fetish> fetishHashMap = new HashMap<>();
    /**
     * The latest full list from onAllFetishSuccess, reused when a chip tap rebuilds the grid
     * adapter. It stays empty until that callback runs.
     */
    private ArrayList<Fetish> allfetishArrayList = new ArrayList<>();
    AllFetishAdapter allFetishAdapter = null;
    /**
     * Set once the preselected fetishes have been loaded, so a later resume keeps the user's
     * choice.
     */
    private boolean preselectedLoaded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);
        // The result arrives through AllFetishListener.onAllFetishSuccess, which is registered
        // here, before the request so that a quick answer is not lost, and again in onResume.
        JalriZa.getInstance().addUIListener(AllFetishListener.class, this);
        BackgroundExecuter.getInstance().execute(new AllFetishRequester());
        // Shows the user's public avatar from AlratroSPUtils, with a default image while it loads
        // or if it fails.
        UniversalImageLoaderUtil.loadImage(AlratroSPUtils.getInstance(this).getPubAvtHRES(null), (ImageView) findViewById(R.id.myimageee), null, R.drawable.default_pic);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preselected fetishes come from the Singleton list. They are added at the first resume
        // that finds it only, so a fetish the user deselected stays deselected.
        if (!preselectedLoaded && Singleton.getInstance().fetishArrayList != null) {
            preselectedLoaded = true;
            for (Fetish fetish : Singleton.getInstance().fetishArrayList) {
                // loadMyFetish clears and rebuilds myfetishListId from the map, so this add only
                // matters until that call returns.
                myfetishListId.add(fetish.getFetishId());
                loadMyFetish(fetish, true);
            }
        }
        ((TextView) findViewById(R.id.tv_myname)).setText(EncodingDecodingUtils.decodeString(AlratroSPUtils.getInstance(this).getDisplayName()));
        ((ImageButton) findViewById(R.id.submit_profile_btnn)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.name_edit_image)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.back_profile_btn)).setOnClickListener(this);
        // Registered here and removed in onPause, so grid clicks and list results reach this
        // screen only while it is in the foreground.
        JalriZa.getInstance().addUIListener(AllFetishGridListner.class, this);
        JalriZa.getInstance().addUIListener(AllFetishListener.class, this);
        ((TextView) findViewById(R.id.tv_comment)).setText(Html.fromHtml("<p><font color=\"white\"><b>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp;" + AlratroSPUtils.getInstance(this).getMyComment(0) + "</font></b><br/>Comment</p>"));
        ((TextView) findViewById(R.id.tv_post)).setText(Html.fromHtml("<p><font color=\"white\"><b>&nbsp&nbsp&nbsp&nbsp;" + AlratroSPUtils.getInstance(this).getMyPost(0) + "</font></b><br/>Post</p>"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        JalriZa.getInstance().removeUIListener(AllFetishListener.class, this);
        JalriZa.getInstance().removeUIListener(AllFetishGridListner.class, this);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task, the activities above it
     * are closed.
     */
    public static void startActivityWithClearTop(Activity activity) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void startIntent(Activity activity) {

        // Starts the screen with slide-in and slide-out animations from the platform.
        ActivityCompat.startActivity(activity, new Intent(activity, EditProfileActivity.class),
                ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right).toBundle());


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_profile_btnn) {

            // Fails only when both the edit field and the name label are empty. When the edit
            // field has text it wins; otherwise the label's text is sent. For example, an empty
            // field with the label "abc" sends "abc".
            if (((EditText) findViewById(R.id.profile_edit_myname)).getText().toString().isEmpty() && ((TextView) findViewById(R.id.tv_myname)).getText().toString().isEmpty()) {
                Toast.showShortToast(EditProfileActivity.this, R.string.insert_name);
                return;
            }
            String name;
            if (((EditText) findViewById(R.id.profile_edit_myname)).getText().toString().isEmpty())
                name = ((TextView) findViewById(R.id.tv_myname)).getText().toString();
            else
                name = ((EditText) findViewById(R.id.profile_edit_myname)).getText().toString();
            Log.i("EditProfileActivity", "" + myfetishListId);
            // The name request and the fetish request run independently, and the screen closes
            // without waiting for either result.
            if (!myfetishListId.isEmpty()) {
                BackgroundExecuter.getInstance().execute(new EditNameRequester(EditProfileActivity.this, new UserName(AlratroSPUtils.getInstance(this).getUserId(0L), name, AlratroSPUtils.getInstance(this).getPrivacy(null))));
                BackgroundExecuter.getInstance().execute(new UserFetishRequester(new UserFetish(AlratroSPUtils.getInstance(this).getUserId(0L), myfetishListId), AlratroSPUtils.getInstance(this).getUserId(0L)));
                // The profile screens show the submitted fetishes from now on.
                Singleton.getInstance().fetishArrayList = new ArrayList<>(fetishHashMap.values());
                HomeActivity.createIntent(EditProfileActivity.this);
                finish();
            } else {
                Toast.showShortToast(EditProfileActivity.this, "Please select fetish ");
            }
        }
        // Separate ifs rather than else-if; the ids differ, so at most one branch acts on a click.
        if (id == R.id.name_edit_image) {
            ((EditText) findViewById(R.id.profile_edit_myname)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_myname)).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.name_edit_image)).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.profile_edit_myname)).setText(((TextView) findViewById(R.id.tv_myname)).getText().toString());
            ((EditText) findViewById(R.id.profile_edit_myname)).requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput((EditText) findViewById(R.id.profile_edit_myname), InputMethodManager.SHOW_IMPLICIT);

        }

        if (id == R.id.back_profile_btn) {
            HomeActivity.createIntent(EditProfileActivity.this);
            finish();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * method for adding selected fetish in Layout
     */
    public void loadMyFetish(Fetish fetish, Boolean checked) {
        // true adds or replaces the entry for this id; false removes it. Adding the same fetish
        // twice therefore has no extra effect.
        if (checked) {
            fetishHashMap.put(fetish.getFetishId(), fetish);
        } else {
            fetishHashMap.remove(fetish.getFetishId());
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_myfetish);
        final LayoutInflater inflater = (LayoutInflater) EditProfileActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The chip row and myfetishListId are rebuilt together from the map on every call, which
        // keeps them in step. Their order follows HashMap iteration, not the order of selection.
        layout.removeAllViews();
        myfetishListId.clear();
        for (Map.Entry<Integer, Fetish> entry : fetishHashMap.entrySet()) {
            final Fetish fetishObj = entry.getValue();
            final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.myfetish_layout, null);
            layout.addView(view);
            TextView textView = (TextView) view.findViewById(R.id.tv_myfetish);
            textView.setText("" + fetishObj.getName());
            myfetishListId.add(entry.getKey());
            // A chip tap hides the chip and drops the fetish from the map and the id list. It then
            // builds a new grid adapter with the remaining ids so the grid shows the removal.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setVisibility(View.GONE);
                    fetishHashMap.remove(fetishObj.getFetishId());
                    myfetishListId.clear();
                    myfetishListId.addAll(fetishHashMap.keySet());
                    allFetishAdapter = new AllFetishAdapter(EditProfileActivity.this, R.layout.allfetish_row_grid, allfetishArrayList, myfetishListId);
                    ((GridView) findViewById(R.id.gridview_alratro))
                            .setAdapter(allFetishAdapter);


                }
            });
        }
    }

    /**
     * function for loading all fetish into layout
     */
    @Override
    public void onAllFetishSuccess(final ArrayList<Fetish> fetishs) {
        // The callback may run on another thread, so the grid is updated on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                allfetishArrayList = fetishs;
                // The adapter is built with the ids selected at this moment.
                allFetishAdapter = new AllFetishAdapter(EditProfileActivity.this, R.layout.allfetish_row_grid, fetishs, myfetishListId);
                ((GridView) findViewById(R.id.gridview_alratro))
                        .setAdapter(allFetishAdapter);
            }
        });
    }


    @Override
    public void onAllFetishError(int msgResId) {

    }

    /**
     * method executes on checking checkbox
     */
    @Override
    public void onItemClicked(Fetish fetish, Boolean checked) {
        // A grid check or uncheck goes through the same path as the preselected fetishes in
        // onResume.
        loadMyFetish(fetish, checked);

    }


}
