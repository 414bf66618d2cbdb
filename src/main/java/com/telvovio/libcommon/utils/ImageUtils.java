/*
 * Loads a URL into an ImageView with Glide using the view's context, and clears a view's Glide
 * load.
 */
package com.telvovio.libcommon.utils;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {
    public static void loadImageView(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    public static void clearImageView(View imageView) {
        Glide.with(imageView).clear(imageView);
    }

    public interface onLoadBitmap {

    }
}
