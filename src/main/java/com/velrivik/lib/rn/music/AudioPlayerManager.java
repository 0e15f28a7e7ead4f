/*
 * Plays local audio files through a MediaPlayer and streams waveform data to a progress callback.
 * play() either resumes the current file or, for a new path, releases the old player and prepares
 * a new one asynchronously. Once the player is prepared, initVisualizer() attaches a Visualizer to
 * its audio session and playback starts. Waveform captures then reach the ProgressCallback
 * together with the position in seconds. pause(), seek() and stop() act on the player only while
 * it is playing, and release() frees both the player and the visualizer.
 */
package com.velrivik.lib.rn.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.widget.Toast;

import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.interfaces.TSmartApi;

import java.io.File;
import java.io.IOException;

public class AudioPlayerManager implements IAudioPlayerManager {
    /**
     * Shared instance; the context passed on the first getInstance() call is the one kept.
     */
    private static AudioPlayerManager _AudioPlayerManager;
    private static final String REACT_NAME = "AudioPlayerManager";
    private MediaPlayer mediaPlayer;
    private String musicPath;
    private int threadNumber;
    private Visualizer visualizer;
    private Context mContext;
    private ProgressCallback mcallback;
    private int oldRms;

    public AudioPlayerManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads from both creating it.
     */
    public static AudioPlayerManager getInstance(Context context) {
        if (_AudioPlayerManager == null) {
            synchronized (AudioPlayerManager.class) {
                if (_AudioPlayerManager == null) {
                    _AudioPlayerManager = new AudioPlayerManager(context);
                }
            }
        }
        return _AudioPlayerManager;
    }

    /**
     * 初始化
     */
    public void init() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
    }

    private TBDevice device;


    @Override
    public void play(String path) {
        device = TSmartApi.TSmartDevice().getDeviceByDeviceId("");
        // Resumes only when the same path is requested and a player still exists. stop() nulls the
        // player, so playing the same file after stop goes through playMusic again.
        if (path.equals(musicPath) && mediaPlayer != null) {
            mediaPlayer.start();
        } else {
            playMusic(path);
        }

    }


    /**
     * musicPath is updated before the file check, so a missing file still becomes the current
     * path, with mediaPlayer left null.
     */
    private void playMusic(String path) {
        musicPath = path;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            if (!(new File(path)).exists()) {
                Toast.makeText(mContext, "文件不存在", Toast.LENGTH_LONG).show();
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        NumberRandom();
                    }
                });
                mediaPlayer.setDataSource(path);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The visualizer is attached to the prepared player's audio session right
                        // before playback starts.
                        initVisualizer();
                        mediaPlayer.start();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Visualizer.OnDataCaptureListener dataCaptureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i) {
            // Forwards data only while playing. getCurrentPosition() is in milliseconds, so 83,500
            // ms is reported as 83 seconds.
            if (mcallback != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mcallback.callback(bytes, mediaPlayer.getCurrentPosition() / 1000);
            }
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {
            float[] fft = new float[bytes.length / 2 + 1];
            fft[0] = (float) Math.abs(bytes[1]);
            int j = 1;
            // From index 2 the bytes come in real and imaginary pairs, and hypot gives each bin's
            // magnitude; for example, 3 and 4 give 5. The loop covers indices 2 to 19.
            for (int i2 = 2; i2 < 20; ) {
                fft[j] = (float) Math.hypot((double) bytes[i2], (double) bytes[i2 + 1]);
                i2 += 2;
                j++;
                fft[j] = Math.abs(fft[j]);
            }
        }
    };
    private Visualizer.MeasurementPeakRms mMeasurementPeakRms = new Visualizer.MeasurementPeakRms();

    /**
     * 用于获取音频振幅
     */
    private void initVisualizer() {
        try {
            if (visualizer != null) {
                visualizer.release();
            }
            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // Index 1 of getCaptureSizeRange() is the largest capture size the device allows.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // getMaxCaptureRate() is in milliHertz; a seventh of it sets how often captures are
            // delivered.
            int rate = Visualizer.getMaxCaptureRate() / 7;
            visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);

            // Both waveform and FFT capture are requested, feeding the two listener methods above.
            visualizer.setDataCaptureListener(dataCaptureListener, rate, true, true);
            visualizer.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks a random integer from 0 to 99 that differs from the previous value in threadNumber.
     */
    private void NumberRandom() {
        int number;
        do {
            number = (int) (Math.random() * 100);
        } while (number == threadNumber);
        threadNumber = number;
    }


    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }


    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void stop() {
        // When paused, the player is kept, so a later play() of the same path resumes from the
        // paused position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (visualizer != null) {
            visualizer.setEnabled(false);
        }
    }

    @Override
    public void seek(int seekTime) {
        // seekTime is in seconds and is converted to milliseconds. Requests made while paused or
        // stopped are ignored.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.seekTo(seekTime * 1000);
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }

    }


    public void setMcallback(ProgressCallback mcallback) {
        this.mcallback = mcallback;
    }

    interface ProgressCallback {
        void callback(byte[] thread, int time);
    }
}
