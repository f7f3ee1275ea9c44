/*
 * Decodes a photo file for one pager page, then hands the bitmap to BitmapSetRunnable through the
 * fragment's handler. It reads the image bounds first and caps each side at 1024 before the scaled
 * decode.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlavik.library.util.BitmapUtil;

import java.io.File;

class BitmapDecodeRunnable implements Runnable {
    final MediaPagerAdapter adapter;
    final File file;
    final PageHolder holder;

    BitmapDecodeRunnable(MediaPagerAdapter mediaPagerAdapter, File file, PageHolder pageHolder) {
        this.adapter = mediaPagerAdapter;
        this.file = file;
        this.holder = pageHolder;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // pixels.
        BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Each side is capped on its own, so a 4000x3000 file asks for 1024x1024 and an 800x2000
        // file asks for 800x1024.
        if (width > 1024) {
            width = 1024;
        }
        if (height > 1024) {
            height = 1024;
        }
        Bitmap bitmap = BitmapUtil.decodeScaledBitmap(this.file.getAbsolutePath(), width, height);
        // The decoded bitmap is passed on through the handler, and BitmapSetRunnable then changes
        // the page's views.
        this.adapter.owner.handler.post(new BitmapSetRunnable(this, bitmap));
    }
}
