/*
 * Fetches the record time off the UI thread and clamps a negative result to 0. The message 9 sent
 * again then shows the count instead of starting another fetch.
 */
package com.zenlavik;

import com.zenlavik.media.RemoteCameraApi;

class RecordCounterTask implements Runnable
{
	final UiUpdateHandler handler;
	
	RecordCounterTask(UiUpdateHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		handler.owner.recordSeconds = RemoteCameraApi.getRecordTime();
		handler.owner.recordSeconds = handler.owner.recordSeconds < 0 ? 0 : handler.owner.recordSeconds;
		handler.removeMessages(9);
		handler.sendEmptyMessage(9);
	}
}
