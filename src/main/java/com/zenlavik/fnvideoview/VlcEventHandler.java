/*
 * Handler that receives VLC player events, each as a Bundle whose "event" int names the kind, and
 * applies them to one FNVideoView. Each change to a new state sets state, sends message 1 to
 * release the held canvas and notifies the controller, then the listener; a repeated event for the
 * state already held is ignored. Time updates are applied on every event, and the playing event
 * only reads the length.
 */
package com.zenlavik.fnvideoview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.videolan.libvlc.EventHandler;

class VlcEventHandler extends Handler {

    final FNVideoView view;

    VlcEventHandler(FNVideoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Events for a view that no longer owns the player are dropped.
        if (view.isActiveView()) {
            Bundle bundle = msg.getData();
            switch (bundle.getInt("event")) {
                case EventHandler.MediaPlayerTimeChanged:
                    // The first time update after any other state counts as playback starting: it
                    // also shows the controller, calls onPlay and starts the logcat watcher.
                    if (view.state != 1) {
                        view.state = 1;
                        view.handler.sendEmptyMessage(1);
                        if (view.controller != null) {
                            view.controller.show();
                        }
                        if (view.listener != null) {
                            view.listener.onPlay(view);
                        }
                        FNVideoView.startLogcatWatcher();
                    }
                    // Every time update stores the position from "data" and reports it with the
                    // current length; before the playing event sets length, length 0 with time
                    // above 0 makes the controller show Live.
                    view.time = bundle.getLong("data");
                    if (view.controller != null) {
                        view.controller.setTimes(view.time, view.length);
                    }
                    if (view.listener != null) {
                        view.listener.onProgress(view, view.time, view.length);
                        break;
                    }
                    break;
                case EventHandler.MediaPlayerPaused:
                    if (view.state != 2) {
                        view.state = 2;
                        view.handler.sendEmptyMessage(1);
                        if (view.controller != null) {
                            view.controller.onPaused();
                        }
                        if (view.listener != null) {
                            view.listener.onPause(view);
                            break;
                        }
                        break;
                    }
                    break;
                case EventHandler.MediaPlayerEndReached:
                    // End and error both stop the view and reset time to 0; they differ only in
                    // the listener call, onEnded or onError.
                    if (view.state != 3) {
                        view.state = 3;
                        view.handler.sendEmptyMessage(1);
                        view.time = 0;
                        if (view.controller != null) {
                            view.controller.onStopped();
                        }
                        if (view.listener != null) {
                            view.listener.onEnded(view);
                            break;
                        }
                        break;
                    }
                    break;
                case EventHandler.MediaPlayerEncounteredError:
                    if (view.state != 3) {
                        view.state = 3;
                        view.handler.sendEmptyMessage(1);
                        view.time = 0;
                        if (view.controller != null) {
                            view.controller.onStopped();
                        }
                        if (view.listener != null) {
                            view.listener.onError(view);
                            break;
                        }
                        break;
                    }
                    break;
                case EventHandler.MediaPlayerStopped:
                    // A stopped event in the starting state is ignored; FNVideoView.stop sets
                    // state 1 beforehand so its own request still stops the view.
                    if (view.state != 3 && view.state != 0) {
                        view.state = 3;
                        view.handler.sendEmptyMessage(1);
                        view.time = 0;
                        if (view.controller != null) {
                            view.controller.onStopped();
                        }
                        if (view.listener != null) {
                            view.listener.onStop(view);
                            break;
                        }
                        break;
                    }
                    break;
                case EventHandler.MediaPlayerPlaying: {
                    // The media length is available now. It is read from the player, not from the
                    // event data.
                    view.length = view.libVlc.getLength();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
