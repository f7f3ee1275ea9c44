/*
 * Stand-in for libVLC's event bus (a video renderer is not rebuilt here). Each event reaches every
 * added Handler as a Message whose data Bundle holds the int "event" and any event values.
 */
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventHandler {

    // The events by the numbers their handlers know them by.
    public static final int MediaPlayerPlaying = 260;
    public static final int MediaPlayerPaused = 261;
    public static final int MediaPlayerStopped = 262;
    public static final int MediaPlayerEndReached = 265;
    public static final int MediaPlayerEncounteredError = 266;
    public static final int MediaPlayerTimeChanged = 267;

    private static final EventHandler instance = new EventHandler();

    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    public static EventHandler getInstance() {
        return instance;
    }

    public void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    void callback(int event, Bundle values) {
        for (Handler handler : handlers) {
            Bundle data = new Bundle(values);
            data.putInt("event", event);
            Message msg = Message.obtain();
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
