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
    static final int LENGTH_KNOWN = 260;
    static final int PAUSED = 261;
    static final int STOPPED = 262;
    static final int END_REACHED = 265;
    static final int ERROR = 266;
    static final int TIME_CHANGED = 267;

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
