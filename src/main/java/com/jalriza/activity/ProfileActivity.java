/*
 * Lets the user pick anonymous or public privacy, showing both avatars and a list of content lines
 * from a string array. Each button press marks that choice and sends a privacy request for the
 * stored user id. A successful reply opens MyProfile and closes this screen, while an error only
 * shows a toast. Back shows a confirmation dialog whose OK sends a public request and restarts at
 * HomeActivity in a new task.
 */
package com.jalriza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavavel.czcommons.dialogs.MaterialDialog;
import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.Toast;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.AnonymousContentAdapter;
import com.jalriza.bgrequester.ChatBlockUserListRequester;
import com.jalriza.bgrequester.extra.PrivacySelectionRequester;
import com.jalriza.listener.PrivacyChangedListener;
import com.jalriza.model.ChangePrivacy;
import com.jalriza.model.UserPrivacyInfo;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.Privacy;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;
import java.util.Arrays;

public class ProfileActivity extends ActionBarActivity implements View.OnClickListener,Privacy,PrivacyChangedListener {
    private String mPublicImageUrl;
    private String mAnonymousImageUrl;
    private static final String TAG = ProfileActivity.class.getName();
    private boolean backUser=false;
    /**
     * Builds the intent this screen expects. The keys come from IKey, so they match what onCreate
     * reads.
     */
    public static Intent createIntent(Context context, String url, String anonymousAvatar, boolean publicLogin)
    {
        Intent profileIntent = new Intent(context, ProfileActivity.class);
        profileIntent.putExtra(IKey.PUBLIC_URL, url);
        profileIntent.putExtra(IKey.ANONYMOUS_AVATAR, anonymousAvatar);
        profileIntent.putExtra(IKey.IS_PUBLIC_LOGIN, publicLogin);
        return profileIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        JalriZa.tracker.setScreenName("Android Privacy Screen");
        setContentView(R.layout.activity_annonymous_public);
        // Either URL is null when its extra is absent, and default_avtar is the placeholder for
        // both images.
        mPublicImageUrl = getIntent().getStringExtra(IKey.PUBLIC_URL);
        mAnonymousImageUrl = getIntent().getStringExtra(IKey.ANONYMOUS_AVATAR);
        // Without the extra, public is assumed and preselected.
        boolean isPublicLogin=getIntent().getBooleanExtra(IKey.IS_PUBLIC_LOGIN,true);
        setProfileImage();
        if(isPublicLogin){
            findViewById(R.id.public_button).setSelected(true);
        }else{
            findViewById(R.id.anonymous_button).setSelected(true);
        }
        // Requests the chat block list in the background. Its result is not handled in this class.
        BackgroundExecuter.getInstance().execute(new ChatBlockUserListRequester());
   }
    private void setProfileImage()
    {
        UniversalImageLoaderUtil.loadImage(mAnonymousImageUrl,(ImageView) findViewById(R.id.anonymous_image),null,R.drawable.default_avtar);
        UniversalImageLoaderUtil.loadImage(mPublicImageUrl,(ImageView) findViewById(R.id.public_image),null,R.drawable.default_avtar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ListView listView = (ListView)findViewById(R.id.anonymous_content_list);
        // Rebuilt on every start from the term_condition_content string array.
        listView.setAdapter(new AnonymousContentAdapter(this, R.id.anonymous_content_list, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.term_condition_content)))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.anonymous_button).setOnClickListener(this);
        findViewById(R.id.public_button).setOnClickListener(this);
        JalriZa.getInstance().addUIListener(PrivacyChangedListener.class,this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JalriZa.getInstance().removeUIListener(PrivacyChangedListener.class,this);

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // The pressed button is marked selected at once, before the server answers. If the request
        // fails, the error toast appears but the selection stays.
        if(id==R.id.anonymous_button) {
            requestAnonymousPrivacy();
            findViewById(R.id.anonymous_button).setSelected(true);
            findViewById(R.id.public_button).setSelected(false);
        }
        else if(id==R.id.public_button){
            requestPublicPrivacy();
            findViewById(R.id.anonymous_button).setSelected(false);
            findViewById(R.id.public_button).setSelected(true);
        }
        // Logs the stored privacy value, with an empty default, as it is when the click is
        // handled, before any reply to the request just sent.
        CZLogger.d(TAG,""+AlratroSPUtils.getInstance(this).getPrivacy(""));
    }
    // Requests the ANONYMOUS privacy setting
    private void requestAnonymousPrivacy(){
        ChangePrivacy changePrivacy=new ChangePrivacy();
        changePrivacy.setPrivacy("ANONYMOUS");
        BackgroundExecuter.getInstance().execute(new PrivacySelectionRequester(this, changePrivacy, AlratroSPUtils.getInstance(this).getUserId(0L)));
    }
    // Requests the PUBLIC privacy setting
    private void requestPublicPrivacy(){
            ChangePrivacy changePrivacy=new ChangePrivacy();
            changePrivacy.setPrivacy("PUBLIC");
            BackgroundExecuter.getInstance().execute(new PrivacySelectionRequester(this, changePrivacy, AlratroSPUtils.getInstance(this).getUserId(0L)));
     }

    @Override
    public void onBackPressed() {
       // onBackClicked only shows the dialog and returns, so backUser is still false here and
       // super.onBackPressed is not reached on this path. Leaving happens through the dialog's OK,
       // which finishes the activity itself.
       backUser=false;
       onBackClicked();
        if(backUser){
        super.onBackPressed();}
    }

    @Override
    public void onPrivacyChangedSuccess(UserPrivacyInfo req) {

           // A successful privacy change moves on to profile setup and removes this screen from
           // the back stack.
           MyProfile.startIntent(this);
           finish();

    }

    @Override
    public void onPrivacyChangedError(int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, and the message comes from the error_setting_privacy
                // string.
                Toast.showErrorToast(ProfileActivity.this,getResources().getString(R.string.error_setting_privacy));
            }
        });

    }

    /**
     * Extra keys shared by createIntent and onCreate.
     */
    private class IKey{
        public static final String PUBLIC_URL = "PUBLIC_URl";
        public static final String ANONYMOUS_AVATAR = "ANONYMOUS_AVATAR";
        public static final String IS_PUBLIC_LOGIN ="IS_PUBLIC_LOGIN";
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

   public void onBackClicked(){

       MaterialDialog mMaterialDialog = new MaterialDialog(this)
               .setTitle("Change Privacy")
               .setMessage(getResources().getString(R.string.back_privacy))
               .setPositiveButton("OK", new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Sends the public setting, then starts HomeActivity with NEW_TASK and
                       // CLEAR_TASK, which clears the existing task so this flow cannot be
                       // returned to, and finishes this screen.
                       ProfileActivity.this.requestPublicPrivacy();
                       Intent intent   = new Intent(ProfileActivity.this,HomeActivity.class);
                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                               Intent.FLAG_ACTIVITY_CLEAR_TASK);
                       startActivity(intent);
                       ProfileActivity.this.backUser=true;
                       ProfileActivity.this.finish();
                   }
               })
               .setNegativeButton(getResources().getString(R.string.Cancel), new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                   }
               })
               ;

       mMaterialDialog.show();



   }
}
