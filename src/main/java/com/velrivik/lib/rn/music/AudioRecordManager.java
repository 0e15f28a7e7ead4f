/*
 * Measures microphone loudness in decibels on a background thread and passes each reading to a
 * VolumeCallback. getNoiseLevel() calls init() to create a fresh lock object and AudioRecord. It
 * then starts a thread that reads PCM samples in a loop, converts each buffer's mean square to
 * decibels and waits about 100 ms between reads. stop() clears the running flag, after which the
 * thread ends and releases its recorder.
 */
package com.velrivik.lib.rn.music;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class AudioRecordManager {
    private static final String TAG = "AudioRecord";
    private static AudioRecordManager _AudioRecordManager;
    /**
     * Set while a measuring thread runs; getNoiseLevel() returns early while it is true.
     */
    volatile boolean isGetVoiceRun;
    //采样率
    final static int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * Smallest buffer the device accepts for 8 kHz, default channel, 16-bit PCM. The same number
     * sizes the short array read on each pass.
     */
    final static int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Replaced by each init(). A thread keeps looping only while its own lock is still the current
     * one, so a newer init() ends an older thread.
     */
    volatile Object mLock;
    AudioRecord mAudioRecord;
    private ReactContext mContext;

    public AudioRecordManager(ReactContext mContext) {
        this.mContext = mContext;
    }

    public static AudioRecordManager getInstance(ReactContext context) {
        if (_AudioRecordManager == null) {
            synchronized (AudioPlayerManager.class) {
                if (_AudioRecordManager == null) {
                    _AudioRecordManager = new AudioRecordManager(context);
                }
            }
        }
        return _AudioRecordManager;
    }

    public void getNoiseLevel(VolumeCallback callback, int interval) {
        if (isGetVoiceRun) {
            Log.e(TAG, "还在录着呢");
            return;
        }
        init();
        final AudioRecord record = mAudioRecord;
        final Object lock = mLock;
        // If the recorder did not initialise, it is released and the flag stays false, so a later
        // call can try again.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e("sound", "mAudioRecord初始化失败");
            record.release();
            mAudioRecord = null;
            return;
        }
        isGetVoiceRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                int r = 0;
                List<Double> dbList = new ArrayList<>();
                while (isGetVoiceRun && lock == mLock) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    long v = 0;
                    r = record.read(buffer, 0, BUFFER_SIZE);
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < r; i++) {
                        // Sum of squared samples, whose mean is the signal power. For example,
                        // samples all at 100 give a mean of 10,000, and 10 * log10(10,000) = 40
                        // dB.
                        v += buffer[i] * buffer[i];
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    double mean = r > 0 ? v / (double) r : 0;
                    // Silent or empty reads give a mean of 0 and are skipped, since log10(0) would
                    // be negative infinity.
                    if (mean != 0) {
                        double volume = 10 * Math.log10(mean);
                        dbList.add(volume);
                        Log.d(TAG, "分贝值:" + (volume));
                    }
                    // The list is handed over, on the recording thread, as soon as it holds one
                    // value and is then cleared, so the callback gets one reading per pass.
                    if (dbList.size() == 1) {
                        callback.callback(dbList);
                        dbList.clear();
                    }
                    synchronized (lock) {
                        try {
                            // The timed wait pauses roughly 100 ms between reads.
                            lock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                record.stop();
                record.release();
                // Clears the field only if no newer init() has replaced it, so an old thread that
                // is ending cannot discard a newer recorder.
                if (mAudioRecord == record) {
                    mAudioRecord = null;
                }
            }
        }).start();
    }

    public void stop() {
        isGetVoiceRun = false;
    }

    //发送事件到rn
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableArray params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public void init() {
        mLock = new Object();
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT,
                BUFFER_SIZE);
    }

    interface VolumeCallback {
        void callback(List<Double> db);
    }
}
