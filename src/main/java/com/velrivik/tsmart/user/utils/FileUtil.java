/*
 * Saves a bitmap as a JPEG on a background thread and reports the saved path through LiveData, and
 * turns a File into a Uri that other apps can open. save builds its own thread pool for one task
 * and shuts it down from inside that task. Nothing is posted when storage is not mounted or
 * writing fails.
 */
package com.velrivik.tsmart.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.utils.FileConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileUtil {

    public static void save(final Context context, final String modelName, final Bitmap bmp, final MutableLiveData<String> path) {
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        int KEEP_ALIVE_TIME = 10;    // 等待时间
        TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;    // 时间单位
        BlockingQueue workQueue = new LinkedBlockingQueue<Runnable>(); // 线程等待队列
        // 创建ThreadFactory
        final ThreadFactory mFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "thread#" + Thread.currentThread());
            }
        };
        // Each call makes a new pool; because the work queue is unbounded the pool never grows
        // past its core size, and with one task only one thread is started.
        ExecutorService executor = new ThreadPoolExecutor(
                NUMBER_OF_CORES + 1,    // 线程池保持的线程数
                NUMBER_OF_CORES * 2 + 1,    // 线程池最大线程数
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue,
                mFactory
        );
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // Only when external storage is mounted is anything written or posted;
                    // otherwise the LiveData keeps its previous value.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
                        String fileName = modelName + ".jpg";
                        File file = new File(FileConstant.getPictureDir(context), fileName);
                        // An earlier image for the same modelName is replaced, so each model has
                        // at most one file.
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        //开启FileOutputStream输出,写入
                        fos = new FileOutputStream(file);
                        // 图片压缩
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 100 is the highest JPEG setting; the whole image is encoded in
                        // memory before the single write to the file.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        fos.write(bytes);
                        fos.close();
                        // postValue is used because this runs off the main thread; observers
                        // receive the absolute path on the main thread.
                        path.postValue(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Core threads do not time out by default, so shutting down here lets the pool
                    // thread end once this task returns.
                    executor.shutdown();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 保存成功接口
     */
    public interface ISaveSuccess {
        void onSaveSuccess();
    }
}
