/*
 * Full-screen viewer for a received chat image. The caller passes a low-resolution and a
 * high-resolution source through the extras set in createIntent; onCreate shows the progress view
 * and hands both sources, both image views and the progress view to
 * UniversalImageLoaderUtil.loadImage, which does the loading.
 */
package com.jalriza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.jalriza.R;
import com.jalriza.xmpp.ui.helper.ManagedActivity;

public class ChatRecViewImageActivity extends ManagedActivity {

  public static final String TAG = ChatRecViewImageActivity.class.getName();
  private View mProgressBar;
  public static final String FILE_LRES = "lres";
  public static final String FILE_HRES = "hres";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is set, so this comes before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_rec_activity_view_image);
    ImageView imageViewLres = (ImageView) findViewById(R.id.lres_image_view);
    ImageView imageViewHres = (ImageView) findViewById(R.id.hres_image_view);
    mProgressBar = findViewById(R.id.progress_bar);

    // These extras are null if the activity was started without createIntent.
    String imageDataLres = getIntent().getStringExtra(FILE_LRES);
    String imageDataHres = getIntent().getStringExtra(FILE_HRES);
    // Made visible before loading starts; the loader receives this view as well.
    mProgressBar.setVisibility(View.VISIBLE);
    UniversalImageLoaderUtil.loadImage(imageDataLres, imageDataHres, imageViewLres, imageViewHres,
      mProgressBar);
  }

  /**
   * Stores both paths under FILE_LRES and FILE_HRES, the same keys onCreate reads.
   */
  public static Intent createIntent(Context context, String lresPath, String hresPath) {
    Intent intent = new Intent(context, ChatRecViewImageActivity.class);
    intent.putExtra(FILE_LRES, lresPath);
    intent.putExtra(FILE_HRES, hresPath);
    return intent;
  }
}
