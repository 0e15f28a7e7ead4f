/*
 * Image file helpers: they build a FileProvider content URI, save a bitmap as a JPEG on a
 * background thread, and decode a downscaled bitmap that is rotated to match its EXIF orientation.
 * getSmallBitmap first reads only the image bounds, then passes them to calculateInSampleSize. It
 * then decodes the reduced image and rotates it by the angle from getRotationFromExif. save
 * reports the written path through a LiveData value rather than a return value.
 */
package com.velrivik.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileUtil {

    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // The authority is the package name plus ".fileprovider", so a provider with that
        // authority must cover the file's directory, or FileProvider throws
        // IllegalArgumentException.
        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return uri;
    }

    public interface ISaveSuccess{
        void onSaveSuccess();
    }


    // 保存bitmap到SDCard
    public static void save(final Context context, final String fileName, final Bitmap bmp, MutableLiveData<String> saveResult) {
        // Each call builds a new pool for its single task. With 4 cores that gives 5 core threads
        // and at most 11. Because the queue is unbounded, the pool never grows past the core size.
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        int KEEP_ALIVE_TIME = 10;
        TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Each thread name includes the calling thread's toString.
                return new Thread(r, "thread#" + Thread.currentThread());
            }
        };
        ExecutorService executor = new ThreadPoolExecutor(NUMBER_OF_CORES + 1,
                (NUMBER_OF_CORES + 1) * 2 + 1, KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT, taskQueue, factory);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // If external storage is not mounted, or any step throws, nothing is posted to
                    // saveResult.
                    if (android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        File file = new File(FileConstant.getPictureDir(context), fileName + ".jpg");
                        // An existing file with the same name is deleted and replaced.
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap is compressed at JPEG quality 20 out of 100 into memory, then
                        // written in one call.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        fos.write(baos.toByteArray());
                        // 关闭输出流
                        fos.close();
                        // postValue is used because this runs on a worker thread; observers
                        // receive the absolute path.
                        saveResult.postValue(file.getAbsolutePath());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Shutting down from inside the task lets the pool's thread end once this task
                    // finishes. The second close covers exceptions thrown before the first close.
                    executor.shutdown();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //根据路径获取图片并进行压缩
    public static Bitmap getSmallBitmap(String imagePath,int reqWidth,int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // A path that does not decode as an image gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) return null;
        // The angle is 0, 90, 180 or 270. With 0, the matrix stays identity and createBitmap makes
        // no visible change.
        int digree = getRotationFromExif(imagePath);

        Matrix matrix = new Matrix(); //对生成的bitmap进行有可能的角度纠正
        matrix.postRotate(digree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Returns 0 when the file cannot be read as EXIF or its orientation is anything other than the
     * three plain rotations, including the flipped ones.
     */
    public static int getRotationFromExif(String filePath) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        }
        return digree;
    }

    /**
     * Picks the smaller of the two rounded ratios, so the image is reduced less. For example, a
     * width of 4000 and height of 3000 with limits 1920 by 1080 takes the else branch. That gives
     * round(3000/1080)=3 and round(4000/1920)=2, so the result is 2. A rounded ratio of 0 can be
     * returned; BitmapFactory treats any value of 1 or less as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        Log.i("PicLog", "height " + height + "width " + width);
        //判断高和宽哪个的值更大
        if (height > width) {
            Log.i("PicLog", "高大于宽 " + width + " " + height);
            //判断图片宽高是否比最大值的宽高大，如果大，则压缩比例
            if (height > maxHeight || width > maxWidth) {
                //求出高的压缩比例
                final int heightRatio = Math.round((float) height / (float) maxHeight);
                //求出宽的压缩比例
                final int widthRatio = Math.round((float) width / (float) maxWidth);
                //选择最小的压缩比例（这样压缩比例小，压缩的少，尽量保证质量）
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

        } else {
            Log.i("PicLog", "宽大于高 " + width + " " + height);
            // When width is at least height, the limits are swapped: height is checked against
            // maxWidth and width against maxHeight.
            if (height > maxWidth || width > maxHeight) {
                final int heightRatio = Math.round((float) height / (float) maxWidth);
                final int widthRatio = Math.round((float) width / (float) maxHeight);
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

        }

        Log.i("PicLog", "inSampleSize == " + inSampleSize);
        return inSampleSize;
    }



}
