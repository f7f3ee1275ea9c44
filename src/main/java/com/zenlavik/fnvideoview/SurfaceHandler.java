/*
 * Handler for FNVideoView's messages: 0 recomputes the layout and 1 releases the canvas held since
 * playback start; other values do nothing.
 */
package com.zenlavik.fnvideoview;

import android.os.Handler;
import android.os.Message;

class SurfaceHandler extends Handler {

    final FNVideoView view;

    SurfaceHandler(FNVideoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.view.updateLayout();
                break;
            case 1:
                // The canvas is posted only while the surface still exists; the reference is
                // dropped either way so the next start locks a fresh one.
                if (this.view.lockedCanvas != null) {
                    if (this.view.surfaceReady) {
                        try {
                            this.view.surfaceHolder.unlockCanvasAndPost(this.view.lockedCanvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.view.lockedCanvas = null;
                }
            default:
                break;
        }
    }
}
