/*
 * Runs on the looper of the thread that built it, and turns message codes from LiveFragment's
 * listeners and worker tasks into UI changes. Codes 1 to 8 switch button images, animations and
 * sounds when a capture starts or stops. Code 9 is a once-a-second recording-indicator loop, 10
 * and 11 report failures, 12 starts a zoom change, and 13 and 14 show and hide the busy overlay.
 * Code 0 is a separate one-second clock loop.
 */
package com.zenlavik;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zenlavik.library.widget.ToastHelper;
import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class UiUpdateHandler extends Handler
{
	final LiveFragment owner;
	
	UiUpdateHandler(LiveFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// Drops every message once the activity is finishing or the fragment has left it (a message
		// sent just before a replace, or by a task that outlives the screen), which also ends the
		// self-reposting 0 and 9 loops.
		if (owner.getActivity() == null || owner.getActivity().isFinishing())
			return;
		
		switch (msg.what)
		{
			// Redraws the date and time and reposts itself a second later, so one 0 keeps the
			// clock running until the activity check above ends it.
			case 0:
				Date date = Calendar.getInstance().getTime();
				String dateStr = new SimpleDateFormat("yyyy/MM/dd").format(date);
				String timeStr = new SimpleDateFormat("HH:mm:ss").format(date);
				owner.dateText.setText(dateStr);
				owner.clockText.setText(timeStr);
				sendEmptyMessageDelayed(0, 1000);
				break;
				
			// Video recording started: the button gets its recording drawable, which must be an
			// AnimationDrawable or the cast throws, and its animation starts. The 9 loop then
			// restarts and the start sound plays.
			case 1:
				owner.playButton.setImageResource(R.drawable.btn_video_recording);
				AnimationDrawable drawable_vrec_start = (AnimationDrawable) owner.playButton.getDrawable();
				if (!drawable_vrec_start.isRunning())
					drawable_vrec_start.start();
				// Removing before sending keeps a single 9 loop, even when an older 9 is still
				// queued.
				removeMessages(9);
				sendEmptyMessage(9);
				owner.soundPool.play(owner.soundIds.get("rec_start"), 1, 1, 0, 0, 1);
				break;
				
			// Recording stopped: cancels the 9 loop and resets recordSeconds to -1 so the next
			// recording fetches its count again.
			case 2:
				owner.playButton.setImageResource(R.drawable.btn_video_record);
				removeMessages(9);
				owner.recordSeconds = -1;
				owner.noStreamingText.setVisibility(View.GONE);
				// Stops the indicator's recImage animation; the button's drawable was already
				// replaced above.
				AnimationDrawable drawable_vrec_stop = (AnimationDrawable) owner.recImage.getDrawable();
				drawable_vrec_stop.stop();
				owner.recLayout.setVisibility(View.GONE);
				owner.soundPool.play(owner.soundIds.get("rec_stop"), 1, 1, 0, 0, 1);
				break;
				
			// Video timelapse started: the same steps as 1, with the timelapse drawable.
			case 3:
				owner.playButton.setImageResource(R.drawable.btn_video_timelapsing);
				AnimationDrawable drawable_vtl_start = (AnimationDrawable) owner.playButton.getDrawable();
				if (!drawable_vtl_start.isRunning())
					drawable_vtl_start.start();
				removeMessages(9);
				sendEmptyMessage(9);
				owner.soundPool.play(owner.soundIds.get("rec_start"), 1, 1, 0, 0, 1);
				break;
				
			// Video timelapse stopped: the same as 2, with the timelapse button image.
			case 4:
				owner.playButton.setImageResource(R.drawable.btn_video_timelapse);
				removeMessages(9);
				owner.recordSeconds = -1;
				owner.noStreamingText.setVisibility(View.GONE);
				AnimationDrawable drawable_vtl_stop = (AnimationDrawable) owner.recImage.getDrawable();
				drawable_vtl_stop.stop();
				owner.recLayout.setVisibility(View.GONE);
				owner.soundPool.play(owner.soundIds.get("rec_stop"), 1, 1, 0, 0, 1);
				break;
				
			// Sent after a single photo capture succeeds.
			case 5:
				owner.soundPool.play(owner.soundIds.get("shutter"), 1, 1, 0, 0, 1);
				break;
				
			// Sent by StopRecordTask after it stops a capture.
			case 6:
				owner.soundPool.play(owner.soundIds.get("rec_stop"), 1, 1, 0, 0, 1);
				break;
				
			// Photo timelapse started: like 1 and 3 but without a sound.
			case 7:
				owner.playButton.setImageResource(R.drawable.btn_photo_timelapsing);
				AnimationDrawable drawable_ptl_start = (AnimationDrawable) owner.playButton.getDrawable();
				if (!drawable_ptl_start.isRunning())
					drawable_ptl_start.start();
				removeMessages(9);
				sendEmptyMessage(9);
				break;
				
			// Photo timelapse stopped: like 4 but silent.
			case 8:
				owner.playButton.setImageResource(R.drawable.btn_photo_timelapse);
				removeMessages(9);
				owner.recordSeconds = -1;
				owner.noStreamingText.setVisibility(View.GONE);
				AnimationDrawable drawable_ptl_stop = (AnimationDrawable) owner.recImage.getDrawable();
				drawable_ptl_stop.stop();
				owner.recLayout.setVisibility(View.GONE);
				break;
				
			// While recording or capturing, it redraws the indicator and reposts itself a second
			// later. Once neither holds, it hides the indicator and does not repost, so only a new
			// start message restarts it.
			case 9:
				if (CameraState.isRecording(false))
				{
					// Video timelapse shows no elapsed time; flipping the label's visibility every
					// second makes it blink.
					if (FileTypes.videoTimelapse != null && !FileTypes.videoTimelapse.equals("off"))
					{
						owner.recText.setVisibility(View.GONE);
						owner.recTimeText.setText(owner.getString(R.string.title_camera_video_timelapse));
						owner.recTimeText.setVisibility(owner.recTimeText.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
						owner.noStreamingText.setVisibility(View.VISIBLE);
					}
					else
					{
						// A count of -1 means unknown. RecordCounterTask fetches it and sends 9
						// again, and the break skips the repost, so no second loop starts.
						// Otherwise it shows formatDuration(59), for example, and stores 60 for
						// the next tick.
						if (owner.recordSeconds <= -1)
						{
							new Thread(new RecordCounterTask(this)).start();
							break;
						}
						else
						{
							owner.recText.setText("REC");
							owner.recText.setVisibility(View.VISIBLE);
							owner.recTimeText.setText(owner.formatDuration(owner.recordSeconds));
							owner.recTimeText.setVisibility(View.VISIBLE);
							owner.recordSeconds++;
							owner.noStreamingText.setVisibility(View.GONE);
						}
					}
					
					AnimationDrawable drawable_record = (AnimationDrawable) owner.recImage.getDrawable();
					if (!drawable_record.isRunning())
						drawable_record.start();
					
					owner.recLayout.setVisibility(View.VISIBLE);
					sendEmptyMessageDelayed(9, 1000);
				}
				else if (CameraState.isCapturing(false))
				{
					// Photo timelapse has no counter; its label blinks the same way.
					owner.recText.setVisibility(View.GONE);
					owner.recTimeText.setText(owner.getString(R.string.title_camera_photo_timelapse));
					owner.recTimeText.setVisibility(owner.recTimeText.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
					owner.noStreamingText.setVisibility(View.VISIBLE);
					
					AnimationDrawable drawable_record = (AnimationDrawable) owner.recImage.getDrawable();
					if (!drawable_record.isRunning())
						drawable_record.start();
					
					owner.recLayout.setVisibility(View.VISIBLE);
					sendEmptyMessageDelayed(9, 1000);
				}
				else
				{
					owner.recordSeconds = -1;
					owner.noStreamingText.setVisibility(View.GONE);
					AnimationDrawable drawable_stop = (AnimationDrawable) owner.recImage.getDrawable();
					drawable_stop.stop();
					owner.recLayout.setVisibility(View.GONE);
				}
				break;
				
			// Sent by the capture tasks when the camera returns -17.
			case 10:
				ToastHelper.showToast(
					owner.getActivity(),
					owner.getString(R.string.msg_no_more_space),
					Toast.LENGTH_SHORT
				).show();
				break;
				
			// A camera command failed. It rolls back whichever of recording or capturing
			// CameraState reports, and always shows the known-error toast. After a failed
			// stopRecording the task leaves the recording flag set, and this case clears it.
			case 11:
				if (CameraState.isRecording(false))
				{
					// captureMode follows the state that failed: 0 for recording here, 1 for
					// capturing below.
					owner.captureMode = 0;
					
					if (FileTypes.videoTimelapse != null && !FileTypes.videoTimelapse.equals("off"))
						owner.playButton.setImageResource(R.drawable.btn_video_timelapse);
					else
						owner.playButton.setImageResource(R.drawable.btn_video_record);
					
					CameraState.setRecording(false);
					removeMessages(9);
					owner.recordSeconds = -1;
					owner.noStreamingText.setVisibility(View.GONE);
					AnimationDrawable drawable = (AnimationDrawable) owner.recImage.getDrawable();
					drawable.stop();
					owner.recLayout.setVisibility(View.GONE);
					owner.videoModeButton.setImageResource(R.drawable.btn_recorder_selected);
					owner.photoModeButton.setImageResource(R.drawable.btn_camera_not_selected);
				}
				else if (CameraState.isCapturing(false))
				{
					owner.captureMode = 1;
					owner.playButton.setImageResource(R.drawable.btn_photo_timelapse);
					CameraState.setCapturing(false);
					removeMessages(9);
					owner.recordSeconds = -1;
					owner.noStreamingText.setVisibility(View.GONE);
					AnimationDrawable drawable = (AnimationDrawable) owner.recImage.getDrawable();
					drawable.stop();
					owner.recLayout.setVisibility(View.GONE);
					owner.videoModeButton.setImageResource(R.drawable.btn_recorder_not_selected);
					owner.photoModeButton.setImageResource(R.drawable.btn_camera_selected);
				}
				ToastHelper.showToast(
					owner.getActivity(),
					owner.getString(R.string.msg_known_error),
					Toast.LENGTH_SHORT
				).show();
				break;
				
			// A missing progress, read as the default -1, is ignored; otherwise FastSeekTask sets
			// the zoom off the UI thread.
			case 12:
				Bundle data = msg.getData();
				int progress = data.getInt("progress", -1);
				if (progress != -1)
				{
					new Thread(new FastSeekTask(this, progress)).start();
				}
				break;
				
			// The overlay fades in only while the live screen is active and it is not yet visible,
			// so a repeated 13 does not restart the animation.
			case 13:
				if (LiveFragment.isLiveActive() && owner.busyLayout.getVisibility() != View.VISIBLE)
				{
					owner.busyLayout.setVisibility(View.VISIBLE);
					owner.busyLayout.startAnimation(AnimationUtils.loadAnimation(
						owner.getActivity(), R.anim.abc_fade_in
					));
				}
				break;
				
			// Marks the camera ready in every case; only the fade-out depends on the checks below.
			case 14:
				CameraState.setReady(true);
				if (LiveFragment.isLiveActive() && owner.busyLayout.getVisibility() == View.VISIBLE)
				{
					owner.busyLayout.startAnimation(AnimationUtils.loadAnimation(
						owner.getActivity(), R.anim.abc_fade_out)
					);
					owner.busyLayout.setVisibility(View.GONE);
				}
				break;
		}
	}
}
