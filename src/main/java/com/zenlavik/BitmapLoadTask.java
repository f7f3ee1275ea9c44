/*
 * Decodes an image file on a worker thread and hands the result to the screen. A bounds-only pass
 * reads the size, each side is capped at 1024 for the scaled decode, and BitmapDisplayTask is
 * posted through the fragment's handler.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlavik.library.util.BitmapUtil;

import java.io.File;

final class BitmapLoadTask implements Runnable {
	final File file;
	final PreviewFragment fragment;
	final PageHolder holder;

	BitmapLoadTask(File file,
			PreviewFragment fragment, PageHolder holder) {
		this.file = file;
		this.fragment = fragment;

		this.holder = holder;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
		int width = options.outWidth;
		int height = options.outHeight;
		// A 4000x3000 photo requests 1024x1024, while an 800x600 one passes unchanged.
		Bitmap bitmap = BitmapUtil.decodeScaledBitmap(
				this.file.getAbsolutePath(), width > 1024 ? 1024 : width,
				height > 1024 ? 1024 : height);
		 this.fragment.handler.post(new BitmapDisplayTask(this, bitmap));
	}
}
