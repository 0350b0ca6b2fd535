/*
 * Sets up the user's profile. It shows the stored display name and avatar, loads every fetish and
 * then the user's own, and fills a grid where ticks add or remove ids in myFetishListId. Control
 * runs onCreate, AllFetishRequester, onAllFetishSuccess, MyFetishRequester, then onMyFetishSuccess
 * (or onMyFetishError), then the grid adapter, with the waiting dialog up the whole time. Grid
 * clicks arrive through onItemClicked. On proceed, with a name and at least one tick, it sends the
 * ticked ids and the name in two background requests and opens HomeActivity without waiting for
 * either reply.
 */
package com.jalriza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.czcommons.custom.ui.CustomProgressView;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czcommons.util.ShowDialog;
import com.quavavel.czcommons.util.Toast;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.AllFetishAdapter;
import com.jalriza.bgrequester.extra.AllFetishRequester;
import com.jalriza.bgrequester.extra.EditNameRequester;
import com.jalriza.bgrequester.extra.MyFetishRequester;
import com.jalriza.bgrequester.extra.UserFetishRequester;
import com.jalriza.listener.AllFetishGridListner;
import com.jalriza.listener.AllFetishListener;
import com.jalriza.listener.EditNameListner;
import com.jalriza.listener.MyFetishListner;
import com.jalriza.listener.onUserFetishListner;
import com.jalriza.model.Fetish;
import com.jalriza.model.UserFetish;
import com.jalriza.model.UserName;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.Privacy;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Profile setup screen. It shows the stored name and avatar, lets the user tick fetishes in a
 * grid, and on proceed sends the ticked list plus the chosen name. The grid is built only once
 * the full fetish list has arrived and the request for the user's own selection has answered.
 */
public class MyProfile extends ActionBarActivity implements View.OnClickListener,onUserFetishListner,EditNameListner,MyFetishListner,AllFetishListener,Privacy,AllFetishGridListner{

private CustomProgressView mProgressbar;
/**
 * Ids of the ticked fetishes. onMyFetishSuccess refills it from the server, updateMyFetishIds
 * changes it on grid clicks, and the proceed button sends it. The same instance is handed to the
 * grid adapter.
 */
private ArrayList<Integer> myFetishListId=new ArrayList<>();
private HashMap<Integer,Fetish> fetishHashMap=new HashMap<Integer, Fetish>();
/**
 * Every fetish, replaced as a whole in onAllFetishSuccess. It is empty until that reply arrives,
 * and the grid is built from it.
 */
private ArrayList<Fetish> allFetishList=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
            mProgressbar=(CustomProgressView)findViewById(R.id.progress_bar);
           ((TextView)findViewById(R.id.myname)).setText(EncodingDecodingUtils.decodeString(AlratroSPUtils.getInstance(this).getDisplayName()));
            AllFetishRequester allFetishRequester=new AllFetishRequester();
            // This starts a chain: onAllFetishSuccess stores the full list and then asks for the
            // user's own fetishes, and onMyFetishSuccess builds the grid. Their listeners are
            // registered before the request is sent, so an answer before onResume is not lost.
            JalriZa.getInstance().addUIListener(AllFetishListener.class,this);
            JalriZa.getInstance().addUIListener(MyFetishListner.class,this);
            BackgroundExecuter.getInstance().execute(allFetishRequester);
            // Loads the stored high-res public avatar, with default_pic as the placeholder image.
            UniversalImageLoaderUtil.loadImage(AlratroSPUtils.getInstance(this).getPubAvtHRES(null), (ImageView) findViewById(R.id.myimage), null, R.drawable.default_pic);
            // The waiting dialog stays up until onMyFetishSuccess or onAllFetishError hides it.
            ShowDialog.showWaitingDialog(mProgressbar);
	}

    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.btn_proceed).setOnClickListener(this);
        findViewById(R.id.edit_image).setOnClickListener(this);
        // Click handlers and all five listener types are set here, and onPause removes the same
        // five.
        JalriZa.getInstance().addUIListener(onUserFetishListner.class,this);
        JalriZa.getInstance().addUIListener(AllFetishListener.class,this);
        JalriZa.getInstance().addUIListener(MyFetishListner.class,this);
        JalriZa.getInstance().addUIListener(EditNameListner.class,this);
        JalriZa.getInstance().addUIListener(AllFetishGridListner.class,this);

        }

    @Override
    protected void onPause() {
        super.onPause();
        JalriZa.getInstance().removeUIListener(onUserFetishListner.class,this);
        JalriZa.getInstance().removeUIListener(MyFetishListner.class,this);
        JalriZa.getInstance().removeUIListener(AllFetishListener.class,this);
        JalriZa.getInstance().removeUIListener(EditNameListner.class,this);
        JalriZa.getInstance().removeUIListener(AllFetishGridListner.class,this);


    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_proceed) {
            // Proceed needs a name from the edit box or, failing that, the shown name. With both
            // empty, only a toast appears and nothing is sent.
            if(((EditText)findViewById(R.id.edit_myname)).getText().toString().isEmpty()&&((TextView)findViewById(R.id.myname)).getText().toString().isEmpty()){
                Toast.showShortToast(this,R.string.insert_name);
            }else{
                String name;
                // The edit box wins when it has text. With edit box "Sam" and shown name "Samuel",
                // "Sam" is sent.
                if(((EditText)findViewById(R.id.edit_myname)).getText().toString().isEmpty()){
                    name=((TextView)findViewById(R.id.myname)).getText().toString();
                }else{
                    name=((EditText)findViewById(R.id.edit_myname)).getText().toString();
                }
                // Nothing is sent and the screen stays open unless at least one fetish is ticked.
                // Both requests run in the background and HomeActivity is opened at once, without
                // waiting for either answer.
                if(!myFetishListId.isEmpty()){
                BackgroundExecuter.getInstance().execute(new UserFetishRequester(new UserFetish(AlratroSPUtils.getInstance(this).getUserId(0L), myFetishListId), AlratroSPUtils.getInstance(this).getUserId(0L)));
                // The name request also carries the stored privacy value, read with a null
                // default.
                BackgroundExecuter.getInstance().execute(new EditNameRequester(this,new UserName(AlratroSPUtils.getInstance(this).getUserId(0L), name,AlratroSPUtils.getInstance(this).getPrivacy(null))));
                HomeActivity.startActivityWithClearTop(this);}
                else
                    Toast.showShortToast(this,"Please select fetish ");
            }
        }
        // The ids differ, so only one of the two branches runs per click. This one swaps the shown
        // name for an edit box prefilled with it, hides the edit icon, focuses the box and asks
        // for the soft keyboard.
        if(id ==R.id.edit_image){
            ((EditText)findViewById(R.id.edit_myname)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.myname)).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.edit_image)).setVisibility(View.GONE);
            ((EditText)findViewById(R.id.edit_myname)).setText(((TextView)findViewById(R.id.myname)).getText().toString());
            ((EditText)findViewById(R.id.edit_myname)).requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(((EditText)findViewById(R.id.edit_myname)), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void startIntent(Activity activity){

        // Opens this screen with the platform slide-in-left and slide-out-right animations.
        ActivityCompat.startActivity(activity, new Intent(activity, MyProfile.class), ActivityOptionsCompat.makeCustomAnimation(activity,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
        ).toBundle());

    }

    @Override
    public void onSuccessUserFetish(int statuscode) {
        // The view change is posted to the UI thread, as in the other callbacks here. It only
        // reloads the shown name from the stored display name.
        MyProfile.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView)findViewById(R.id.myname)).setText(EncodingDecodingUtils.decodeString(AlratroSPUtils.getInstance(MyProfile.this).getDisplayName()));
            }
        });
    }

    @Override
    public void onUnsuccessUserFetish(int statuscode) {

    }

    @Override
    public void onMyFetishSuccess(final ArrayList<Fetish> fetishs) {
       runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Cleared first, so a repeated reply replaces the ticks instead of adding
                // duplicate ids.
                myFetishListId.clear();
                for (Fetish fetish : fetishs) {
                    myFetishListId.add(fetish.getFetishId());
                }
                // The dialog shown in onCreate ends here. The adapter gets allFetishList, set
                // earlier in onAllFetishSuccess, and the ticked ids so it can mark them.
                ShowDialog.hideWaitingDialog(mProgressbar);
                ((GridView) findViewById(R.id.gridview_alratro)).setAdapter(new AllFetishAdapter(MyProfile.this, R.layout.allfetish_row_grid, allFetishList, myFetishListId));
            }
        });
    }

    @Override
    public void onMyFetishError(int response) {
        // Without the user's own fetishes (a 204 has none) the grid is built with none ticked.
        onMyFetishSuccess(new ArrayList<Fetish>());
    }

    @Override
    public void onAllFetishSuccess(ArrayList<Fetish> fetishs) {

        // Stored before the second request starts, so the grid built on its reply has the full
        // list. The reference is kept as given, not copied.
        allFetishList=fetishs;
        BackgroundExecuter.getInstance().execute(new MyFetishRequester());

    }

    @Override
    public void onAllFetishError(int status) {
        // Without the full list no grid can be built, so the waiting dialog ends here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowDialog.hideWaitingDialog(mProgressbar);
            }
        });
    }

    @Override
    public void onEditNameSuccess(String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.showShortToast(MyProfile.this,"Sucess");
            }
        });

    }

    @Override
    public void onEditNameError(int statuscode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.showShortToast(MyProfile.this,"error");
            }
        });

    }

    @Override
    public void onItemClicked(Fetish fetish,Boolean check) {
      updateMyFetishIds(fetish,check);
    }
    /**
     * Unticking removes the first equal id. Passing the Integer object selects remove(Object), not
     * remove(int index), and the break stops the for-each before its iterator sees the changed
     * list. Ticking appends the id with no check for one already present.
     */
    private void updateMyFetishIds(Fetish fetish,Boolean check){

        if(!check){
            for(Integer fetishID : myFetishListId){
               if(fetishID==fetish.getFetishId()) {
                   myFetishListId.remove(fetishID);
                   break;
               }

            }

        }else{
            myFetishListId.add(fetish.getFetishId());

        }


    }
}
