/*
 * Drives the camera connection progress on the handler's thread, one step per message code. Each
 * step updates the status line and progress bar, then starts a worker that sends the next code or
 * schedules a timeout check. Code 0 (10%) arms the 5 s Wi-Fi switch timeout. Code 1 (30%) leads to
 * 2 (40%), whose connect attempt yields 4 or 3. Code 4 (50%) yields 5 or 3, and 5 (70%) loads
 * settings and yields 6. Codes 3 and 6 both end at 100% and clear switching.
 */
package com.zenlavik;

import android.os.Handler;
import android.os.Message;

import com.zenlavik.library.widget.SingleDialogBuilder;
import com.sncoia.actioncamv2.R;

class StatusHandler extends Handler {
	final MainActivity activity;

	StatusHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.activity.secondLineText.setText(this.activity
					.getString(R.string.msg_wifi_switching));
			this.activity.progressBar.setProgress(10);
			postDelayed(new WifiSwitchTimeoutTask(this), 5000L);
			break;
		case 1:
			this.activity.secondLineText.setText(this.activity
					.getString(R.string.msg_camera_configuring));
			this.activity.progressBar.setProgress(30);
			new Thread(new CameraConfigTask(this)).start();
			break;
		case 2:
			this.activity.secondLineText.setText(this.activity
					.getString(R.string.msg_camera_connecting));
			this.activity.progressBar.setProgress(40);
			new Thread(new CameraConnectTask(this)).start();
			break;
		case 4:
			this.activity.secondLineText.setText(this.activity
					.getString(R.string.msg_camera_configuring));
			this.activity.progressBar.setProgress(50);
			new Thread(new CameraConfigCheckTask(this)).start();
			break;
		
		case 5:
			this.activity.secondLineText.setText(this.activity
					.getString(R.string.msg_camera_configuring));
			this.activity.progressBar.setProgress(70);
			new Thread(new CameraInitTask(this)).start();
			break;
		case 3:
			this.activity.secondLineText.setText(this.activity
					.getString(R.string.msg_camera_disconnect));
			this.activity.progressBar.setProgress(100);
			this.activity.switching = false;
			// DisconnectTimeoutTask runs 2 s later and dismisses the dialog only if no new switch
			// has begun.
			postDelayed(new DisconnectTimeoutTask(this), 2000L);
			break;
		case 6:
			this.activity.secondLineText.setText(this.activity
					.getString(R.string.msg_camera_connected));
			this.activity.progressBar.setProgress(100);
			this.activity.switching = false;
			SideMenuFragment.closeMenu();
			SingleDialogBuilder.dismissCurrent();
			break;
		default:
			break;
		}
	}
}
