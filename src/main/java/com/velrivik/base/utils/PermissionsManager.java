package com.velrivik.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the answer to a callback per request code. The screen
 * that owns it passes its onRequestPermissionsResult on to {@link #onRequestPermissionsResult}.
 */
public class PermissionsManager {

    /**
     * The answer to a request. Implement onPermissionsFailure with or without the list of denied
     * permissions; the one with the list is called and by default calls the other.
     */
    public interface RequestPermissionCallBack {
        void onPermissionsSuccess(int requestCode);

        default void onPermissionsFailure(int requestCode) {
        }

        default void onPermissionsFailure(int requestCode, List<String> failPermission) {
            onPermissionsFailure(requestCode);
        }
    }

    private final Activity mActivity;
    private final Fragment mFragment;
    private final SparseArray<RequestPermissionCallBack> mCallBacks = new SparseArray<>();

    public PermissionsManager(Activity activity) {
        mActivity = activity;
        mFragment = null;
    }

    /**
     * The answer then arrives in the fragment's onRequestPermissionsResult.
     */
    public PermissionsManager(Fragment fragment) {
        mActivity = fragment.requireActivity();
        mFragment = fragment;
    }

    /**
     * Reports success at once when every permission is already granted, otherwise asks for the
     * missing ones.
     */
    public void requestPermissions(int requestCode, RequestPermissionCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onPermissionsSuccess(requestCode);
            return;
        }
        mCallBacks.put(requestCode, callBack);
        String[] asked = missing.toArray(new String[0]);
        if (mFragment != null) {
            mFragment.requestPermissions(asked, requestCode);
        } else {
            ActivityCompat.requestPermissions(mActivity, asked, requestCode);
        }
    }

    /**
     * Asks for a location permission; from Android 12 the fine location is granted only together
     * with the coarse one, so both are asked.
     */
    public void checkLocationsPermission(int requestCode, RequestPermissionCallBack callBack, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            requestPermissions(requestCode, callBack, permission, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            requestPermissions(requestCode, callBack, permission);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RequestPermissionCallBack callBack = mCallBacks.get(requestCode);
        if (callBack == null) {
            return;
        }
        mCallBacks.remove(requestCode);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && permissions.length > 0) {
            callBack.onPermissionsSuccess(requestCode);
        } else {
            callBack.onPermissionsFailure(requestCode, denied);
        }
    }
}
