// Stand-in for the maker's framework (not served): stark.common.basic.utils.StkPermissionHelper.
package stark.common.basic.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for permissions by the app's real permission state: {@code permission(...)} or
 * {@link #reqManageExternalStoragePermission()}, then {@code reqPermissionDesc}, {@code callback}
 * and {@code request()}. The callback hears onGranted when every permission asked is granted, else
 * onDenied, and the description is shown to say why the permission is needed.
 */
public class StkPermissionHelper {
    /** The maker's name for "read pictures and videos" (media permissions, or storage before 13). */
    private static final String ACCESS_IMAGE_VIDEO = "stark.permission.ACCESS_IMAGE_VIDEO";

    private final boolean mManageStorage;
    private final List<String> mPermissions = new ArrayList<>();
    private String mDesc;
    private ACallback mCallback;

    private StkPermissionHelper(boolean manageStorage, String... permissions) {
        mManageStorage = manageStorage;
        for (String permission : permissions) {
            mPermissions.addAll(expand(permission));
        }
    }

    public static StkPermissionHelper permission(String... permissions) {
        return new StkPermissionHelper(false, permissions);
    }

    public static StkPermissionHelper reqManageExternalStoragePermission() {
        return new StkPermissionHelper(true);
    }

    public StkPermissionHelper reqPermissionDesc(String desc) {
        mDesc = desc;
        return this;
    }

    public StkPermissionHelper callback(ACallback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        Context context = AppUtil.getApp();
        boolean ok = !mManageStorage || hasGrantManageExternalStoragePermission(context);
        for (String permission : mPermissions) {
            ok &= granted(context, permission);
        }
        if (ok) {
            if (mCallback != null) {
                mCallback.onGranted();
            }
            return;
        }
        if (!TextUtils.isEmpty(mDesc)) {
            Toast.makeText(context, mDesc, Toast.LENGTH_SHORT).show();
        }
        if (mCallback != null) {
            mCallback.onDenied();
        }
    }

    /**
     * @return whether the app may read and write all of shared storage: "all files access" from
     * Android 11 on, the storage permissions before.
     */
    public static boolean hasGrantManageExternalStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> expand(String permission) {
        if (ACCESS_IMAGE_VIDEO.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            }
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return Arrays.asList(permission);
    }

    public abstract static class ACallback {
        public abstract void onGranted();

        /** Some permission asked for is not granted. */
        public void onDenied() {
        }
    }
}
