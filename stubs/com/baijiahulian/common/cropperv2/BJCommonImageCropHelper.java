// Stand-in for the album picker: picks one image through the system's content picker (a headless
// fragment receives the result), copies a content:// pick into the cache folder and hands the file
// path to the callback, or the failure message.
package com.baijiahulian.common.cropperv2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class BJCommonImageCropHelper {

    public enum PhotoCropType {
        None
    }

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(List<PhotoInfo> resultList);

        void onHandlerFailure(String errorMsg);
    }

    private static final String TAG = "BJCommonImageCropHelper";

    public static void openImageSingleAblum(Activity activity, PhotoCropType type, ThemeConfig config, OnHandlerResultCallback callback) {
        PickFragment fragment = new PickFragment();
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 1;
        OnHandlerResultCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) return;
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                callback.onHandlerFailure("No image picked");
                return;
            }
            try {
                callback.onHandlerSuccess(Collections.singletonList(new PhotoInfo(toFile(data.getData()))));
            } catch (IOException e) {
                callback.onHandlerFailure(e.getMessage());
            }
        }

        private String toFile(Uri uri) throws IOException {
            if ("file".equals(uri.getScheme())) return uri.getPath();
            File file = new File(getActivity().getCacheDir(), "picked_" + System.currentTimeMillis());
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) throw new IOException("Cannot open " + uri);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return file.getPath();
        }
    }
}
