package com.velrivik.base.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's folders under its external files folder (its internal files folder when there is no
 * external storage). Each path ends with a separator and the folder exists.
 */
public class FileConstant {

    private FileConstant() {
    }

    public static String getPictureDir(Context context) {
        return dir(context, "picture");
    }

    /**
     * Downloaded and unpacked device panels.
     */
    public static String getReactNativeDir(Context context) {
        return dir(context, "reactnative");
    }

    /**
     * Downloaded device firmware.
     */
    public static String getUpgradePackageDir(Context context) {
        return dir(context, "upgrade");
    }

    private static String dir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
