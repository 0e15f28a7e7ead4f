package com.velrivik.roomba.device.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the robot vacuum screens keep files: temporary ones in the app's cache, saved ones in the
 * shared picture and movie folders. Each folder is made if missing and ends in a separator.
 */
public final class FileConstant {
    private static final String FOLDER = "Roomba";

    private FileConstant() {
    }

    public static String getTempVideoDir(Context context) {
        return dir(new File(context.getCacheDir(), "video"));
    }

    public static String getTempPictureDir(Context context) {
        return dir(new File(context.getCacheDir(), "picture"));
    }

    public static String getTempCleanHistoryDir(Context context) {
        return dir(new File(context.getCacheDir(), "clean_history"));
    }

    public static String getVideoDir() {
        return dir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), FOLDER));
    }

    public static String getPictureDir() {
        return dir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER));
    }

    public static String getCleanHistoryDir() {
        return dir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER + File.separator + "CleanHistory"));
    }

    private static String dir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
