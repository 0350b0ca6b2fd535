/*
 * Shows a settings screen with four notification switches, a public/anonymous privacy switch and
 * rows of links, seeded from values stored in AlratroSPUtils. Each notification click flips one
 * flag in the in-memory NotificationSettings and then sends the whole object through a
 * NotificationSettingsRequester on BackgroundExecuter. Results come back through the listener
 * methods, which are registered with JalriZa in onResume and removed in onPause. Server success
 * writes the new values to AlratroSPUtils. Failure only shows a toast.
 */
package com.jalriza.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czcommons.util.IntentFactory;
import com.quavavel.czcommons.util.Toast;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.bgrequester.extra.NotificationSettingsRequester;
import com.jalriza.bgrequester.extra.PrivacySelectionRequester;
import com.jalriza.listener.NotificationSettingsChangedListener;
import com.jalriza.listener.PrivacyChangedListener;
import com.jalriza.model.ChangePrivacy;
import com.jalriza.model.NotificationSettings;
import com.jalriza.model.UserPrivacyInfo;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.Privacy;
import com.jalriza.utils.RateApp;
import com.dorrotro.android.file.BackgroundExecuter;

/**
 * Acts as its own click listener for every switch and link row, and as the callback target for
 * both background requesters.
 */
public class SettingsActivity extends ActionBarActivity implements View.OnClickListener,
        NotificationSettingsChangedListener, Privacy, PrivacyChangedListener {

    private ImageView newComment;
    private ImageView newPost;
    private ImageView newLike;
    private ImageView didYouKnow;
    TextView commentOnOrOff;
    TextView postOnOrOff;
    TextView likeOnOrOff;
    TextView didUKnowOnOrOff;
    /**
     * Working copy loaded once in onCreate; clicks change it in place, but it is written back to
     * AlratroSPUtils only from onChangeNotificationSettingsSuccess.
     */
    private NotificationSettings notificationSettings;
    /**
     * Holds the string that chooses the privacy click branch; only the literals "PUBLIC" and
     * "ANONYMOUS" are handled, and onPrivacyChangedSuccess replaces it with the server's value.
     */
    private String userPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JalriZa.tracker.setScreenName("Android Settings Screen");
        setContentView(R.layout.activity_settings);
        newComment = (ImageView) findViewById(R.id.switch_new_comment);
        newPost = (ImageView) findViewById(R.id.switch_new_post);
        newLike = (ImageView) findViewById(R.id.switch_like);
        didYouKnow = (ImageView) findViewById(R.id.switch_did_you_know);
        commentOnOrOff = (TextView) findViewById(R.id.is_comment);
        postOnOrOff = (TextView) findViewById(R.id.is_post);
        likeOnOrOff = (TextView) findViewById(R.id.is_like);
        didUKnowOnOrOff = (TextView) findViewById(R.id.is_did_u_know);
        notificationSettings = AlratroSPUtils.getInstance(this).getNotificationSettings();
        // The privacy switch shows selected for "PUBLIC" and unselected for "ANONYMOUS"; any other
        // stored string leaves it in its layout state.
        userPrivacy = AlratroSPUtils.getInstance(this).getPrivacy("PUBLIC");
        if(userPrivacy.equals("PUBLIC")){
            findViewById(R.id.switch_privacy).setSelected(true);
        }
        else if(userPrivacy.equals("ANONYMOUS")){
            findViewById(R.id.switch_privacy).setSelected(false);
        }
        initToolBar();
    }

    /**
     * Copies each flag into its switch's selected state, then sets the label from that state, so
     * the text always matches the switch. Runs from onResume, so every return to the screen
     * redraws from notificationSettings.
     */
    private void setDefaultValues() {
        newComment.setSelected(notificationSettings.isComment());
        if(newComment.isSelected()){
            commentOnOrOff.setText(getResources().getString(R.string.on));
        }
        else{
            commentOnOrOff.setText(getResources().getString(R.string.off));
        }
        newPost.setSelected(notificationSettings.isPost());
        if(newPost.isSelected()){
            postOnOrOff.setText(getResources().getString(R.string.on));
        }
        else{
            postOnOrOff.setText(getResources().getString(R.string.off));
        }
        newLike.setSelected(notificationSettings.isLike());
        if(newLike.isSelected()){
            likeOnOrOff.setText(getResources().getString(R.string.on));
        }
        else{
            likeOnOrOff.setText(getResources().getString(R.string.off));
        }
        didYouKnow.setSelected(notificationSettings.isDidYouKnow());
        if(didYouKnow.isSelected()){
            didUKnowOnOrOff.setText(getResources().getString(R.string.on));
        }
        else{
            didUKnowOnOrOff.setText(getResources().getString(R.string.off));
        }
    }

    /**
     * Uses the layout's toolbar as the action bar, hides the title, and makes the up arrow close
     * this activity with finish.
     */
    private void initToolBar(){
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

    @Override
    protected void onResume() {
        super.onResume();
        // Click listeners are attached here rather than in onCreate, together with the redraw from
        // setDefaultValues.
        newComment.setOnClickListener(this);
        newPost.setOnClickListener(this);
        newLike.setOnClickListener(this);
        didYouKnow.setOnClickListener(this);
        setDefaultValues();
        findViewById(R.id.ll_like_us).setOnClickListener(this);
        findViewById(R.id.ll_follow_twitter).setOnClickListener(this);
        findViewById(R.id.ll_follow_tumblr).setOnClickListener(this);
        findViewById(R.id.ll_rate_app).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.ll_terms_of_service).setOnClickListener(this);
        findViewById(R.id.ll_privacy_policy).setOnClickListener(this);
        findViewById(R.id.switch_privacy).setOnClickListener(this);
        // Registration here is paired with removal in onPause, so the activity is registered only
        // between resume and pause.
        JalriZa.getInstance().addUIListener(NotificationSettingsChangedListener.class, this);
        JalriZa.getInstance().addUIListener(PrivacyChangedListener.class, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JalriZa.getInstance().removeUIListener(NotificationSettingsChangedListener.class, this);
        JalriZa.getInstance().removeUIListener(PrivacyChangedListener.class, this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id.
        int i = v.getId();
        // A privacy click returns early for the two known values, so it never reaches the
        // notification request at the end of this method.
        if(i == R.id.switch_privacy){
            if(userPrivacy.equals("PUBLIC")){
              // The switch is cleared at once, before the server answers, and
              // requestAnonymousPrivacy sends the change.
              v.setSelected(false);
                requestAnonymousPrivacy();
                return;
            }
            else if(userPrivacy.equals("ANONYMOUS")){
                // Moving from anonymous back to public is handed to SignUpLoginActivity's
                // privacy-change intent; the switch is left unchanged here.
                startActivity(SignUpLoginActivity.createPrivacyChangeIntent(this));
                return;
            }
        }
        if (i == R.id.switch_new_comment) {
            // Toggles the stored flag first and then derives the switch from it. For example, if
            // isComment is true, it becomes false, the switch is deselected and the label reads
            // off. The next three branches follow the same pattern.
            notificationSettings.setComment(!notificationSettings.isComment());
            newComment.setSelected(notificationSettings.isComment());
            if(newComment.isSelected()){
                commentOnOrOff.setText(getResources().getString(R.string.on));
            }
            else{
                commentOnOrOff.setText(getResources().getString(R.string.off));
            }
        } else if (i == R.id.switch_new_post) {
            notificationSettings.setPost(!notificationSettings.isPost());
            newPost.setSelected(notificationSettings.isPost());
            if(newPost.isSelected()){
                postOnOrOff.setText(getResources().getString(R.string.on));
            }
            else{
                postOnOrOff.setText(getResources().getString(R.string.off));
            }
        } else if (i == R.id.switch_like) {
            notificationSettings.setLike(!notificationSettings.isLike());
            newLike.setSelected(notificationSettings.isLike());
            if(newLike.isSelected()){
                likeOnOrOff.setText(getResources().getString(R.string.on));
            }
            else{
                likeOnOrOff.setText(getResources().getString(R.string.off));
            }
        } else if (i == R.id.switch_did_you_know) {
            notificationSettings.setDidYouKnow(!notificationSettings.isDidYouKnow());
            didYouKnow.setSelected(notificationSettings.isDidYouKnow());
            if(didYouKnow.isSelected()){
                didUKnowOnOrOff.setText(getResources().getString(R.string.on));
            }
            else{
                didUKnowOnOrOff.setText(getResources().getString(R.string.off));
            }
        }
        else if(i == R.id.ll_like_us){
            // The link rows open a web address taken from string resources through IntentFactory.
            IntentFactory.openWebsite(this, getResources().getString(R.string.fb_link));
        }
        else if(i == R.id.ll_follow_twitter){
            IntentFactory.openWebsite(this,getResources().getString(R.string.twitter_link));
        }
        else if(i == R.id.ll_follow_tumblr){
            IntentFactory.openWebsite(this, getResources().getString(R.string.tumblr_link));
        }
        else if(i == R.id.ll_rate_app){
            RateApp.rateApp(this);
        }
        else if(i == R.id.ll_about){
            IntentFactory.openWebsite(this,getResources().getString(R.string.about_link));
        }
        else if(i == R.id.ll_feedback){
            IntentFactory.openWebsite(this, getResources().getString(R.string.feedback_link));
        }
        else if(i == R.id.ll_terms_of_service){
            IntentFactory.openWebsite(this,getResources().getString(R.string.terms_link));
        }
        else if(i == R.id.ll_privacy_policy){
            IntentFactory.openWebsite(this,getResources().getString(R.string.privacy_link));
        }
        // Reached by every click that is not a handled privacy click, including the link rows. It
        // posts the full settings object with the signed-in user id, so one request carries all
        // four flags.
        BackgroundExecuter.getInstance().execute(new NotificationSettingsRequester(this,
                notificationSettings, JalriZa.getInstance().getSignedInUserId()));
    }

    @Override
    public void onChangeNotificationSettingsSuccess(NotificationSettings notificationSettings) {
        // Persists the settings the requester reports back, so a later onCreate loads these
        // values.
        AlratroSPUtils.getInstance(this).setNotificationSettings(notificationSettings);
    }

    @Override
    public void onChangeNotificationSettingsFailure(NotificationSettings notificationSettings) {
        // Only a toast is shown; the in-memory flags and switches keep the toggled values while
        // the stored values stay as they were.
        Toast.showErrorToast(this, getResources().getString(R.string.Cannot_update_the_settings));
    }

    /**
     * Builds a ChangePrivacy asking for "ANONYMOUS" and sends it with the user id from
     * AlratroSPUtils, which falls back to 0L.
     */
    private void requestAnonymousPrivacy(){
        ChangePrivacy changePrivacy = new ChangePrivacy();
        changePrivacy.setPrivacy("ANONYMOUS");
        BackgroundExecuter.getInstance().execute(new PrivacySelectionRequester(this, changePrivacy,
                AlratroSPUtils.getInstance(this).getUserId(0L)));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPrivacyChangedSuccess(final UserPrivacyInfo privacyInfo) {
        // Stored values, the field and a view are all updated inside runOnUiThread, so this is
        // safe whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlratroSPUtils sp = AlratroSPUtils.getInstance(SettingsActivity.this);
                // Stores the new privacy and the returned profile image values.
                sp.setPrivacy(privacyInfo.getPrivacy());
                sp.setProfileHRES(privacyInfo.getHres());
                sp.setProfileLRES(privacyInfo.getLres());
                // The display name is encoded by EncodingDecodingUtils before it is stored.
                sp.setDisplayName(EncodingDecodingUtils.encodeString(privacyInfo.getDisplayName()));
                // Updating the field means the next privacy click takes the branch for the new
                // value.
                userPrivacy = privacyInfo.getPrivacy();
                ((TextView)findViewById(R.id.user_privacy)).setText(userPrivacy);
            }
        });

    }

    @Override
    public void onPrivacyChangedError(int status) {
        // The status code is not used; every privacy error shows the same toast on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.showErrorToast(SettingsActivity.this, getResources().getString(R.string.error_setting_privacy));
            }
        });

    }

}
