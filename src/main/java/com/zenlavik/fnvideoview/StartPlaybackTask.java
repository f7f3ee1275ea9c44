/*
 * Starts playback posted by startPlayback: with a ready surface it locks the canvas if none is
 * held, plays the mrl and seeks to the stored time; otherwise it sets pendingPlay so
 * surfaceCreated does the same.
 */
package com.zenlavik.fnvideoview;

class StartPlaybackTask implements Runnable {

    final FNVideoView view;

    StartPlaybackTask(FNVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.surfaceReady) {
            view.pendingPlay = false;
            try {
                if (view.lockedCanvas == null) {
                    view.lockedCanvas = view.surfaceHolder.lockCanvas();
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.lockedCanvas = null;
            }
            view.libVlc.playMRL(view.mrl);
            view.libVlc.setTime(view.time);
            return;
        }
        view.pendingPlay = true;
    }
}
