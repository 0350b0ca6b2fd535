/*
 * Holds a single shared instance, created lazily under the class lock, which hands local files to
 * the ImageLoader singleton as file URIs.
 */
package com.quavavel.czimageloader.imageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows local image files through the ImageLoader singleton, which the application initialises.
 */
public class CZImageLoader {

    private static CZImageLoader instance;

    public static synchronized CZImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new CZImageLoader();
        }
        return instance;
    }

    private CZImageLoader() {
    }

    /**
     * viewType is the caller's row type; every type shows the file the same way. A null path shows
     * no image.
     */
    public void display(String localPath, ImageView imageView, int viewType) {
        ImageLoader.getInstance().displayImage(localPath == null ? null : "file://" + localPath, imageView);
    }
}
