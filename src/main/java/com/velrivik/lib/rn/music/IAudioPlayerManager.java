/*
 * Playback controls implemented by AudioPlayerManager, where seek takes seconds.
 */
package com.velrivik.lib.rn.music;

public interface IAudioPlayerManager {
    void play(String path);

    void release();

    void pause();

    void stop();

    void seek(int seekTime);
}
