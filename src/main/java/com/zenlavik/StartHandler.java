/*
 * Drives the camera start-up sequence on the handler's thread. Each message updates the status
 * text and progress bar, then starts a worker thread whose runnable sends the next message. The
 * normal path is 0, 1, 3, 4, 5 and then 6, with progress 0, 10, 30, 50 and 100. A failed connect
 * or mode refresh jumps to 2, which also ends in 6. FinishRunnable also sets the activity's
 * finishing flag, and the second of those signals finishes the activity.
 */
package com.zenlavik;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sncoia.actioncamv2.R;

class StartHandler extends Handler
{
	final StartActivity activity;

	StartHandler(final StartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
			case 6:
				// Both the connected outcome and the disconnected outcome reach this case, so the
				// result is RESULT_CANCELED either way.
				activity.setResult(Activity.RESULT_CANCELED);
				// the activity finishes on the second of two signals
				if (!activity.finishing)
				{
					activity.finishing = true;
				}
				else
				{
					activity.finish();
				}
				break;

			case 1:
				activity.statusText.setText(activity.getString(R.string.msg_camera_connecting));
				activity.progressBar.setProgress(10);
				new Thread(new CheckConnectionRunnable(this)).start();
				break;

			case 3:
				activity.statusText.setText(activity.getString(R.string.msg_camera_configuring));
				activity.progressBar.setProgress(30);
				new Thread(new CheckStatusRunnable(this)).start();
				break;

			case 4:
				activity.statusText.setText(activity.getString(R.string.msg_camera_configuring));
				activity.progressBar.setProgress(50);
				new Thread(new ConnectCameraRunnable(this)).start();
				break;

			case 2:
				activity.statusText.setText(activity.getString(R.string.msg_camera_disconnect));
				activity.progressBar.setProgress(100);
				sendEmptyMessage(6);
				break;

			case 0:
				activity.statusText.setText(activity.getString(R.string.msg_camera_configuring));
				activity.progressBar.setProgress(0);
				new Thread(new ConnectingRunnable(this)).start();
				break;

			case 5:
				activity.statusText.setText(activity.getString(R.string.msg_camera_connected));
				activity.progressBar.setProgress(100);
				sendEmptyMessage(6);
				break;
		}
	}
}
