/*
 * Full-screen viewer for an image the user sent in chat: createIntent puts the file path under
 * FILE_PATH, and onCreate reads it back and shows it through CZImageLoader.
 */
package com.jalriza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.quavavel.czimageloader.imageLoader.CZImageLoader;
import com.jalriza.R;
import com.jalriza.xmpp.ui.helper.ManagedActivity;

public class ChatSenderViewImageActivity extends ManagedActivity {

  public static final String TAG = ChatSenderViewImageActivity.class.getName();
  public static final String FILE_PATH = "file_path";
  private CZImageLoader mImageLoader = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_sen_activity_view_image);
    mImageLoader = CZImageLoader.getInstance(this);
    ImageView imageView = (ImageView) findViewById(R.id.image_view);
    // Null if the activity was started without createIntent.
    String filePath = getIntent().getStringExtra(FILE_PATH);
     mImageLoader.display(filePath, imageView, 1);
  }

  public static Intent createIntent(Context context, String filePath) {
    Intent intent = new Intent(context, ChatSenderViewImageActivity.class);
    intent.putExtra(FILE_PATH, filePath);
    return intent;
  }
}
