/*
 * Shows a decoded photo on its page: the image view becomes visible with the bitmap, and the busy
 * layout fades out. It reaches the holder and the adapter through the BitmapDecodeRunnable that
 * created it.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.sncoia.actioncamv2.R;

class BitmapSetRunnable implements Runnable {
    final BitmapDecodeRunnable parent;
    final Bitmap bitmap;

    BitmapSetRunnable(BitmapDecodeRunnable bitmapDecodeRunnable, Bitmap bitmap) {
        this.parent = bitmapDecodeRunnable;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A photo page starts with its image view GONE, so it has to be made visible here.
        this.parent.holder.imageView.setVisibility(View.VISIBLE);
        this.parent.holder.imageView.setImageBitmap(this.bitmap);
        // The busy layout fades out and ends up INVISIBLE, keeping its space.
        this.parent.holder.busyLayout.startAnimation(AnimationUtils.loadAnimation(this.parent.adapter.owner.getActivity(), R.anim.abc_fade_out));
        this.parent.holder.busyLayout.setVisibility(View.INVISIBLE);
    }
}
