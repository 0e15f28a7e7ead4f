package com.velrivik.lib.rn.music;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.velrivik.lib.rn.IReactModule;

/**
 * The panel's music module: the shared player is made with the module and released with it, and so is the
 * noise-level recorder.
 */
public class RNMusicPage extends ReactContextBaseJavaModule implements IReactModule {
    private final ReactApplicationContext mContext;

    public RNMusicPage(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNMusicPage";
    }

    @Override
    public void init(Context context) {
        AudioPlayerManager.getInstance(context).init();
    }

    @Override
    public void release() {
        AudioPlayerManager.getInstance(mContext).release();
        AudioRecordManager.getInstance(mContext).stop();
    }
}
