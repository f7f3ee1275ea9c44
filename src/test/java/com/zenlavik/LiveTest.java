/*
 * Drives the live screen against a camera double and asserts on the double's status, the static
 * state in CameraState and FileTypes, the views of the live fragment, and the toasts. Most steps
 * click a view and then poll with host.waitFor until the app and the camera double agree, because
 * commands finish asynchronously. The tests cover switching between photo and video mode,
 * recording, photos, timelapses, bursts, zoom, the settings dialogs, notifications from the
 * camera, losing and regaining the connection, and the double back press. Helpers such as
 * captureMode and theCameraGoesAway bundle steps that several tests share.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LiveTest extends AppTest {

	File media() {
		// Tests count the entries of this folder before and after a capture to see how many files
		// the camera wrote.
		return new File(card, "DCIM/100MEDIA");
	}

	@Test
	public void photoAndVideoModesShowTheirSettingsAndAreKept() throws Exception {
		launch(2);
		assertEquals("30p", text(R.id.fragment_live_txt_resolution));

		click(R.id.fragment_live_img_photo);
		// The default passed to getInt is the opposite mode, so the check cannot pass unless the
		// value was really stored; 1 means photo here and 0 means video.
		assertEquals(1, FileTypes.prefs.getInt("live_mode", 0));
		assertEquals("12M", text(R.id.fragment_live_txt_resolution));
		assertEquals("4000x3000", text(R.id.fragment_live_txt_resolution_size));

		click(R.id.fragment_live_img_video);
		assertEquals(0, FileTypes.prefs.getInt("live_mode", 1));
		assertEquals("1920x1080", text(R.id.fragment_live_txt_resolution_size));
		assertEquals("off", text(R.id.fragment_live_txt_timelapse));
	}

	@Test
	public void recordingRunsItsTimerAndItsFileShowsOnTheLiveScreen() throws Exception {
		launch(2);
		click(R.id.fragment_live_img_play);
		// Both conditions are polled together, because the recording state and the recording
		// layout change at different moments.
		host.waitFor(() -> CameraState.isRecording(false) && live().recLayout.isShown());
		assertEquals("record", host.camera.getStatus());
		// While recording, the play button shows an AnimationDrawable that is running.
		assertTrue(((AnimationDrawable) live().playButton.getDrawable()).isRunning());
		assertTrue(shadowOf(live().soundPool).wasResourcePlayed(R.raw.rec_start));
		// The timer must move off "00:00:00", which proves it is counting and not just shown.
		host.waitFor(() -> text(R.id.fragment_live_txt_rec).equals("REC") && !text(R.id.fragment_live_txt_rec_time).equals("00:00:00"));

		// The second press is made only after the camera state reports ready again.
		host.waitFor(() -> CameraState.isReady(false));
		click(R.id.fragment_live_img_play);
		// lastFile is set only after the stop, and its name must match a file the camera wrote to
		// the card.
		host.waitFor(() -> !CameraState.isRecording(false) && FileTypes.lastFile != null && live().thumbImage.isShown());
		assertEquals("vf", host.camera.getStatus());
		assertTrue(new File(media(), FileTypes.lastFile.name).exists());
		assertTrue(shadowOf(live().soundPool).wasResourcePlayed(R.raw.rec_stop));
		assertFalse(live().recLayout.isShown());
	}

	@Test
	public void theFirstKindRecordsToo() throws Exception {
		launch(1);
		click(R.id.fragment_live_img_play);
		host.waitFor(() -> CameraState.isRecording(false));
		assertEquals("record", host.camera.getStatus());
		host.waitFor(() -> CameraState.isReady(false));
		click(R.id.fragment_live_img_play);
		host.waitFor(() -> !CameraState.isRecording(false));
		assertEquals("vf", host.camera.getStatus());
	}

	@Test
	public void aFullCardRefusesToRecord() throws Exception {
		launch(2);
		// With the capacity lowered, a press on record gives the no-space toast and leaves the
		// camera not recording.
		host.camera.setCapacity(1);
		click(R.id.fragment_live_img_play);
		host.waitFor(() -> activity.getString(R.string.msg_no_more_space).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(CameraState.isRecording(false));
	}

	@Test
	public void aPhotoPlaysTheShutterAndItsThumbnailShows() throws Exception {
		launch(2);
		click(R.id.fragment_live_img_photo);
		// The count is taken after switching to photo mode, so exactly one new file is expected
		// from the shot.
		int before = media().list().length;
		click(R.id.fragment_live_img_play);
		host.waitFor(() -> FileTypes.lastFile != null && live().thumbImage.isShown());
		assertEquals(before + 1, media().list().length);
		assertTrue(FileTypes.lastFile.name.endsWith(".JPG"));
		assertTrue(shadowOf(live().soundPool).wasResourcePlayed(R.raw.shutter));
		assertEquals(View.VISIBLE, live().thumbImage.getVisibility());
	}

	/** Sets the capture mode through the side menu. */
	void captureMode(int index) {
		// The capture mode row sits behind the option button's side menu.
		click(R.id.fragment_live_img_option);
		menu(R.string.title_camera_capture_mode);
		// The option text is read before choosing, so the wait can compare it with what FileTypes
		// reports afterwards.
		String mode = FileTypes.captureModeOptions.get(index);
		choose(index);
		host.waitFor(() -> mode.equals(FileTypes.photoCaptureMode) && CameraState.isReady(false));
	}

	@Test
	public void aPhotoTimelapseRunsUntilStoppedWithItsLabel() throws Exception {
		launch(2);
		// The capture mode is set before the timelapse, because changing the capture mode can
		// reset the photo timelapse to off.
		captureMode(1);
		click(R.id.fragment_live_img_photo);
		click(R.id.fragment_live_ll_timelapse);
		assertEquals(activity.getString(R.string.title_camera_photo_timelapse), shadowOf(dialog()).getTitle());
		// Option 1 of the photo timelapse dialog is "1s".
		choose(1);
		host.waitFor(() -> "1s".equals(FileTypes.photoTimelapse) && CameraState.isReady(false));
		int before = media().list().length;

		click(R.id.fragment_live_img_play);
		// At least two new files show that the timelapse keeps shooting, not taking a single
		// photo.
		host.waitFor(() -> CameraState.isCapturing(false) && media().list().length >= before + 2);
		assertEquals("capture", host.camera.getStatus());
		host.waitFor(() -> live().recTimeText.isShown());
		// During a photo timelapse the time label shows the timelapse title instead of a running
		// time.
		assertEquals(activity.getString(R.string.title_camera_photo_timelapse), text(R.id.fragment_live_txt_rec_time));

		click(R.id.fragment_live_img_play);
		host.waitFor(() -> !CameraState.isCapturing(false));
		assertEquals("vf", host.camera.getStatus());
	}

	@Test
	public void holdingTheShutterInAContinuousModeShootsABurst() throws Exception {
		launch(2);
		captureMode(2);
		click(R.id.fragment_live_img_photo);
		int before = media().list().length;
		View shutter = live().playButton;

		// A held touch is sent instead of a click, because the burst lasts only while the shutter
		// is pressed.
		shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// pendingFlag stays true while the burst runs, and two new files prove several shots were
		// taken.
		host.waitFor(() -> live().pendingFlag && media().list().length >= before + 2);
		assertEquals("capture", host.camera.getStatus());
		// Lifting the finger must end the burst and return the camera to "vf".
		shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		host.waitFor(() -> "vf".equals(host.camera.getStatus()));
		assertFalse(live().pendingFlag);
		// The camera ends a burst by itself only at its twentieth shot.
		assertTrue(media().list().length < before + 20);
	}

	@Test
	public void aVideoTimelapseRecordingShowsItsLabel() throws Exception {
		launch(2);
		click(R.id.fragment_live_ll_timelapse);
		assertEquals(activity.getString(R.string.title_camera_video_timelapse), shadowOf(dialog()).getTitle());
		// Option 2 of the video timelapse dialog is shown on the live screen as "5s".
		choose(2);
		host.waitFor(() -> "5s".equals(text(R.id.fragment_live_txt_timelapse)) && CameraState.isReady(false));

		click(R.id.fragment_live_img_play);
		host.waitFor(() -> CameraState.isRecording(false) && live().recTimeText.isShown());
		assertEquals(activity.getString(R.string.title_camera_video_timelapse), text(R.id.fragment_live_txt_rec_time));
		// A video timelapse recording also shows the no-streaming text.
		assertTrue(live().noStreamingText.isShown());
	}

	@Test
	public void zoomFollowsTheBarAndTheButtonsAndRevertsWhenRefused() throws Exception {
		launch(2);
		assertTrue(activity.findViewById(R.id.fragment_live_rl_zoom).isShown());
		SeekBar bar = live().zoomSeekBar;
		// The listener is called directly with fromUser set to true, as a drag of the bar would
		// call it, which moves the zoom to 5.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
		// Zoom 5 is shown as the toast "+5"; the wait also covers download readiness so the next
		// command is not issued too early.
		host.waitFor(() -> host.camera.getZoom() == 5 && "+5".equals(ShadowToast.getTextOfLatestToast())
				&& CameraState.isReady(false) && CameraState.checkDownloadReady(false));
		// Zoom in adds one step, so the camera goes from 5 to 6 and the bar follows it.
		click(R.id.fragment_live_img_zoom_in);
		host.waitFor(() -> host.camera.getZoom() == 6 && bar.getProgress() == 6 && CameraState.isReady(false)
				&& CameraState.checkDownloadReady(false));

		click(R.id.fragment_live_img_play);
		host.waitFor(() -> text(R.id.fragment_live_txt_rec).equals("REC") && CameraState.isReady(false)
				&& CameraState.checkDownloadReady(false));
		// While recording the camera refuses the change, and both the camera and the bar must stay
		// at 6.
		click(R.id.fragment_live_img_zoom_out);
		host.waitFor(() -> activity.getString(R.string.msg_setting_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, host.camera.getZoom());
		assertEquals(6, bar.getProgress());
	}

	@Test
	public void theResolutionLabelOpensItsDialogAndTheOptionButtonTheSettingsMenu() throws Exception {
		launch(2);
		click(R.id.fragment_live_ll_resolution);
		assertEquals(activity.getString(R.string.title_camera_video_resolution), shadowOf(dialog()).getTitle().toString());
		dialog().dismiss();

		// The option button is pressed only once the drawer is closed, so the press opens it
		// rather than closing it.
		host.waitFor(() -> !SideMenuFragment.isDrawerOpen());
		click(R.id.fragment_live_img_option);
		host.waitFor(() -> SideMenuFragment.isDrawerOpen());
		assertTrue(expanded(R.string.title_camera_settings));

		// With the Wi-Fi gone and connectState at 0, the same button expands the app settings
		// group instead of the camera one.
		host.joinWifi(null);
		host.waitFor(() -> FileTypes.connectState == 0);
		click(R.id.fragment_live_img_option);
		host.waitFor(() -> expanded(R.string.title_app_settings));
	}

	boolean expanded(int title) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.ui_sidemenu_elv);
		// The group is found by matching its title against each group's first text; a title with
		// no group counts as not expanded.
		for (int group = 0; group < SideMenuFragment.instance.groupItems.size(); group++) {
			if (activity.getString(title).equals(SideMenuFragment.instance.groupItems.get(group).firstText)) {
				return list.isGroupExpanded(group);
			}
		}
		return false;
	}

	@Test
	public void theLastCaptureThumbnailOpensItsPreview() throws Exception {
		launch(2);
		click(R.id.fragment_live_img_photo);
		click(R.id.fragment_live_img_play);
		host.waitFor(() -> FileTypes.lastFile != null && live().thumbImage.isShown()
				&& CameraState.isReady(false) && CameraState.isCameraIdle(false));
		// The name is kept so it can be compared with the preview's title row.
		String name = FileTypes.lastFile.name;

		click(R.id.fragment_live_img_thumb);
		host.waitFor(() -> PreviewFragment.isPreviewActive());
		// The preview must show the camera's copy of the file, not a local one.
		assertTrue(PreviewFragment.isRemotePreview());
		assertEquals(name, text(R.id.txt_first));
	}

	@Test
	public void operatedByUserPausesUntilReconnect() throws Exception {
		launch(2);
		// After this notification the test expects the operated-by-user dialog and connectState 0.
		host.camera.sendNotification(16777218);
		host.waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals(activity.getString(R.string.msg_operated_by_user), shadowOf(dialog()).getMessage());
		assertEquals(0, FileTypes.connectState);

		// The negative button resumes; the wait needs state 2 and no switch in progress.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.waitFor(() -> FileTypes.connectState == 2 && !activity.switching);
	}

	@Test
	public void theCameraStoppingForAFullCardOrAnErrorEndsTheRecordingWithItsToast() throws Exception {
		launch(2);
		click(R.id.fragment_live_img_play);
		host.waitFor(() -> CameraState.isRecording(false) && CameraState.isReady(false));
		// This notification must end the recording with the full-card toast and hide the recording
		// layout.
		host.camera.sendNotification(16777220);
		host.waitFor(() -> !CameraState.isRecording(false));
		assertEquals(activity.getString(R.string.msg_no_more_space_stop), ShadowToast.getTextOfLatestToast());
		assertFalse(live().recLayout.isShown());

		// This notification must show the known-error toast.
		host.camera.sendNotification(16777222);
		host.waitFor(() -> activity.getString(R.string.msg_known_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The camera goes away while connected: the next command finds its connection closed. */
	void theCameraGoesAway(int kind) throws Exception {
		launch(kind);
		// The camera double stops after the connect, and nothing fails until the play press finds
		// the connection closed and the state drops to 0.
		host.camera.stop();
		click(R.id.fragment_live_img_play);
		host.waitFor(() -> FileTypes.connectState == 0
				&& activity.getString(R.string.msg_camera_no_connection).equals(text(R.id.fragment_live_txt_connect)));
	}

	@Test
	public void theSecondKindClosingItsConnectionShowsNoConnection() throws Exception {
		theCameraGoesAway(2);
	}

	@Test
	public void theFirstKindClosingItsConnectionShowsNoConnection() throws Exception {
		theCameraGoesAway(1);
	}

	@Test
	public void losingTheWifiDisconnectsAndItsReturnReconnects() throws Exception {
		launch(2);
		host.joinWifi(null);
		host.waitFor(() -> FileTypes.connectState == 0);
		assertEquals(activity.getString(R.string.msg_camera_no_connection), text(R.id.fragment_live_txt_connect));

		host.joinWifi(Host.SSID);
		// The wait first sees a switch begin, so the next wait cannot pass on the state left over
		// from before the Wi-Fi loss.
		host.waitFor(() -> activity.switching);
		host.waitFor(() -> FileTypes.connectState == 2 && !activity.switching);
		assertFalse(activity.findViewById(R.id.fragment_live_ll_connect).isShown());
	}

	@Test
	public void theBackgroundDisconnectsAndComingBackReconnects() throws Exception {
		launch(2);
		host.background();
		// Going to the background must drop the state to 0 and end the camera double's session.
		host.waitFor(() -> FileTypes.connectState == 0 && !host.camera.hasSession());

		host.foreground();
		host.waitFor(() -> FileTypes.connectState == 2 && !activity.switching);
		// Coming back must open a new session and return to the live screen.
		assertTrue(host.camera.hasSession());
		assertTrue(LiveFragment.isLiveActive());
	}

	@Test
	public void backClosesTheDrawerFirstThenNeedsASecondPressWithinTwoSeconds() throws Exception {
		launch(2);
		openDrawer();
		// With the drawer open, the first back press only closes it.
		back();
		host.waitFor(() -> !SideMenuFragment.isDrawerOpen());

		// The first back press on the live screen shows a toast instead of finishing.
		back();
		assertEquals(activity.getString(R.string.msg_back_again), ShadowToast.getTextOfLatestToast());
		// After 25 idle steps the window for the second press has passed, so the next press counts
		// as a first press again and only the one after it finishes the activity.
		for (int i = 0; i < 25; i++) {
			host.idle();
		}
		back();
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}
}
