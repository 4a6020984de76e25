/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves: only the
 * members this app calls, written from its callers.
 */
package com.luck.picture.lib;

import androidx.fragment.app.FragmentActivity;

public class PictureSelector {
    private final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(FragmentActivity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }
}
