/*
 * Lets the user pick a gallery image or take a camera photo, then stores a downscaled JPEG copy in
 * the cache dir and passes it on. openPhotoPicker offers the camera as an extra chooser entry. Its
 * output goes to cache/camera.jpg through the FileProvider whose authority is read from
 * fileProviderAuthority. The result callback reads whichever source came back, rescales and
 * compresses it, and calls onPhotoPicked, which forwards to the listener set with
 * setOnPictureResultListener.
 */
package com.sollelix.android.delegate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A gallery or camera photo (via the FileProvider) to onPhotoPicked, at most getPhotoSize() px.
 */
public class BasePickPhotoActivity extends BasePermissionActivity {
    public static String fileProviderAuthority;

    public void openPhotoPicker() {
        File camera = new File(getCacheDir(), "camera.jpg");
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, fileProviderAuthority, camera))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)});
        startActivityWithCallback(chooser, (requestCode, resultCode, data) -> {
            if (resultCode != RESULT_OK) {
                return;
            }
            // A gallery pick returns its URI in data. The camera returns none and leaves the photo
            // in camera.jpg, so that file is read instead.
            Uri uri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(camera);
            File photo = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(photo)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Scales so the longer side is at most getPhotoSize() and never enlarges: a
                // 4000x3000 photo gives 1080/4000 = 0.27, so 1080x810, while an 800x600 one keeps
                // scale 1.
                float scale = Math.min(1f, getPhotoSize() / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                // Not a readable photo.
                return;
            }
            // The source URI is passed along with the path of the rescaled copy.
            onPhotoPicked(uri, photo.getAbsolutePath());
        });
    }

    public void onPhotoPicked(Uri uri, String filePath) {
        if (pictureResultListener != null) {
            pictureResultListener.onPictureResult(uri, filePath);
        }
    }

    public int getPhotoSize() {
        return 1080;
    }

    // ---- pickPhoto: the picked photo also goes to the one picture result listener

    public interface OnPictureResultListener {
        void onPictureResult(Uri uri, String path);
    }

    protected int mLayoutId;
    private OnPictureResultListener pictureResultListener;

    public int getLayoutId() {
        return mLayoutId;
    }

    public void setOnPictureResultListener(OnPictureResultListener listener) {
        pictureResultListener = listener;
    }

    public void pickPhoto() {
        openPhotoPicker();
    }
}
