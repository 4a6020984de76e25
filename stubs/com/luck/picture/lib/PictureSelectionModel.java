/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves: only the
 * members this app calls, written from its callers.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one image with the system picker and hands back a copy of it as a file.
 */
public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";
    private final FragmentActivity activity;
    private final int mimeType;

    PictureSelectionModel(FragmentActivity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    /**
     * The system picker always returns one image at once, so the mode has nothing to change.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean singleDirectReturn) {
        return this;
    }

    /**
     * The picked file is handed back as it is.
     */
    public PictureSelectionModel isCompress(boolean compress) {
        return this;
    }

    /**
     * The system picker shows its own previews, so no engine is needed here.
     */
    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PickFragment fragment = new PickFragment();
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
        fragment.startActivityForResult(intent, 1);
    }

    public static class PickFragment extends Fragment {
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Uri uri = data == null ? null : data.getData();
            File file = resultCode == Activity.RESULT_OK && uri != null ? copy(uri) : null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            if (file == null) {
                listener.onCancel();
            } else {
                List<LocalMedia> result = new ArrayList<>();
                result.add(new LocalMedia(file.getAbsolutePath()));
                listener.onResult(result);
            }
        }

        private File copy(Uri uri) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(requireContext().getContentResolver().getType(uri));
            File file = new File(requireContext().getCacheDir(), "picked_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return file;
            } catch (IOException | NullPointerException e) {
                return null;
            }
        }
    }
}
