/*
 * Wraps the Universal Image Loader singleton so that callers configure it once and then load
 * images through short static calls. initUniversalImageLoader must run before any load method,
 * because every load goes through ImageLoader.getInstance(). The option factories build the
 * DisplayImageOptions used by each load, and the loadImage overloads pass them to displayImage or
 * loadImage with a listener. That listener shows or hides an optional progress view and, in the
 * two-view variants, swaps a low-resolution view for a high-resolution one. The class keeps no
 * fields, so the only shared state is the library singleton and its memory and disk caches.
 */
package com.quavavel.czimageloader.universalImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UniversalImageLoaderUtil {


    /**
     * Builds the global configuration and initializes the singleton; every load method in this
     * class relies on this having run first.
     */
    @SuppressWarnings("deprecation")
    public static void initUniversalImageLoader(Context context) {

        // The no-placeholder options become the library default, so displayImage calls that pass
        // no options of their own use them. diskCacheFileCount(100) caps the disk cache at 100
        // files. denyCacheImageMultipleSizesInMemory keeps only one decoded size per URI in the
        // memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).defaultDisplayImageOptions(
                universalImageLoaderDisplayOptionWithOutDefaultImage())
                .diskCacheFileCount(100).denyCacheImageMultipleSizesInMemory()
                .build();

        // init applies the configuration to the process-wide ImageLoader instance that every load
        // method below reads through getInstance().
        ImageLoader.getInstance().init(config);
    }

    /**
     * Options with no stub, empty-URI or failure drawable. A view therefore shows nothing of its
     * own while loading or after a failure.
     */
    public static DisplayImageOptions universalImageLoaderDisplayOptionWithOutDefaultImage() {
        // resetViewBeforeLoading clears the target view before the request, so a reused view does
        // not keep showing its old image. RGB_565 stores 2 bytes per pixel instead of 4: a
        // 1000x1000 bitmap takes 2,000,000 bytes rather than 4,000,000. delayBeforeLoading(1000)
        // waits 1000 ms before each load starts. EXACTLY scales the decoded image down to the
        // target size.
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading().cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1000)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * Same settings as the no-placeholder options, but drawableId is shown while loading, for an
     * empty URI and on failure.
     */
    public static DisplayImageOptions universalImageLoaderDisplayOptionWithDefaultImage(
            int drawableId) {
        // showStubImage and showImageOnLoading both take drawableId, so both set the same loading
        // placeholder.
        return new DisplayImageOptions.Builder()
                .showStubImage(drawableId)
                .showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId).showImageOnLoading(drawableId)
                .resetViewBeforeLoading().cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1000)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * Loads an image using the same ImageLoaderUtil
     *
     * @param imageUrl
     * @param imageView
     * @param progressBar
     */
    public static void loadImage(String imageUrl, final ImageView imageView,
                                 final View progressBar) {
        // Single-view load with no placeholder; progressBar may be null, because showPB and hidePB
        // ignore null.
        DisplayImageOptions options = UniversalImageLoaderUtil
                .universalImageLoaderDisplayOptionWithOutDefaultImage();
        // The listener shows the progress view when loading starts and hides it in each of the
        // other three outcomes, so it does not stay visible after a completion, failure or cancel.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showPB(progressBar);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        hidePB(progressBar);
                    }

                    // The progress view is hidden before the bitmap is set, so it is hidden even
                    // if setImageBitmap throws.
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            hidePB(progressBar);
                            // A null bitmap leaves whatever the options already put in the view.
                            if (loadedImage != null) {
                                imageView.setImageBitmap(loadedImage);
                            }

                        } catch (OutOfMemoryError e) {
                            // OutOfMemoryError is an Error, not an Exception, so it needs its own
                            // catch to be logged rather than propagated out of the callback.
                            Log.d("Image Loader", "OOM");

                        } catch (Exception e) {
                            Log.d("Image Loader", "Error in loading image", e);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hidePB(progressBar);
                    }
                });

    }

    /**
     * Loads into hresImageView and, only after a non-null bitmap arrives, hides lresImageView and
     * shows hresImageView. On failure or cancel, the low-resolution view stays as it was.
     */
    public static void loadImage(String imageUrl,
                                 final ImageView hresImageView, final ImageView lresImageView) {
        DisplayImageOptions options = UniversalImageLoaderUtil
                .universalImageLoaderDisplayOptionWithOutDefaultImage();
        // The start, failure and cancel callbacks are empty, because this overload has no progress
        // view to update.
        ImageLoader.getInstance().displayImage(imageUrl, hresImageView,
                options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            // A null bitmap skips the swap, so lresImageView stays visible.
                            if (loadedImage != null) {
                                hresImageView.setImageBitmap(loadedImage);
                                // The low-resolution view is hidden before the high-resolution
                                // view is made visible.
                                lresImageView.setVisibility(View.GONE);
                                hresImageView.setVisibility(View.VISIBLE);
                            }
                        } catch (OutOfMemoryError e) {
                            Log.d("Image Loader", "OOM");

                        } catch (Exception e) {
                            Log.d("Image Loader", "Error in loading image", e);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

    }

    /**
     * Loads an image using the same ImageLoaderUtil
     *
     * @param imageUrl
     * @param imageView
     * @param progressBar
     * @param defaultDrawableId
     */
    public static void loadImageWithDefaultImage(String imageUrl,
                                                 final ImageView imageView, final View progressBar,
                                                 int defaultDrawableId) {
        // Like the progress-bar overload above, but failure, empty URI and loading all show
        // defaultDrawableId instead of nothing.
        DisplayImageOptions options = UniversalImageLoaderUtil
                .universalImageLoaderDisplayOptionWithDefaultImage(defaultDrawableId);
        // The progress view is shown on start and hidden on completion, failure or cancel, as in
        // the overload without a default image.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showPB(progressBar);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        hidePB(progressBar);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            hidePB(progressBar);
                            if (loadedImage != null) {
                                imageView.setImageBitmap(loadedImage);
                            }
                        } catch (OutOfMemoryError e) {
                            Log.d("Image Loader", "OOM");

                        } catch (Exception e) {
                            Log.d("Image Loader", "Error in loading image", e);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hidePB(progressBar);
                    }
                });

    }

    /**
     * Loads an image using the same ImageLoaderUtil
     *
     * @param imageUrl
     * @param hresImageView
     * @param lresImageView
     * @param defaultDrawableId
     */
    public static void loadImage(String imageUrl,
                                 final ImageView hresImageView, final ImageView lresImageView,
                                 int defaultDrawableId) {
        // Same swap as the two-view overload without a default image, except that hresImageView
        // shows defaultDrawableId while loading or on failure. Even then, the views are only
        // swapped when a real bitmap arrives.
        DisplayImageOptions options = UniversalImageLoaderUtil
                .universalImageLoaderDisplayOptionWithDefaultImage(defaultDrawableId);
        ImageLoader.getInstance().displayImage(imageUrl, hresImageView,
                options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    // The swap runs only on a non-null bitmap, so the placeholder shown after a
                    // failure stays in hresImageView while lresImageView remains visible.
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            if (loadedImage != null) {
                                hresImageView.setImageBitmap(loadedImage);
                                lresImageView.setVisibility(View.GONE);
                                hresImageView.setVisibility(View.VISIBLE);
                            }
                        } catch (OutOfMemoryError e) {
                            Log.d("Image Loader", "OOM");

                        } catch (Exception e) {
                            Log.d("Image Loader", "Error in loading image", e);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

    }

    /**
     * First loads low resolution image and later loads high resolution image
     *
     * @param lresImageUrl
     * @param hresImageUrl
     * @param lresImageView
     * @param hresImageView
     * @param progressView
     */
    public static void loadImage(String lresImageUrl, String hresImageUrl,
                                 final ImageView lresImageView, final ImageView hresImageView,
                                 final View progressView) {
        // Two-stage load: the low-resolution URL goes into lresImageView first, and the
        // high-resolution request is started only from its completion callback. The progress view
        // is shown when the low-resolution load starts.
        DisplayImageOptions options = UniversalImageLoaderUtil
                .universalImageLoaderDisplayOptionWithOutDefaultImage();
        ImageLoader.getInstance().displayImage(lresImageUrl, lresImageView,
                options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showPB(progressView);
                    }

                    // On low-resolution failure or cancel nothing happens, so the high-resolution
                    // load is never started for that call.
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            // A non-null low-resolution bitmap is required before chaining. If it
                            // is null, the high-resolution URL is never requested.
                            if (loadedImage != null) {
                                lresImageView.setImageBitmap(loadedImage);
                                // These argument types resolve to the (String, ImageView,
                                // ImageView, View) overload. That overload hides progressView and
                                // swaps the views once the high-resolution bitmap arrives.
                                loadImage(hresImageUrl, hresImageView,
                                        lresImageView, progressView);
                            }
                        } catch (OutOfMemoryError e) {
                            Log.d("Image Loader", "OOM");

                        } catch (Exception e) {
                            Log.d("Image Loader", "Error in loading image", e);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }

    /**
     * Loads the high resolution image, then hides the low resolution view
     * and the progress view
     *
     * @param imageUrl
     * @param hresImageView
     * @param lresImageView
     * @param progressView
     */
    public static void loadImage(String imageUrl,
                                 final ImageView hresImageView, final ImageView lresImageView,
                                 final View progressView) {
        // Second stage of the two-URL load, also callable on its own. progressView is hidden only
        // in the completion callback, not on failure or cancel.
        DisplayImageOptions options = UniversalImageLoaderUtil
                .universalImageLoaderDisplayOptionWithOutDefaultImage();
        ImageLoader.getInstance().displayImage(imageUrl, hresImageView,
                options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            // The progress view is hidden before the null check, so it is hidden
                            // on any completion, even when no bitmap is delivered.
                            hidePB(progressView);
                            // The views are swapped only for a real bitmap: lresImageView goes to
                            // GONE and hresImageView to VISIBLE.
                            if (loadedImage != null) {
                                hresImageView.setImageBitmap(loadedImage);
                                lresImageView.setVisibility(View.GONE);
                                hresImageView.setVisibility(View.VISIBLE);
                            }
                        } catch (OutOfMemoryError e) {
                            Log.d("Image Loader", "OOM");

                        } catch (Exception e) {
                            Log.d("Image Loader", "Error in loading image", e);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

    }

    /**
     * Loads into a RemoteViews rather than a live ImageView, so ImageLoader.loadImage is used,
     * which binds to no view. The bitmap is written into the RemoteViews by viewId when it
     * arrives.
     */
    public static void loadImage(String imageUrl, RemoteViews remoteViews,
                                 final View progressBar, int height, int width, int defaultImage,
                                 final int viewId) {
        DisplayImageOptions options = UniversalImageLoaderUtil
                .universalImageLoaderDisplayOptionWithDefaultImage(defaultImage);
        // loadImage binds to no view, so the view argument passed to these callbacks is not used
        // here; the target is reached only through remoteViews and viewId.
        ImageLoader.getInstance().loadImage(imageUrl, options,
                new ImageLoadingListener() {

                    // progressBar may be null; showPB and hidePB then do nothing.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        showPB(progressBar);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        hidePB(progressBar);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            hidePB(progressBar);
                            if (loadedImage != null) {
                                // setImageViewBitmap records the bitmap in the RemoteViews. It
                                // appears on screen only once that RemoteViews is applied to its
                                // host.
                                remoteViews.setImageViewBitmap(viewId,
                                        loadedImage);
                            }

                        } catch (OutOfMemoryError e) {
                            Log.d("Image Loader", "OOM");

                        } catch (Exception e) {
                            Log.d("Image Loader", "Error in loading image", e);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hidePB(progressBar);
                    }
                });

    }

    /**
     * Null-tolerant helper, so every overload can accept a missing progress view.
     */
    private static void showPB(View progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
     */
    private static void hidePB(View progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Placeholder options with a RoundedBitmapDisplayer using the roundedCorner radius. Unlike the
     * other option sets, resetViewBeforeLoading is not set, so the view is not cleared before the
     * load starts.
     */
    public static DisplayImageOptions universalImageLoaderDisplayOptionWithRoundedDefaultImage(
            int roundedCorner, int drawableId) {
        // The placeholders use drawableId, and the displayer rounds the decoded bitmap as it is
        // shown.
        return new DisplayImageOptions.Builder()
                .showStubImage(drawableId)
                .showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId).showImageOnLoading(drawableId)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1000)
                .displayer(new RoundedBitmapDisplayer(roundedCorner)).build();
    }

    /**
     * Loads through the rounded options. The listener never sets the bitmap itself, because the
     * displayer draws it.
     */
    public static void loadImageWithRoundedCorner(String imageUrl,
                                                  final ImageView imageView, final View progressView,
                                                  int defaultImage, int roundedCorner) {

        // The arguments are passed in the factory's order, radius first and then drawable, which
        // is the reverse of this method's parameter order.
        DisplayImageOptions options = UniversalImageLoaderUtil
                .universalImageLoaderDisplayOptionWithRoundedDefaultImage(
                        roundedCorner, defaultImage);
        // progressView is never shown here; it is only hidden on completion, and failure or cancel
        // leave it unchanged.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        try {
                            // The displayer has already shown the rounded image.
                            hidePB(progressView);
                        } catch (OutOfMemoryError e) {
                            Log.d("Image Loader", "OOM");

                        } catch (Exception e) {
                            Log.d("Image Loader", "Error in loading image", e);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

    }

}
