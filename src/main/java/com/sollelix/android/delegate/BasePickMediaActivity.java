/*
 * Lets the user choose one image or video in the system content picker and turns the choice into a
 * local file path. openMediaPicker starts the picker and, on a result, hands receive to
 * TaskManager. receive works out the MIME type, copies the content into the cache dir when needed,
 * and then calls the subclass hook through runOnUiThread. requestPickPermission and
 * onRequestPermissionsResult share REQUEST_PICK, so only the answer to this request reaches the
 * pending-action hooks.
 */
package com.sollelix.android.delegate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.common.permission.EasyPermissions;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Picks an image or a video to send: an image goes to compressAndSendImage and a video to
 * onVideoPicked, a cancelled pick to onPickCancelled. A pending action waits for the storage
 * permission: resumePendingAction once granted, clearPendingAction when denied.
 */
public abstract class BasePickMediaActivity extends BasePermissionActivity {
    private static final int REQUEST_PICK = 0x73;

    public void openMediaPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        startActivityWithCallback(intent, (requestCode, resultCode, data) -> {
            // A result other than RESULT_OK, missing data, or data without a URI all count as a
            // cancel.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            if (uri == null) {
                onPickCancelled();
            } else {
                TaskManager.getInstance().execute(() -> receive(uri));
            }
        });
    }

    /** A picked file is used where it is; other content is copied into the cache. */
    private void receive(Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        boolean video = type != null && type.startsWith("video/");
        // A file: URI is read in place. Any other scheme gets a fresh cache name, so the existence
        // check below fails and the content is copied. The .mp4 or .jpg suffix follows only the
        // video flag.
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath())
                : new File(getCacheDir(), "pick_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        if (!file.exists()) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath());
            } catch (Exception e) {
                // On a failed copy the method returns here and neither hook runs.
                e.printStackTrace();
                return;
            }
        }
        runOnUiThread(() -> {
            if (video) {
                onVideoPicked(uri, file.getPath());
            } else {
                compressAndSendImage(file.getPath());
            }
        });
    }

    public abstract void compressAndSendImage(String filePath);

    public abstract void onPickCancelled();

    public void onVideoPicked(Uri uri, String filePath) {
    }

    public void requestPickPermission() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(this, permission)) {
            resumePendingAction();
        } else {
            new EasyPermissions().requestPermissions(this, "", REQUEST_PICK, new String[]{permission});
        }
    }

    public void resumePendingAction() {
    }

    public void clearPendingAction() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PICK) {
            // Only the first grant result is checked because exactly one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resumePendingAction();
            } else {
                clearPendingAction();
            }
        }
    }
}
