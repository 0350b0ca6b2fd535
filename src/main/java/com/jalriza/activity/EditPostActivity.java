/*
 * Lets the user change the caption, body and privacy of the post returned by
 * PostAdapter.getPost(), then sends the change to the server in the background. onCreate inflates
 * the post layout, disables the send button and registers for OnEditPostListener callbacks.
 * onStart fills privacy, text, tags and location from the post, and onResume attaches the text
 * watchers and click handlers. Both watchers enable send only while caption and content each hold
 * at least one character, and onClick applies stricter length checks before sendPostEdit hands an
 * EditPostReq to BackgroundExecuter. onEditPostSuccess closes the screen, and the listener is
 * removed in onDestroy.
 */
package com.jalriza.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.czcommons.quickaction.QuickAction;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.quavavel.location.LocationTracker;
import com.quavavel.location.OnLocationReceiveListener;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.adapter.PostAdapter;
import com.jalriza.bgrequester.EditPostRequester;
import com.jalriza.listener.OnEditPostListener;
import com.jalriza.model.EditPostReq;
import com.jalriza.model.Post;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.Privacy;
import com.jalriza.views.AddTagView;
import com.dorrotro.android.file.BackgroundExecuter;

import java.util.ArrayList;

/**
 * Activity to edit an existing post
 */
public class EditPostActivity extends ActionBarActivity implements View.OnClickListener,
        TextWatcher, Privacy, OnLocationReceiveListener, OnEditPostListener {


    private TextView toolBarText;
    private TextView counterTextView;
    private EditText writeContent;
    private EditText writeCaption;
    LinearLayout layout_2;
    AddTagView mAddTagView;
    /**
     * Holds the encoded tags added through onActivityResult. Its size is passed to AddTagView as
     * the tag index, and at 10 entries the add-tag control is disabled.
     */
    ArrayList list = new ArrayList();
    private int category;
    private EditPostReq editpostReq;
    /**
     * Read from a static getter when the activity instance is constructed, so the adapter must
     * hold the post before this screen starts. Every method here reads this same object.
     */
    private Post post = PostAdapter.getPost();

    /**
     * Stores the edit title under the key named by R.string.title. initToolbar reads it back with
     * the same key, so both places must use that resource.
     */
    public static Intent createIntent(Context context) {
        Intent editPostIntent = new Intent(context, EditPostActivity.class);
        editPostIntent.putExtra(context.getString(R.string.title), context.getString(R.string.edit_post_title));
        return editPostIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JalriZa.tracker.setScreenName("Android EditPost Screen");
        setContentView(R.layout.activity_share_post);
        counterTextView = (TextView) findViewById(R.id.title_count);
        initToolbar();
        // Send starts disabled and is turned on only by the text watchers attached in onResume.
        findViewById(R.id.send_post).setClickable(false);
        findViewById(R.id.send_post).setEnabled(false);
        // The matching removal is in onDestroy, so edit results are delivered for the whole life
        // of the activity, not only while it is visible.
        JalriZa.getInstance().addUIListener(OnEditPostListener.class, this);
        writeContent = (EditText) findViewById(R.id.write_content);
        writeCaption = (EditText) findViewById(R.id.add_title);
        // The hint resource is parsed as HTML, so markup in it is shown as styled text.
        writeContent.setHint(Html.fromHtml(getString(R.string.write_post_hint)));
        findViewById(R.id.add_title).requestFocus();
    }


    private void initToolbar() {
        toolBarText = (TextView) findViewById(R.id.toolbar_title);
        // Setting toolbar title
        String title = getIntent().getStringExtra(getResources().getString(R.string.title));
        toolBarText.setText(title);
        // Setting actionbar to toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown, and the navigation listener below simply finishes this activity.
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


    /**
     * Update post screen with post privacy
     *
     * @param privacy
     */
    private void setPrivacy(String privacy) {
        // Only "PUBLIC" and "ANONYMOUS" change the screen; any other value leaves it as it is.
        // privacy must not be null, since equals is called on it. The selected state of this view
        // is the only record of the choice, and sendPostEdit maps selected to ANONYMOUS and
        // unselected to PUBLIC.
        TextView privacyTv = (TextView) findViewById(R.id.add_privacy);
        if (privacy.equals("PUBLIC")) {
            privacyTv.setText(R.string.login_type_second);
            privacyTv.setSelected(false);

            // When the mode matches the post's own privacy, the post's stored avatar is shown;
            // otherwise the user's avatar for that mode is read from AlratroSPUtils. For example,
            // a public post switched to anonymous shows the stored anonymous avatar, and switching
            // back shows the post's avatar again.
            if (post.getUserPrivacyType().equals("PUBLIC"))
                UniversalImageLoaderUtil.loadImage(post.getUserAvtLres(),
                        (ImageView) findViewById(R.id.user_image), null, R.drawable.default_pic);
            else
                UniversalImageLoaderUtil.loadImage(AlratroSPUtils.getInstance(this).getPubAvtHRES(null),
                        (ImageView) findViewById(R.id.user_image), null, R.drawable.default_pic);


        } else if (privacy.equals("ANONYMOUS")) {
            privacyTv.setText(R.string.login_type_first);
            privacyTv.setSelected(true);

            if (post.getUserPrivacyType().equals("ANONYMOUS"))
                UniversalImageLoaderUtil.loadImage(post.getUserAvtLres(),
                        (ImageView) findViewById(R.id.user_image), null, R.drawable.default_pic);
            else
                UniversalImageLoaderUtil.loadImage(AlratroSPUtils.getInstance(this).getAnoAvtHRES(null),
                        (ImageView) findViewById(R.id.user_image), null, R.drawable.default_pic);
        }
    }

    /**
     * Update post screen with post details
     */
    private void setContent() {
        // Caption and content are stored encoded on the post and decoded for display. sendPostEdit
        // encodes them again before sending.
        writeCaption.setText(EncodingDecodingUtils.decodeString(post.getCaption()));
        writeContent.setText(EncodingDecodingUtils.decodeString(post.getContent()));
        // Shows how many of 30 caption characters remain, using the same formula as onTextChanged.
        // For example, a 12-character caption shows 18, and a caption longer than 30 shows a
        // negative number.
        counterTextView.setText(String.valueOf(30 - EncodingDecodingUtils.decodeString(post.getCaption()).length()));
        // Places the cursor at the end of the caption.
        writeCaption.setSelection(EncodingDecodingUtils.decodeString(post.getCaption()).length());

        // Creating the tag view also marks the screen as filled, because onStart returns early
        // once mAddTagView is non-null.
        mAddTagView = new AddTagView(this);
        // These existing tags are not added to list, so the ten-tag limit in onActivityResult
        // counts only tags added on this screen. getTags() must not return null.
        for (String tag : post.getTags()) {
            addTagView(tag);
        }
    }

    /**
     * Update post screen with post location
     */
    private void setLocation() {
        TextView locationView = (TextView) findViewById(R.id.add_location);
        // resolve the address of the post's coordinates
        String address = LocationTracker.getAddress(this, post.getLat(), post.getLng());
        if (!address.equals("")) {
            locationView.setText(address);
            locationView.setSelected(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ((EditText) findViewById(R.id.add_title)).addTextChangedListener(this);
        findViewById(R.id.send_post).setOnClickListener(this);
        findViewById(R.id.add_privacy).setOnClickListener(this);
        // Mirrors onTextChanged for the other field: each watcher reads the other field's text
        // fresh, so the button state always reflects both fields.
        writeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String caption = writeCaption.getText().toString();
                if (s.length() >= 1 && caption.length() >= 1) {
                    findViewById(R.id.send_post).setSelected(true);
                    findViewById(R.id.send_post).setClickable(true);
                    findViewById(R.id.send_post).setEnabled(true);

                } else {
                    findViewById(R.id.send_post).setSelected(false);
                    findViewById(R.id.send_post).setEnabled(false);
                    findViewById(R.id.send_post).setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.send_post) {
            // Example: a caption of "  ab " trims to "ab" (length 2, below 3), so the caption tip
            // shows. Content needs at least 6 characters after trimming. The one-character rule in
            // the watchers only enables the button; these checks decide whether a request is sent.
            if (((EditText) findViewById(R.id.add_title)).getText().toString().trim().length() < 3) {

                // The tip is anchored to a view placed for it, and focus moves to the field that
                // failed.
                final QuickAction captionTip = new QuickAction(this, getString(R.string.add_caption_validation_error), QuickAction.ANIM_STYLE.ANIM_GROW_FROM_LEFT);
                captionTip.show(findViewById(R.id.anchor_for_quick_tip_for_caption));
                findViewById(R.id.add_title).requestFocus();

            } else if (((EditText) findViewById(R.id.write_content)).getText().toString().trim().length() < 6) {

                final QuickAction contentTip = new QuickAction(this, getString(R.string.add_content_validation_error), QuickAction.ANIM_STYLE.ANIM_GROW_FROM_LEFT);
                contentTip.show(findViewById(R.id.anchor_for_quick_tip_for_content));
                findViewById(R.id.write_content).requestFocus();
            } else {
                sendPostEdit(v);
            }
        } else if (id == R.id.add_privacy) {
            // Switching works only when the privacy stored in AlratroSPUtils equals PUBLIC;
            // otherwise a tap does nothing. The view's selected state sets the direction:
            // unselected (public) switches to anonymous, and selected switches back to public.
            if (AlratroSPUtils.getInstance(this).getPrivacy("ANONYMOUS").equals("PUBLIC")
                    && !v.isSelected()) {
                setPrivacy("ANONYMOUS");
            } else if (AlratroSPUtils.getInstance(this).getPrivacy("ANONYMOUS").equals("PUBLIC")
                    && v.isSelected()) {
                setPrivacy("PUBLIC");
            }
        }
    }

    /**
     * Req to server
     *
     * @param v
     */
    private void sendPostEdit(View v) {
        // Built from the current field text, encoded the same way setContent decodes it. Tags and
        // location are not part of this request.
        editpostReq = new EditPostReq();
        editpostReq.setCaption(EncodingDecodingUtils.encodeString(writeCaption.getText().toString()));
        editpostReq.setContent(EncodingDecodingUtils.encodeString(writeContent.getText().toString()));
        editpostReq.setUserPrivacyType(findViewById(R.id.add_privacy).isSelected() ? "ANONYMOUS" : "PUBLIC");
        editpostReq.setPostId(post.getPostId());

        // The request runs off the UI thread, and its outcome comes back through onEditPostSuccess
        // or onEditPostError.
        BackgroundExecuter.getInstance().execute(new EditPostRequester(editpostReq));
        // Making send unclickable stops a second tap from queuing another request. Only a text
        // change that passes a watcher's check makes it clickable again.
        v.setClickable(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Check for valid caption and content
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: a caption of 25 characters shows 5.
        counterTextView.setText(String.valueOf(30 - s.length()));
        String content = writeContent.getText().toString();
        if (s.length() >= 1 && content.length() >= 1) {
            findViewById(R.id.send_post).setSelected(true);
            findViewById(R.id.send_post).setClickable(true);
            findViewById(R.id.send_post).setEnabled(true);

        } else {
            findViewById(R.id.send_post).setSelected(false);
            findViewById(R.id.send_post).setEnabled(false);
            findViewById(R.id.send_post).setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1 that carry the R.string.result extra are handled.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data.hasExtra(getResources().getString(R.string.result))) {
                // The tag is decoded for display and stored encoded in list.
                String tag = EncodingDecodingUtils.decodeString(data.getStringExtra(getResources()
                        .getString(R.string.result)));
                // addTagView runs before list.add, so the index it passes is the count of tags
                // before this one. The first added tag gets index 0.
                addTagView(tag);
                list.add(EncodingDecodingUtils.encodeString(tag));
                // Each result adds exactly one tag, so the count reaches 10 before it can pass it,
                // and the add-tag control is disabled at that point.
                if (list.size() == 10) {
                    findViewById(R.id.add_tag).setSelected(false);
                    findViewById(R.id.add_tag).setEnabled(false);
                }
            }
        }
    }

    /**
     * Add and view tags
     *
     * @param tag
     */
    private void addTagView(String tag) {
        // A single AddTagView collects every tag. The container is cleared and that same view
        // added back so it appears only once. mAddTagView must exist, so this can run only after
        // setContent.
        LinearLayout addTagLayout = (LinearLayout) findViewById(R.id.more_tags);

        mAddTagView.addTagLayout(EncodingDecodingUtils.decodeString(tag), list.size(), true);
        addTagLayout.removeAllViews();
        addTagLayout.addView(mAddTagView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JalriZa.getInstance().removeUIListener(OnEditPostListener.class, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Privacy, fields and location are filled in from post at the first start only (setContent
        // sets mAddTagView), so a return to the screen keeps the user's unsaved edits and tags.
        if (mAddTagView != null) return;
        setPrivacy(post.getUserPrivacyType());
        setContent();
        setLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onLocationReceiveSuccess(Location location) {
        // A null location is ignored. Otherwise the coordinates are saved in AlratroSPUtils.
        if (location != null) {
            AlratroSPUtils.getInstance(this).setLat(location.getLatitude());
            AlratroSPUtils.getInstance(this).setLng(location.getLongitude());
        }
    }


    @Override
    public void onEditPostError() {

    }

    @Override
    public void onEditPostSuccess(Post editPost) {
        // Success closes the screen. The edited Post passed in is not used here.
        finish();
    }


}
