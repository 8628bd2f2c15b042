package com.torlaza.mcandroid.other;

import android.content.Context;

/**
 * Image loader created by the lazy list adapters; they load their images with Picasso instead.
 */
public class ImageLoader2 {

    public ImageLoader2(Context context) {
    }
}
