/*
 * Handles runtime permissions through EasyPermissions. requestImeiPermission ends in
 * onPermissionGranted or onPermissionDenied. runWithPermission runs its task at once or keeps it
 * until the record-audio result comes back. onRequestPermissionsResult collects the granted
 * permissions, resolves whichever request the code belongs to, and passes any grants to
 * onPermissionsGranted.
 */
package com.sollelix.android.delegate;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.sollelix.android.common.permission.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime-permission handling: the phone-state request of the splash, the record-audio request
 * behind runWithPermission, and grants handed to onPermissionsGranted.
 */
public class BasePermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Separate request codes let onRequestPermissionsResult tell the phone-state result from the
     * record-audio result.
     */
    private static final int REQUEST_IMEI = 0x71;
    private static final int REQUEST_AUDIO = 0x72;

    private Runnable pendingTask;

    /**
     * Asks for the phone state; onPermissionGranted or onPermissionDenied follows.
     */
    public void requestImeiPermission() {
        // When the permission is already held, the callback fires at once and no dialog is shown.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            onPermissionGranted();
        } else {
            new EasyPermissions().requestPermissions(this, "", REQUEST_IMEI, new String[]{Manifest.permission.READ_PHONE_STATE});
        }
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
    }

    /**
     * Runs the task once recording audio is allowed, asking first if needed.
     */
    public void runWithPermission(Runnable task) {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            task.run();
        } else {
            // Only one task is kept: a second call before the result arrives replaces the first
            // task, which then never runs.
            pendingTask = task;
            new EasyPermissions().requestPermissions(this, "", REQUEST_AUDIO, new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        // Bounded by both arrays, so arrays of different lengths do not throw.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        // An empty result, as when the request is interrupted, counts as not granted, so the
        // phone-state request ends in onPermissionDenied. One grant out of two is also not
        // allGranted.
        boolean allGranted = !granted.isEmpty() && granted.size() == permissions.length;
        if (requestCode == REQUEST_IMEI) {
            if (allGranted) {
                onPermissionGranted();
            } else {
                onPermissionDenied();
            }
        } else if (requestCode == REQUEST_AUDIO && allGranted && pendingTask != null) {
            // A record-audio denial drops the task without running it.
            pendingTask.run();
        }
        // Any record-audio result clears the task, granted or not, so it runs at most once; a
        // phone-state result leaves it in place.
        pendingTask = requestCode == REQUEST_AUDIO ? null : pendingTask;
        // Partial grants are still reported, together with the request code they belong to.
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
