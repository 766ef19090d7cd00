/*
 * hasPermissions is static and succeeds only when every listed permission is granted.
 * requestPermissions is an instance method: it may show the rationale once as a toast, and then it
 * always asks the system.
 */
package com.sollelix.android.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Runtime permissions: checks, and requests whose grants reach the activity's PermissionCallbacks.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // An empty list passes, because the loop never finds a missing permission.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The rationale is shown when the user has refused before.
     */
    public void requestPermissions(Activity activity, String rationale, int requestCode, String[] perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                com.sollelix.android.common.utils.ToastUtils.show(activity, rationale);
                // At most one toast, however many permissions call for a rationale.
                break;
            }
        }
        // The system is asked whether or not the toast was shown; the answer comes back later in
        // the activity's permission result.
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
