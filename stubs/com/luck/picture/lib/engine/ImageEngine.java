/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves: only the
 * members this app calls, written from its callers.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image into a view for the picker.
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
