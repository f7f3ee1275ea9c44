/*
 * Handles a zoom-in click just as the zoom-out button does, raising the slider value by one and
 * sending it as message 12.
 */
package com.zenlavik;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zenlavik.media.CameraState;

class IncreaseProgressClickListener implements View.OnClickListener
{
	final LiveFragment owner;
	
	IncreaseProgressClickListener(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (CameraState.isReady(true) && CameraState.checkDownloadReady(true))
		{
			// The slider moves only when a seek succeeds, so clicks made before a seek finishes
			// all start from the same value, e.g. 4 gives 5 each time.
			int progress = owner.zoomSeekBar.getProgress();
			// Clamps at 10; FastSeekTask treats progress as tenths of maxZoom.
			if (progress < 10)
				progress++;
			Bundle b = new Bundle();
			b.putInt("progress", progress);
			Message msg = new Message();
			msg.what = 12;
			msg.setData(b);
			owner.uiHandler.removeMessages(12);
			owner.uiHandler.sendMessage(msg);
		}
	}
}
