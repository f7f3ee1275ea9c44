/*
 * Stand-in for libVLC's player (a video renderer is not rebuilt here). It decodes and draws
 * nothing, but keeps the player's contract: it asks the stream's RTSP server for the media
 * (DESCRIBE, whose SDP range gives the length; none for a live stream), then plays it on a clock
 * until its end, and reports each change through EventHandler as the real player does.
 */
package org.videolan.libvlc;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class LibVLC {

    private static LibVLC instance;

    private boolean playing;
    /** Counts plays and stops, so a play's clock ends at the next of either. */
    private int plays;
    private long time;
    private long length;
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

    /** Nothing is drawn, so the surface is not kept. */
    public void attachSurface(Surface surface, IVideoPlayer player) {
    }

    public void detachSurface() {
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public synchronized void playMRL(String mrl) {
        playing = false;
        int play = ++plays;
        time = 0;
        length = 0;
        new Thread(() -> play(mrl, play), "libvlc-player").start();
    }

    /** Opens the media, then lets its time run until it ends or another call ends it. */
    private void play(String mrl, int play) {
        long range;
        try {
            range = describe(mrl);
        } catch (IOException e) {
            range = -1;
        }
        synchronized (this) {
            if (play != plays) {
                return;
            }
            if (range < 0) {
                EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, new Bundle());
                return;
            }
            length = range;
            playing = true;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, new Bundle());
            postTime();
        }
        while (true) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (play != plays || !playing) {
                    return;
                }
                time += 250;
                if (length > 0 && time >= length) {
                    time = length;
                    postTime();
                    playing = false;
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, new Bundle());
                    return;
                }
                postTime();
            }
        }
    }

    /**
     * The length in ms that the server's DESCRIBE answer gives for the media, 0 for a live stream;
     * -1 when the server has no such media.
     */
    private static long describe(String mrl) throws IOException {
        URI uri = URI.create(mrl);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), 2000);
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            out.write(("DESCRIBE " + mrl + " RTSP/1.0\r\nCSeq: 1\r\nAccept: application/sdp\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            if (!in.readLine().split(" ")[1].equals("200")) {
                return -1;
            }
            int size = 0;
            for (String header = in.readLine(); !header.isEmpty(); header = in.readLine()) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    size = Integer.parseInt(header.substring(15).trim());
                }
            }
            char[] body = new char[size];
            for (int read = 0; read < size; ) {
                read += in.read(body, read, size - read);
            }
            for (String line : new String(body).split("\r\n")) {
                if (line.startsWith("a=range:npt=")) {
                    String end = line.substring(line.indexOf('-') + 1).trim();
                    return end.isEmpty() ? 0 : (long) (Double.parseDouble(end) * 1000);
                }
            }
            return 0;
        }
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
        plays++;
        time = 0;
        EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped, new Bundle());
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized long getLength() {
        return length;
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
