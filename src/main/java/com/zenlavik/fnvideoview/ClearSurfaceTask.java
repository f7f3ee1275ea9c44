/*
 * Paints this view's surface black in one lock, draw and post cycle, run on the view's handler by
 * clearDraw. When the surface can't be locked, lockCanvas gives null and nothing is drawn; any
 * exception is logged and dropped.
 */
package com.zenlavik.fnvideoview;

import android.graphics.Canvas;
import android.graphics.Color;

class ClearSurfaceTask implements Runnable {

    final FNVideoView view;

    ClearSurfaceTask(FNVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Canvas canvas = view.surfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                view.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
