package com.zenlavik;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.sncoia.actioncamv2.R;

class BitmapDisplayTask implements Runnable {
	final BitmapLoadTask loadTask;
	final Bitmap bitmap;

	BitmapDisplayTask(BitmapLoadTask loadTask,
			Bitmap bitmap) {
		this.loadTask = loadTask;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Decoding may finish after the page is resolved. The bitmap is applied only while
		// isVisible() holds and the busy layout is still visible, so a page already showing an
		// error text is left alone.
		if ((this.loadTask.fragment.isVisible())
				&& (this.loadTask.holder.busyLayout.getVisibility() == View.VISIBLE)) {
			this.loadTask.holder.imageView.setVisibility(View.VISIBLE);
			this.loadTask.holder.imageView.setImageBitmap(this.bitmap);
			this.loadTask.holder.busyLayout.startAnimation(AnimationUtils
					.loadAnimation(this.loadTask.fragment.context, R.anim.abc_fade_out));
			this.loadTask.holder.busyLayout.setVisibility(View.INVISIBLE);
		}
	}
}
