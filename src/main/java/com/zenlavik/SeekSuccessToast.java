/*
 * Posted by FastSeekTask after setZoom succeeds. It moves the slider to the requested step and
 * toasts the zoom worked out the same way, e.g. step 3 with maxZoom 20 shows +6.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.zenlavik.media.FileTypes;

class SeekSuccessToast implements Runnable
{
	final FastSeekTask task;
	
	SeekSuccessToast(FastSeekTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		task.handler.owner.zoomSeekBar.setProgress(task.progress);
		ToastHelper.showToast(
			task.handler.owner.getActivity(),
			"+" + (task.progress * FileTypes.maxZoom / 10),
			Toast.LENGTH_SHORT
		).show();
	}
}
