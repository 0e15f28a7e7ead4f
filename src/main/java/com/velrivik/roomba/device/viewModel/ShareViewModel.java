/*
 * Backs a capture-and-share screen. Once storage permission is granted it picks a temporary path
 * and a save path. It also drives two 500 ms timers that post clock text and elapsed time, and
 * renders a view into the temporary file on a worker thread. The permission callback in init must
 * finish before screenshot, since screenshot writes to the path chosen there. Results reach the UI
 * only through LiveData posted from timer and worker threads, and release cancels both timers,
 * disconnects the media scanner and deletes the files.
 */
package com.velrivik.roomba.device.viewModel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseViewModel;
import com.velrivik.base.utils.DensityUtil;
import com.velrivik.base.utils.PermissionsManager;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.utils.FileConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ShareViewModel extends BaseViewModel {


    /**
     * Type codes for share targets and local saving: codes 0 to 5 pair an image and a video
     * variant for each target, and 6 is local save.
     */
    public static final int TYPE_WEIBO_IMAGE = 0;
    public static final int TYPE_WEIBO_VIDEO = 1;
    public static final int TYPE_WECHAT_IMAGE = 2;
    public static final int TYPE_WECHAT_VIDEO = 3;
    public static final int TYPE_WECHATMOMENT_IMAGE = 4;
    public static final int TYPE_WECHATMOMENT_VIDEO = 5;
    public static final int TYPE_LOCAL_SAVE = 6;
    /**
     * 提供事件回调的通道
     */
    private MutableLiveData<Boolean> mSaveToLocalState = new MutableLiveData<>();
    private MutableLiveData<Integer> mShareState = new MutableLiveData<>();
    /**
     * Elapsed milliseconds since timing() started, posted every 500 ms.
     */
    private MutableLiveData<Long> mPlayerTiming = new MutableLiveData<>();
    private MutableLiveData<String> time = new MutableLiveData<>();
    private MutableLiveData<String> date = new MutableLiveData<>();
    /**
     * Receives the type passed to screenshot on success, or -1 when writing failed.
     */
    private MutableLiveData<Integer> mScreenshotValue = new MutableLiveData<>();
    private MediaScannerConnection mMediaScannerConnection;
    private String mSaveFile;
    private String mTempFile;
    private Timer mTimeDateTimer;
    private Timer mTimingTimer;
    /**
     * Start time in epoch milliseconds for the elapsed-time timer; it is 0 when stopped.
     */
    private long mStartTiming;
    private int tempType;
    /**
     * 是否已保存到本地，未保存时release会删除保存文件
     */
    private boolean isSave = false;

    public MutableLiveData<Boolean> saveToLocalState() {
        return mSaveToLocalState;
    }

    public MutableLiveData<Integer> getShareState() {
        return mShareState;
    }

    public MutableLiveData<Long> getPlayerTiming() {
        return mPlayerTiming;
    }

    public MutableLiveData<String> getTime() {
        return time;
    }

    public MutableLiveData<String> getDate() {
        return date;
    }

    public MutableLiveData<Integer> screenshotValue() {
        return mScreenshotValue;
    }

    /**
     * An empty tempManager or saveManager means a name is built here from the directory for type
     * and the current time. Type 0 gives an .mp4, types 1 and 2 give a .png in different
     * directories, and any other type leaves the path null. A non-empty argument is used as the
     * path unchanged, and nothing is set if permission is refused.
     */
    public void init(Context context, PermissionsManager manager, String tempManager, String saveManager, int type) {
        manager.requestPermissions(100, new PermissionsManager.RequestPermissionCallBack() {
            @Override
            public void onPermissionsSuccess(int requestCode) {
                // Only request code 100, the one passed to requestPermissions, sets the paths.
                if (requestCode == 100) {
                    if (TextUtils.isEmpty(tempManager)) {
                        if (type == 0) {
                            mTempFile = FileConstant.getTempVideoDir(context) + "topband_" + System.currentTimeMillis() + ".mp4";
                        } else if (type == 1) {
                            mTempFile = FileConstant.getTempPictureDir(context) + "topband_" + System.currentTimeMillis() + ".png";
                        } else if (type == 2) {
                            mTempFile = FileConstant.getTempCleanHistoryDir(context) + "topband_" + System.currentTimeMillis() + ".png";
                        }
                    } else {
                        mTempFile = tempManager;
                    }
                    if (TextUtils.isEmpty(saveManager)) {
                        if (type == 0) {
                            // This currentTimeMillis call is separate from the one used for the
                            // temporary name, so the two file names can differ.
                            mSaveFile = FileConstant.getVideoDir() + "topband_" + System.currentTimeMillis() + ".mp4";
                        } else if (type == 1) {
                            mSaveFile = FileConstant.getPictureDir() + "topband_" + System.currentTimeMillis() + ".png";
                        } else if (type == 2) {
                            mSaveFile = FileConstant.getCleanHistoryDir() + "topband_" + System.currentTimeMillis() + ".png";
                        }
                    } else {
                        mSaveFile = saveManager;
                    }
                }
            }

            @Override
            public void onPermissionsFailure(int requestCode) {

            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 时间戳转换成时间和日期文本，非播放状态下每500ms刷新一次
     */
    public void onTimeDate(Context context, long startTiming, boolean isPlayer) {
        // Returns without work while a clock timer exists; player-mode calls never create one, so
        // each of them repeats the one-off post.
        if (mTimeDateTimer == null) {
            // Both format patterns come from string resources rather than being fixed in code.
            SimpleDateFormat Time = new SimpleDateFormat(context.getString(R.string.camera_time_format));
            SimpleDateFormat Date = new SimpleDateFormat(context.getString(R.string.camera_date_format));
            if (!isPlayer) {
                mTimeDateTimer = new Timer();
                mTimeDateTimer.schedule(new TimerTask() {
                    // The task adds 500 to its own counter on each run instead of reading the wall
                    // clock, so the third run shows startTiming + 1000; late timer runs are not
                    // corrected.
                    int timing = 0;
                    // One Date is reused across runs; a Timer runs its tasks one at a time on its
                    // own thread.
                    Date d = new Date();

                    @Override
                    public void run() {
                        d.setTime(startTiming + timing);
                        time.postValue(Time.format(d));
                        date.postValue(Date.format(d));
                        timing += 500;
                    }
                }, 0, 500);
            } else {
                // In player mode the start time is shown once and does not advance.
                Date d = new Date(startTiming);
                time.postValue(Time.format(d));
                date.postValue(Date.format(d));
            }
        }
    }

    /**
     * 启动计时器
     */
    public void timing() {
        // Elapsed time is read from the wall clock on each run, so late runs still post the right
        // value; after 1.5 s the posted value is about 1500.
        mStartTiming = System.currentTimeMillis();
        // Call cancelTiming before starting again: the new Timer replaces the field, and
        // cancelTiming stops only the timer the field refers to.
        mTimingTimer = new Timer();
        mTimingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mPlayerTiming.postValue(System.currentTimeMillis() - mStartTiming);
            }
        }, 0, 500);
    }

    /**
     * 停止计时器
     */
    public void cancelTiming() {
        // The null check lets this run when no timer is active and makes repeated calls harmless.
        mStartTiming = 0;
        if (mTimingTimer != null) {
            mTimingTimer.cancel();
            mTimingTimer = null;
        }
    }

    public void share(int type) {
    }

    /**
     * 保存到本地
     */
    public void saveToLocal(Context context, int saveType) {
        showLoading(true);
        this.tempType = saveType;

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * 截屏
     */
    public void screenshot(Activity activity, View view, final int type) {
        // Loading is turned on on the calling thread; the worker turns it off with
        // showLoadingWorkThread after both success and failure.
        showLoading(true);
        // Width and height are read before the worker starts; the bitmap is scaled to the screen
        // width and the view's own height.
        final int width = DensityUtil.getScreenWidth(activity);

        final int height = view.getHeight();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    view.setDrawingCacheEnabled(true);
                    Bitmap srcBitmap = view.getDrawingCache();
                    Bitmap backgroundBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, true);
                    view.setDrawingCacheEnabled(false);
                    // mTempFile must already be set by the permission callback in init; a null
                    // path throws here and ends in the -1 post.
                    File file = new File(mTempFile);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The stream is closed in finally so a failed compress does not leave it open;
                    // PNG is lossless, so quality 90 does not change the output.
                    FileOutputStream fos = new FileOutputStream(mTempFile);
                    try {
                        backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // Success posts the caller's type, so one LiveData carries results for
                    // different screenshot types.
                    mScreenshotValue.postValue(type);
                    // The bitmap is recycled only on success; after an exception it is left to the
                    // garbage collector.
                    backgroundBitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    mScreenshotValue.postValue(-1);
                }
                // Runs after both the success and the failure path, so loading always ends.
                showLoadingWorkThread(false);
            }
        }).start();
    }


    /**
     * Each step checks for null first, so release can run even if the permission callback in init
     * never ran.
     */
    public void release() {
        cancelTiming();
        if (mMediaScannerConnection != null) {
            mMediaScannerConnection.disconnect();
            mMediaScannerConnection = null;
        }
        if (mTimeDateTimer != null) {
            mTimeDateTimer.cancel();
            mTimeDateTimer = null;
        }
        // 未获得存储权限时文件路径为空
        if (mTempFile != null) {
            File file = new File(mTempFile);
            if (file.exists()) {
                // The temporary file is deleted every time, whether or not the capture was saved.
                file.delete();
            }
        }
        if (!isSave && mSaveFile != null) {
            File file = new File(mSaveFile);
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
