/*
 * Turns user drags on the zoom seek bar into a delayed message 12 on the fragment's handler that
 * carries the progress. When the camera is not ready, the bar snaps back to the current zoom.
 */
package com.zenlavik;

import android.os.Bundle;
import android.os.Message;
import android.widget.SeekBar;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;

class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
	final LiveFragment fragment;

	ZoomSeekListener(LiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic setProgress calls, such as those in refreshUi, arrive with fromUser false,
		// so they never send a zoom request.
		if (fromUser) {
			if (CameraState.isReady(true) && CameraState.checkDownloadReady(true)) {
				// Delay 300ms to setup new zoom value
				Bundle bundle = new Bundle();
				bundle.putInt("progress", progress);
				Message msg = new Message();
				msg.what = 12;
				msg.setData(bundle);
				// Removing the pending message debounces the drag. If the user moves through 2, 3
				// and 4 within 300 ms, only 4 is sent.
				fragment.uiHandler.removeMessages(12);
				fragment.uiHandler.sendMessageDelayed(msg, 300);
			} else {
				// Uses the same formula as refreshUi. The bar is visible only when maxZoom > 0,
				// which keeps this division from being by zero.
				fragment.zoomSeekBar.setProgress(FileTypes.currentZoom * 10 / FileTypes.maxZoom);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
