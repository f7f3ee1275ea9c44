/*
 * Playback callbacks from FNVideoView; end and error call onEnded or onError instead of onStop.
 */
package com.zenlavik.fnvideoview;

public interface VideoViewListener {

    void onPlay(FNVideoView video);

    void onProgress(FNVideoView video, long time, long length);

    void onPause(FNVideoView video);

    void onStop(FNVideoView video);

    void onEnded(FNVideoView video);

    void onError(FNVideoView video);
}
