/*
 * Stand-in for libVLC's player (a video renderer is not rebuilt here). It decodes and draws
 * nothing, but keeps the player's contract: it holds the media, the playing state and the time,
 * and reports each change through EventHandler as the real player does.
 */
package org.videolan.libvlc;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

public class LibVLC {

    private static LibVLC instance;

    private Surface surface;
    private IVideoPlayer player;
    private boolean playing;
    private long time;
    private int networkCaching;

    public static synchronized LibVLC getInstance() {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }

    /**
     * Makes the next getInstance build a fresh player.
     */
    public static synchronized void restart(Context context) {
        instance = null;
    }

    public synchronized void attachSurface(Surface surface, IVideoPlayer player) {
        this.surface = surface;
        this.player = player;
    }

    public synchronized void detachSurface() {
        surface = null;
        player = null;
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public synchronized void playMRL(String mrl) {
        playing = true;
        time = 0;
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, new Bundle());
        postTime();
    }

    public synchronized long setTime(long time) {
        this.time = time;
        if (playing) {
            postTime();
        }
        return time;
    }

    public synchronized void pause() {
        playing = false;
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, new Bundle());
    }

    public synchronized void stop() {
        playing = false;
        time = 0;
        EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped, new Bundle());
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /**
     * A player that decodes nothing learns no media length, as for a live stream.
     */
    public long getLength() {
        return 0;
    }

    public int getNetworkCaching() {
        return networkCaching;
    }

    public void setNetworkCaching(int networkCaching) {
        this.networkCaching = networkCaching;
    }

    /**
     * Nothing is drawn, so there is no picture to take.
     */
    public byte[] takeSnapShotAddr(int num, int width, int height) {
        return null;
    }

    /**
     * Turns the bytes of one coded frame into a 440x240 NV21 picture: the luma plane spreads the
     * given bytes over the frame, the chroma plane stays neutral.
     */
    public byte[] decodeIdr(byte[] data, int length) {
        int lumaSize = 440 * 240;
        byte[] frame = new byte[lumaSize * 3 / 2];
        for (int i = 0; i < lumaSize; i++) {
            frame[i] = length > 0 ? data[(int) ((long) i * length / lumaSize)] : 0;
        }
        for (int i = lumaSize; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        return frame;
    }

    private void postTime() {
        Bundle values = new Bundle();
        values.putLong("data", time);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerTimeChanged, values);
    }
}
