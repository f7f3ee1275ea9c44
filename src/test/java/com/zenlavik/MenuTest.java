/*
 * Exercises the side menu against a camera double: the list of saved cameras, connecting and
 * disconnecting, app settings, camera settings, formatting the card, the Wi-Fi form, the camera
 * clock and the download list. Helpers find rows by title in SideMenuFragment's static instance,
 * either in childItems or in groupItems, and read their secondText value. savedCameras seeds the
 * "SSIDs" preference and the Wi-Fi scan before launch, so the switch list starts with rows that
 * are connected, in range and out of range. Most steps open the drawer, choose a row, press a
 * dialog button, then poll until the camera double, the stored preferences and the toasts agree.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.zenlavik.widget.DownloadListDialog;
import com.sncoia.actioncamv2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import camera.CameraStandIn;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MenuTest extends AppTest {

	/** The status the switch list shows for a saved camera, or null when it has no row. */
	String status(String ssid) {
		// Only the first child list is searched, so this reads the switch list only while that
		// list is group 0.
		for (MenuItem row : SideMenuFragment.instance.childItems.get(0)) {
			if (ssid.equals(row.firstText)) {
				return row.secondText;
			}
		}
		return null;
	}

	/** A phone that joined three cameras before; two of them are in range. */
	void savedCameras() throws Exception {
		phone(2);
		// Each saved name is followed by two spaces; the value is written before launch so the app
		// reads it when it starts.
		PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("SSIDs", "CAM_OLD  CAM_5678  ").commit();
		// Only the connected camera and CAM_5678 are in range, which leaves CAM_OLD marked not
		// found.
		host.scan(Host.SSID, "CAM_5678");
		activity = host.launch(null);
	}

	@Test
	public void theDrawerSwipesOpenListsSavedCamerasAndClosesOnBack() throws Exception {
		savedCameras();
		host.waitFor(() -> !SideMenuFragment.isDrawerOpen());
		android.view.View drawer = activity.findViewById(R.id.dl);
		// The swipe starts at the left edge and moves 40 pixels per event up to x 600, opening the
		// drawer by gesture rather than by a call.
		drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 600, 0));
		for (int x = 40; x <= 600; x += 40) {
			drawer.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 600, 0));
		}
		drawer.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 600, 600, 0));
		host.waitFor(() -> SideMenuFragment.isDrawerOpen());

		menu(R.string.title_camera_switch_list);
		assertEquals(activity.getString(R.string.item_connected), status(Host.SSID));
		assertEquals(activity.getString(R.string.item_switchable), status("CAM_5678"));
		assertEquals(activity.getString(R.string.item_not_found), status("CAM_OLD"));
		// A new scan that includes CAM_OLD must turn its row to switchable without reopening the
		// menu.
		host.scan(Host.SSID, "CAM_5678", "CAM_OLD");
		host.waitFor(() -> activity.getString(R.string.item_switchable).equals(status("CAM_OLD")));

		menu(R.string.title_wifi_settings);
		// The Wi-Fi settings row starts the system Wi-Fi settings screen.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		back();
		host.waitFor(() -> !SideMenuFragment.isDrawerOpen());
	}

	@Test
	public void aSavedCameraInRangeIsSwitchedTo() throws Exception {
		savedCameras();
		// The id returned here is compared below with the network the app enabled, which shows the
		// app switched to this saved network.
		int network = host.save("CAM_5678");
		openDrawer();
		menu(R.string.title_camera_switch_list);
		menu("CAM_5678");
		assertEquals("CAM_5678", shadowOf(dialog()).getTitle());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		host.waitFor(() -> activity.secondLineText != null
				&& activity.getString(R.string.msg_wifi_switching).equals(activity.secondLineText.getText().toString()));
		assertEquals(network, (int) shadowOf(host.wifi).getLastEnabledNetwork().first);
		// The switch ends only when the phone joins the new network; the app must then connect to
		// it.
		host.joinWifi("CAM_5678");
		host.waitFor(() -> FileTypes.connectState == 2 && !activity.switching);
		assertEquals("CAM_5678", FileTypes.ssid);
	}

	@Test
	public void savedCamerasAreForgottenInRangeOrNot() throws Exception {
		savedCameras();
		openDrawer();
		menu("CAM_5678");
		// For a camera in range the neutral button forgets it, while for the out-of-range one
		// below it is the negative button.
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		host.waitFor(() -> status("CAM_5678") == null);

		menu("CAM_OLD");
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.waitFor(() -> status("CAM_OLD") == null);
		// Only the connected camera remains, still followed by two spaces.
		assertEquals(Host.SSID + "  ", FileTypes.prefs.getString("SSIDs", null));
	}

	@Test
	public void disconnectingShowsItAndDropsTheCameraGroups() throws Exception {
		launch(2);
		disconnect();
		assertEquals(activity.getString(R.string.msg_camera_disconnect), text(R.id.fragment_live_txt_connect));
		assertEquals(activity.getString(R.string.msg_camera_no_connect), text(R.id.fragment_live_txt_connect_msg));
		for (MenuItem group : SideMenuFragment.instance.groupItems) {
			// After a disconnect, no group of type 5, 6 or 1 may remain in the menu.
			assertTrue(group.type != 5 && group.type != 6 && group.type != 1);
		}
	}

	@Test
	public void theLiveConnectButtonAndTheConnectedRowConnectAgain() throws Exception {
		launch(2);
		disconnect();
		// The live screen's connect button reconnects first; below, the row marked connected
		// reconnects too.
		click(R.id.fragment_live_btn_connect);
		host.waitFor(() -> FileTypes.connectState == 2 && !activity.switching);

		disconnect();
		openDrawer();
		menu(R.string.title_camera_switch_list);
		host.waitFor(() -> activity.getString(R.string.item_connected).equals(status(Host.SSID)));
		menu(Host.SSID);
		host.waitFor(() -> FileTypes.connectState == 2 && !activity.switching);
	}

	@Test
	public void appSettingsShowTheVersionSortTheFilesAndClearTheCache() throws Exception {
		launch(2);
		openDrawer();
		menu(R.string.title_app_settings);
		// The about row is child 2 of the group three from the end and shows the version "1.0".
		MenuItem about = SideMenuFragment.instance.childItems.get(SideMenuFragment.instance.groupItems.size() - 3).get(2);
		assertEquals(activity.getString(R.string.title_about), about.firstText);
		assertEquals("1.0", about.secondText);

		menu(R.string.title_sort);
		// The sort dialog starts on option 0; choosing option 1 stores sortType 1.
		assertEquals(0, dialog().getListView().getCheckedItemPosition());
		choose(1);
		assertEquals(1, FileTypes.prefs.getInt("sortType", 0));
		host.waitFor(() -> activity.getString(R.string.msg_setting_success).equals(ShadowToast.getTextOfLatestToast()));

		// This file must be deleted when the cache is cleared.
		File kept = new File(FileTypes.mediaDir, "thumbnail");
		kept.createNewFile();
		// The toast count is taken first, so the wait sees a new toast even if its text equals the
		// last one.
		int toasts = ShadowToast.shownToastCount();
		openDrawer();
		menu(R.string.title_clear_cache);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(activity.getString(R.string.msg_setting_success), ShadowToast.getTextOfLatestToast());
		assertFalse(kept.exists());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		cameraMedia();
		// With sort type 1 stored, entries 1 to 4 of the camera folder come in this order; entry 0
		// is left out of the comparison.
		assertEquals(List.of("FILE0001.JPG", "FILE0002.JPG", "FILE0003.MP4", "FILE0004.MP4"), names().subList(1, 5));
		thumbnails();
	}

	/** Opens a camera setting's dialog from its menu row. */
	void setting(int title) {
		openDrawer();
		menu(title);
	}

	@Test
	public void cameraSettingsListTheCameraOptionsAndApplyTheChoice() throws Exception {
		launch(2);
		setting(R.string.title_camera_video_resolution);
		// The dialog writes the frame rate in lower case ("30p"), while the value is stored as
		// "30P"; the current value is the checked item.
		assertEquals("1920x1080 30p 16:9", shadowOf(dialog()).getItems()[0].toString());
		assertEquals(0, dialog().getListView().getCheckedItemPosition());
		choose(1);
		// The wait also needs the live video playing again, because the change restarts the view.
		host.waitFor(() -> "1280x720 60P 16:9".equals(FileTypes.videoResolution) && live().videoView.isPlaying());
		assertEquals("1280x720 60P 16:9", host.camera.getSetting("video_resolution"));
		assertEquals("60p", text(R.id.fragment_live_txt_resolution));
		host.waitFor(() -> menuValue(R.string.title_camera_video_resolution).equals("1280x720 60p 16:9"));

		// The arrays run in parallel: for index i, option index[i] of dialog titles[i] must set
		// camera key keys[i] to chosen[i], so i 0 picks option 2 of video quality and expects
		// "Normal".
		int[] titles = {R.string.title_camera_video_quality, R.string.title_camera_video_stamp, R.string.title_camera_photo_resolution,
				R.string.title_camera_photo_quality, R.string.title_camera_photo_stamp};
		String[] keys = {"video_quality", "video_stamp", "photo_size", "photo_quality", "photo_stamp"};
		String[] chosen = {"Normal", "date/time", "8M (3264x2448)", "S.Fine", "time"};
		int[] index = {2, 3, 1, 0, 2};
		for (int i = 0; i < titles.length; i++) {
			String key = keys[i];
			String value = chosen[i];
			// A fresh toast count per step, so each setting must show its own toast.
			int toasts = ShadowToast.shownToastCount();
			setting(titles[i]);
			choose(index[i]);
			// The closed drawer and the playing video are awaited, so the next step opens the menu
			// from a settled screen.
			host.waitFor(() -> value.equals(host.camera.getSetting(key)) && ShadowToast.shownToastCount() > toasts
					&& !SideMenuFragment.isDrawerOpen() && live().videoView.isPlaying());
		}
		// The camera value "S.Fine" is shown in the menu with the app's superfine label.
		host.waitFor(() -> menuValue(R.string.title_camera_photo_quality).equals(activity.getString(R.string.item_superfine)));
	}

	String menuValue(int title) {
		// Every child list is searched; "" is returned when no row matches, so callers can call
		// equals without a null check.
		for (java.util.ArrayList<MenuItem> rows : SideMenuFragment.instance.childItems) {
			for (MenuItem row : rows) {
				if (activity.getString(title).equals(row.firstText)) {
					return row.secondText;
				}
			}
		}
		return "";
	}

	@Test
	public void aValueTheCameraRefusesKeepsTheOldOne() throws Exception {
		launch(2);
		setting(R.string.title_camera_video_timelapse);
		// With the video timelapse at 1s, choosing resolution option 2 is refused, and both the
		// app and the camera keep the old value.
		choose(1);
		host.waitFor(() -> "1s".equals(FileTypes.videoTimelapse) && CameraState.isReady(false));

		setting(R.string.title_camera_video_resolution);
		choose(2);
		host.waitFor(() -> activity.getString(R.string.msg_setting_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1920x1080 30P 16:9", FileTypes.videoResolution);
		assertEquals("1920x1080 30P 16:9", host.camera.getSetting("video_resolution"));
	}

	@Test
	public void aCaptureModeTurnsThePhotoTimelapseOffFirst() throws Exception {
		launch(2);
		setting(R.string.title_camera_photo_timelapse);
		choose(2);
		host.waitFor(() -> "5s".equals(host.camera.getSetting("timelapse_photo")) && CameraState.isReady(false));

		setting(R.string.title_camera_capture_mode);
		// Option 3 is "burst mode"; choosing it must set the photo timelapse to off on the camera
		// and in the app.
		choose(3);
		host.waitFor(() -> "burst mode".equals(host.camera.getSetting("capture_mode")));
		assertEquals("off", host.camera.getSetting("timelapse_photo"));
		assertEquals("off", FileTypes.photoTimelapse);
	}

	@Test
	public void formattingEmptiesTheCardAndLeavesTheCameraFolder() throws Exception {
		launch(2);
		openDrawer();
		menu(R.string.title_camera_folder);
		// Formatting starts only once the camera folder has loaded and the remote camera reports
		// ready.
		host.waitFor(() -> FileFragment.isFragmentActive() && loaded() && com.zenlavik.media.RemoteCameraApi.isCameraReady());

		SideMenuFragment.instance.drawerLayout.openDrawer(SideMenuFragment.instance.drawerView);
		host.waitFor(() -> SideMenuFragment.isDrawerOpen());
		menu(R.string.title_camera_format_sd);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The card must end up empty and the app back on the live screen.
		host.waitFor(() -> card.list().length == 0 && LiveFragment.isLiveActive());
		assertEquals(activity.getString(R.string.msg_setting_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFirstKindCameraWifiNameAndPasswordAreShownAndSet() throws Exception {
		launch(1);
		setting(R.string.title_camera_wifi_settings);
		// The form holds the name at child 0, the password at child 1 and a show-password checkbox
		// at child 2.
		LinearLayout form = (LinearLayout) shadowOf(dialog()).getView();
		EditText name = (EditText) form.getChildAt(0);
		EditText password = (EditText) form.getChildAt(1);
		assertEquals(Host.SSID, name.getText().toString());
		assertEquals("1234567890", password.getText().toString());
		assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		((CheckBox) form.getChildAt(2)).setChecked(true);
		// Once the box is checked, the password is no longer masked.
		assertFalse(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);

		name.setText("CAM_NEW");
		password.setText("abcdefgh");
		// The negative button sends the new name and password to the camera.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.waitFor(() -> "abcdefgh".equals(host.camera.getPassword()));
		assertEquals("CAM_NEW", host.camera.getSsid());
	}

	@Test
	public void theCameraClockTakesAPickedTimeOrThePhoneTimeAtEveryConnect() throws Exception {
		launch(2);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(host.camera.getSetting("camera_clock").startsWith(today));

		setting(R.string.title_camera_clock);
		// Option 1 opens a date picker followed by a time picker.
		choose(1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero here, so month 2 is March, which gives "-03-" in the expected
		// clock.
		date.updateDate(2024, 2, 5);
		date.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the time picker appear after the date picker closes.
		host.idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 7);
		time.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// clockType 1 records that a picked time is in use.
		host.waitFor(() -> host.camera.getSetting("camera_clock").startsWith("2024-03-05 09:07")
				&& FileTypes.prefs.getInt("clockType", 0) == 1);

		host.joinWifi(null);
		host.waitFor(() -> FileTypes.connectState == 0);
		host.joinWifi(Host.SSID);
		host.waitFor(() -> FileTypes.connectState == 2 && !activity.switching);
		// After a reconnect the camera keeps the picked date instead of taking the phone's.
		assertTrue(host.camera.getSetting("camera_clock").startsWith("2024-03-05"));

		setting(R.string.title_camera_clock);
		// Option 0 goes back to the phone time and stores clockType 0.
		choose(0);
		host.waitFor(() -> host.camera.getSetting("camera_clock").startsWith(today) && FileTypes.prefs.getInt("clockType", 1) == 0);
	}

	@Test
	public void theDownloadListShowsEachDownloadAndStopsClearsAndHides() throws Exception {
		launch(2);
		// A fifth file is written to the card before the folder is listed, so it shows among the
		// items.
		CameraStandIn.writeVideo(new File(card, "DCIM/100MEDIA/FILE0005.MP4"), 1800, "1920x1080");
		cameraMedia();
		thumbnails();
		DownloadListDialog list = MainActivity.downloadList;
		item("FILE0001.JPG").findViewById(R.id.adapter_listitem_img_download_big).performClick();
		host.waitFor(() -> list.isShowing() && downloads().equals(List.of("FILE0001.JPG Downloaded")));
		item("FILE0005.MP4").findViewById(R.id.adapter_listitem_img_download_big).performClick();
		item("FILE0004.MP4").findViewById(R.id.adapter_listitem_img_download_big).performClick();
		// One download runs at a time and the rest wait; the title counts the two that are not
		// finished.
		host.waitFor(() -> downloads().equals(List.of("FILE0001.JPG Downloaded", "FILE0005.MP4 Downloading", "FILE0004.MP4 Waiting")));
		assertEquals(activity.getString(R.string.title_download_list) + " (2)", shadowOf(list).getTitle().toString());
		String progress = ((TextView) downloadRows().getChildAt(1).findViewById(R.id.adapter_downloaditem_txt_progress)).getText().toString();
		// The progress text gives the bytes done, the file's total of 28.1 MB and a percentage.
		assertTrue(progress, progress.matches(".+/28.1 MB \\(\\d+%\\)"));

		// The positive button only hides the list; the downloads go on.
		list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle();
		assertFalse(list.isShowing());
		back();
		host.waitFor(() -> LiveFragment.isLiveActive());
		openDrawer();
		menu(R.string.title_camera_folder);
		host.waitFor(() -> list.isShowing());
		// Opening the camera folder while a download runs shows the list again with a toast.
		assertEquals(activity.getString(R.string.msg_file_downloading), ShadowToast.getTextOfLatestToast());
		list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle();
		menu(R.string.title_download_list);
		host.waitFor(() -> list.isShowing());

		// The neutral button clears the finished entries.
		list.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		host.waitFor(() -> downloads().equals(List.of("FILE0005.MP4 Downloading", "FILE0004.MP4 Waiting")));
		// Cancelling row 1 removes the waiting download and lowers the title count to 1.
		downloadRows().getChildAt(1).findViewById(R.id.adapter_downloaditem_img_cancel).performClick();
		host.waitFor(() -> downloads().equals(List.of("FILE0005.MP4 Downloading")));
		assertEquals(activity.getString(R.string.title_download_list) + " (1)", shadowOf(list).getTitle().toString());
		// The negative button stops all downloads; neither unfinished file is left in the save
		// folder, while the finished one stays.
		list.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.waitFor(() -> CameraState.isCameraIdle(false) && !list.isShowing());
		host.idle();
		assertFalse(new File(FileTypes.saveDir, "FILE0005.MP4").exists());
		assertFalse(new File(FileTypes.saveDir, "FILE0004.MP4").exists());
		assertTrue(new File(FileTypes.saveDir, "FILE0001.JPG").exists());
	}
}
