/*
 * Exercises the file browser from the user's side. Each test launches the app on a Host phone
 * whose card folder holds the usual camera files, then opens folders through the side menu. It
 * checks listings, thumbnails, previews, playback, selection, downloads, deletion, sharing and the
 * floating button against the views and the files on disk. The helpers below build touch gestures
 * and read state back from the fragments and page holders. Folder loads and fetches finish later,
 * so checks wait on host.waitFor conditions rather than asserting at once.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.filemanager.FileManager;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.widget.FNImageView;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class FilesTest extends AppTest {

	/**
	 * Looks up an entry by its exact name on the shown tab, failing the test with that name rather
	 * than returning null.
	 */
	CacheEntry entry(String name) {
		for (Object item : tab().items) {
			if (((CacheEntry) item).name.equals(name)) {
				return (CacheEntry) item;
			}
		}
		throw new AssertionError("no item " + name);
	}

	PreviewFragment preview() {
		// Found by fragment tag; null while no preview fragment is added.
		return (PreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
	}

	/** The holder of the preview's current page. */
	PageHolder page() {
		// The pager keeps pages beside the current one as children too, so each child's holder
		// position is matched against the current item instead of taking a child by index.
		ViewGroup pager = preview().viewPager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			PageHolder holder = (PageHolder) pager.getChildAt(i).getTag();
			if (holder.position == preview().viewPager.getCurrentItem()) {
				return holder;
			}
		}
		throw new AssertionError("no current page");
	}

	/** A touch event with one pointer per x, y pair. */
	static MotionEvent touch(long time, int action, float... xy) {
		// Coordinates come in x, y pairs: touch(t, MOVE, 200, 300, 500, 300) makes pointer 0 at
		// (200, 300) and pointer 1 at (500, 300). An odd trailing value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			pointers[i] = new MotionEvent.PointerProperties();
			pointers[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time is fixed at zero, so time counts milliseconds from the gesture's start. Meta
		// state, buttons, device, edges, source and flags are zero, and both precisions are one.
		return MotionEvent.obtain(0, time, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The user taps the seek bar where it stands for this second. */
	void seek(SeekBar bar, int second) {
		// Maps the second onto the track between the paddings and aims a quarter second past it,
		// so the position lands inside that second. With no padding, width 700 and max 7, second 5
		// gives x = 700 * 5.25 / 7 = 525.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (second + 0.25f) / bar.getMax();
		bar.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2));
		bar.dispatchTouchEvent(touch(10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2));
		host.idle();
	}

	/** The user holds a finger on the view, then lifts it. */
	void longPress(View view) {
		long start = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The finger stays down across eight idle rounds, so the up event, stamped with the
		// current uptime, ends a press that lasted as long as those rounds.
		for (int i = 0; i < 8; i++) {
			host.idle();
		}
		view.dispatchTouchEvent(MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		host.idle();
	}

	String shown(TextView text) {
		// Hidden text reads as null, so a wait for a shown value cannot pass on a hidden view.
		return text.isShown() ? text.getText().toString() : null;
	}

	void showTab(int index) {
		files().tabLayout.getTabView(index).performClick();
		// Waits until the chosen tab is current and its list fragment is visible before the next
		// check reads it.
		host.waitFor(() -> files().currentPage == index && tab().isVisible());
		host.idle();
	}

	@Test
	public void theCameraFolderListsFoldersFirstTabsAndModesAndGoesBackUp() throws Exception {
		// Camera kind 2 offers a camera folder in the side menu; kind 1, in the next test, does
		// not.
		launch(2);
		folder(R.string.title_camera_folder);
		assertTrue(files().isRemote);
		assertEquals(activity.getString(R.string.title_camera_folder), text(R.id.txt_first));
		// Folder names keep their trailing slash.
		assertTrue(names().containsAll(List.of("DCIM/", "EVENT/")));

		item("DCIM/").performClick();
		host.waitFor(() -> loaded() && names().contains("100MEDIA/"));
		item("100MEDIA/").performClick();
		host.waitFor(() -> loaded() && names().contains("FILE0003.MP4"));
		// The group header's name is a date in yyyy/MM/dd form, here today's.
		String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());
		assertEquals(List.of(today, "FILE0004.MP4", "FILE0003.MP4", "FILE0002.JPG", "FILE0001.JPG"), names());
		// relatedItems is keyed by the lower-case name, and FILE0003.MP4 must have an entry there.
		assertNotNull(tab().relatedItems.get("file0003.mp4"));

		showTab(1);
		// Tab 1 keeps only the videos and tab 2 only the photos, each under the same date header.
		assertEquals(List.of(today, "FILE0004.MP4", "FILE0003.MP4"), names());
		showTab(2);
		assertEquals(List.of(today, "FILE0002.JPG", "FILE0001.JPG"), names());

		// This button switches to the grid, and the mode is kept in prefs as fileMode 1.
		activity.findViewById(R.id.img_right2).performClick();
		host.waitFor(() -> tab().isVisible() && tab().viewMode == 1);
		assertEquals(1, FileTypes.prefs.getInt("fileMode", 0));
		assertTrue(tab().gridView.isShown());
		// The grid lists no date header.
		assertEquals(List.of("FILE0002.JPG", "FILE0001.JPG"), names());

		back();
		host.waitFor(() -> loaded() && names().contains("100MEDIA/"));
		// Camera paths start with the default remote prefix /tmp/fuse_d/.
		assertEquals("/tmp/fuse_d/DCIM/", files().fileManager.currentPath());
	}

	@Test
	public void aFirstKindCameraHasNoCameraFolderSoTheFolderButtonOpensThePhoneFolder() throws Exception {
		launch(1);
		openDrawer();
		// For this camera kind, no side menu group offers the camera folder.
		for (MenuItem group : SideMenuFragment.instance.groupItems) {
			assertFalse(activity.getString(R.string.title_camera_folder).equals(group.firstText));
		}
		back();
		host.waitFor(() -> !SideMenuFragment.isDrawerOpen());
		// The live screen's list button then opens the phone folder.
		click(R.id.fragment_live_img_list);
		host.waitFor(() -> FileFragment.isFragmentActive() && loaded());
		assertFalse(files().isRemote);
		assertEquals(activity.getString(R.string.title_phone_folder), text(R.id.txt_first));
	}

	@Test
	public void cameraThumbnailsAreFetchedOnceAndKept() throws Exception {
		launch(2);
		cameraMedia();
		thumbnails();
		FileManager manager = FileManager.getInstance();
		File video = manager.storedFile(entry("FILE0003.MP4"));
		// Kept thumbnails are 440 pixels wide.
		assertEquals(440, BitmapFactory.decodeFile(video.getPath()).getWidth());
		// For a video, lastAccess carries its length in milliseconds: 12000 is the 12 seconds the
		// playback test shows as 00:12.
		assertEquals(12000, entry("FILE0003.MP4").lastAccess);
		// A photo's tag carries its resolution.
		assertEquals("400x300", entry("FILE0001.JPG").tag);
		// The kept thumbnail is marked: a second fetch would replace it.
		camera.CameraStandIn.writePhoto(video, 44, 24, 0xFF0000);
		byte[] kept = Files.readAllBytes(video.toPath());

		// Three backs climb from 100MEDIA to DCIM, then to the top folder, then to the live
		// screen.
		back();
		host.waitFor(() -> loaded() && names().contains("100MEDIA/"));
		back();
		host.waitFor(() -> loaded() && names().contains("DCIM/"));
		back();
		host.waitFor(() -> LiveFragment.isLiveActive());
		cameraMedia();
		thumbnails();
		// The folder's loader thread must have finished, so no fetch is still pending.
		host.waitFor(() -> tab().loaderThread != null && !tab().loaderThread.isAlive());
		host.idle();
		// A thumbnail fetch stays in the camera's queue until it ends; this empties the queue and
		// tells whether it held any.
		assertFalse(com.zenlavik.media.RemoteCameraApi.cancelThumbnails());
		// The marked bytes survive, so the second visit used the kept thumbnail.
		assertTrue(java.util.Arrays.equals(kept, Files.readAllBytes(video.toPath())));
	}

	@Test
	public void thePhoneFolderListsItsFilesWithThumbnailsMadeFromThem() throws Exception {
		launch(2);
		File photo = new File(FileTypes.saveDir, "PHONE01.JPG");
		camera.CameraStandIn.writePhoto(photo, 800, 600, 0x228833);
		File video = new File(FileTypes.saveDir, "PHONE02.MP4");
		camera.CameraStandIn.writeVideo(video, 7, "1280x720");
		// A damaged video, the newest, so that it is listed and loaded first.
		File damaged = new File(FileTypes.saveDir, "PHONE03.MP4");
		// Three bytes are no valid video, so no media info can be made from this file.
		Files.write(damaged.toPath(), new byte[] {1, 2, 3});
		// A modified time a minute ahead makes it the newest file.
		damaged.setLastModified(System.currentTimeMillis() + 60000);

		folder(R.string.title_phone_folder);
		assertFalse(files().isRemote);
		assertTrue(names().containsAll(List.of("PHONE01.JPG", "PHONE02.MP4")));
		assertTrue(names().indexOf("PHONE03.MP4") < names().indexOf("PHONE02.MP4"));
		FileManager manager = FileManager.getInstance();
		host.waitFor(() -> manager.restoreMediaInfo(entry("PHONE01.JPG")) && manager.restoreMediaInfo(entry("PHONE02.MP4")));
		// The damaged video gets no media info while the others do.
		assertFalse(manager.restoreMediaInfo(entry("PHONE03.MP4")));
		assertEquals("800x600", entry("PHONE01.JPG").tag);
		assertEquals(7000, entry("PHONE02.MP4").lastAccess);
		// The 800 by 600 photo's thumbnail is scaled to 440 pixels wide.
		assertEquals(440, BitmapFactory.decodeFile(manager.storedFile(entry("PHONE01.JPG")).getPath()).getWidth());
		assertNotNull(BitmapFactory.decodeFile(manager.storedFile(entry("PHONE02.MP4")).getPath()));
	}

	@Test
	public void aCameraPhotoIsFetchedForItsPreviewThatSwipesAndZooms() throws Exception {
		launch(2);
		cameraMedia();
		thumbnails();
		showTab(2);
		item("FILE0002.JPG").performClick();
		host.waitFor(() -> PreviewFragment.isPreviewActive() && page().imageView.isShown());
		assertEquals("FILE0002.JPG", text(R.id.txt_first));
		// The preview's strip holds the photos tab's two files.
		assertEquals(2, preview().listView.getCount());
		// The whole 400 pixel wide photo is shown, not its thumbnail.
		assertEquals(400, page().imageView.getDrawable().getIntrinsicWidth());
		CacheEntry fetched = page().item;
		// The local copy's length equals the size the camera reported, so the fetch completed.
		assertEquals(fetched.size, FileManager.getInstance().localFile(fetched).length());

		View pager = preview().viewPager;
		// This is a 500 pixel leftward drag. The moves step 40 pixels from 560 down to 120 at
		// times 600 - x, that is 40 to 480 ms. The finger lifts at 100 after 520 ms, which turns
		// to the next photo.
		pager.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 600, 300));
		for (int x = 560; x >= 100; x -= 40) {
			pager.dispatchTouchEvent(touch(600 - x, MotionEvent.ACTION_MOVE, x, 300));
		}
		pager.dispatchTouchEvent(touch(520, MotionEvent.ACTION_UP, 100, 300));
		host.waitFor(() -> "FILE0001.JPG".equals(text(R.id.txt_first)) && page().imageView.isShown());

		FNImageView photo = page().imageView;
		float fitted = photo.scaledWidth;
		photo.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 300, 300));
		// A second finger lands at x 400; its pointer index 1 is shifted into the action.
		photo.dispatchTouchEvent(touch(10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300, 300, 400, 300));
		// The fingers spread from 100 to 300 pixels apart, a factor of 3, which the width check
		// below expects within a pixel.
		photo.dispatchTouchEvent(touch(20, MotionEvent.ACTION_MOVE, 200, 300, 500, 300));
		photo.dispatchTouchEvent(touch(30, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 300, 500, 300));
		photo.dispatchTouchEvent(touch(40, MotionEvent.ACTION_UP, 200, 300));
		assertEquals(3 * fitted, photo.scaledWidth, 1);

		float left = photo.left;
		photo.dispatchTouchEvent(touch(50, MotionEvent.ACTION_DOWN, 300, 300));
		photo.dispatchTouchEvent(touch(60, MotionEvent.ACTION_MOVE, 350, 300));
		// A one-finger move of 50 pixels pans the zoomed photo by the same 50 pixels.
		assertEquals(left + 50, photo.left, 1);
		photo.dispatchTouchEvent(touch(70, MotionEvent.ACTION_UP, 350, 300));
		// Panning a zoomed photo does not turn the page.
		assertEquals("FILE0001.JPG", text(R.id.txt_first));
	}

	@Test
	public void aPhoneVideoPlaysInTheVideoViewWithItsTimeSeeksAndEnds() throws Exception {
		launch(2);
		File video = new File(FileTypes.saveDir, "PHONE02.MP4");
		// Writes a 7 second 1280x720 video to the phone's save folder.
		camera.CameraStandIn.writeVideo(video, 7, "1280x720");
		folder(R.string.title_phone_folder);
		item("PHONE02.MP4").performClick();
		host.waitFor(() -> PreviewFragment.isPreviewActive() && page().playerButton.isShown());
		page().playerButton.performClick();
		host.waitFor(() -> "00:07".equals(shown(page().lengthText)));
		assertTrue(page().videoView.isPlaying());
		// Seeking to 5 of 7 seconds leaves two seconds to play; when they end, the video view
		// hides and the play button returns.
		seek(page().seekBar, 5);
		host.waitFor(() -> "00:05".equals(shown(page().timeText)));
		host.waitFor(() -> page().playerButton.isShown() && !page().videoView.isShown());
		back();
		host.waitFor(() -> !PreviewFragment.isPreviewActive() && FileFragment.isFragmentActive());
	}

	@Test
	public void aCameraVideoPlaysItsSmallFileOverRtspAndSeeksOrTellsItHasNone() throws Exception {
		launch(2);
		cameraMedia();
		thumbnails();
		showTab(1);
		item("FILE0003.MP4").performClick();
		host.waitFor(() -> PreviewFragment.isPreviewActive() && page().playerButton.isShown());
		page().playerButton.performClick();
		host.waitFor(() -> "00:12".equals(shown(page().lengthText)));
		assertEquals("rtsp://127.0.0.1/tmp/fuse_d/DCIM/100MEDIA/FILE0003_thm.MP4", ReflectionHelpers.getField(page().fnVideoView, "mrl"));
		// Seeks to second 11 of 12.
		seek(page().seekBar, 11);
		host.waitFor(() -> "00:11".equals(shown(page().timeText)));
		host.waitFor(() -> page().playerButton.isShown() && !page().fnVideoView.isShown());

		ListView strip = preview().listView;
		// The strip's first row is FILE0004.MP4, which has no companion, so pressing play only
		// shows a toast.
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		host.waitFor(() -> "FILE0004.MP4".equals(text(R.id.txt_first)) && page().playerButton.isShown());
		page().playerButton.performClick();
		assertEquals(activity.getString(R.string.msg_no_small_file), ShadowToast.getTextOfLatestToast());
		back();
		host.waitFor(() -> !PreviewFragment.isPreviewActive() && FileFragment.isFragmentActive());
	}

	@Test
	public void aLongPressStartsSelectionThatTapsToggleAllOrNoneAndBackLeaves() throws Exception {
		launch(2);
		cameraMedia();
		longPress(item("FILE0003.MP4"));
		assertTrue(FileFragment.isSelecting());
		// The title counts selected files over listed files; the date header is not counted.
		assertEquals("(1/4)", text(R.id.txt_first));
		item("FILE0001.JPG").performClick();
		assertEquals("(2/4)", text(R.id.txt_first));
		// Tapping a selected file deselects it.
		item("FILE0003.MP4").performClick();
		assertEquals("(1/4)", text(R.id.txt_first));
		assertEquals(List.of(entry("FILE0001.JPG")), tab().getSelectedItems(false));

		// This button selects all, and pressed again selects none.
		click(R.id.fragment_file_img2);
		assertEquals("(4/4)", text(R.id.txt_first));
		click(R.id.fragment_file_img2);
		assertEquals("(0/4)", text(R.id.txt_first));
		// Back ends selection and restores the folder title.
		back();
		assertFalse(FileFragment.isSelecting());
		assertEquals(activity.getString(R.string.title_camera_folder), text(R.id.txt_first));
		assertTrue(loaded());
	}

	/** The drawable resource an image view shows. */
	static int icon(View row, int id) {
		// Robolectric's shadow tells which drawable resource the image was created from.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Whether the phone's save folder holds the same bytes as the camera's card for this file. */
	boolean saved(String name) {
		File copy = new File(FileTypes.saveDir, name);
		try {
			// Files.mismatch returns -1 when both files hold the same bytes.
			return copy.exists() && Files.mismatch(copy.toPath(), new File(card, "DCIM/100MEDIA/" + name).toPath()) == -1;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void filesDownloadFromTheirIconsASelectionAndThePreviewIntoTheSaveFolder() throws Exception {
		launch(2);
		cameraMedia();
		thumbnails();
		// The big icon downloads the full video and the small icon downloads the _thm companion,
		// saved under its own name.
		item("FILE0004.MP4").findViewById(R.id.adapter_listitem_img_download_big).performClick();
		item("FILE0003.MP4").findViewById(R.id.adapter_listitem_img_download_small).performClick();
		host.waitFor(() -> saved("FILE0004.MP4") && saved("FILE0003_thm.MP4"));
		host.waitFor(() -> icon(item("FILE0004.MP4"), R.id.adapter_listitem_img_download_big) == R.drawable.downloaded_big
				&& icon(item("FILE0003.MP4"), R.id.adapter_listitem_img_download_small) == R.drawable.downloaded_small);
		// Downloading the small file leaves the full file's icon unchanged.
		assertEquals(R.drawable.download_big, icon(item("FILE0003.MP4"), R.id.adapter_listitem_img_download_big));

		longPress(item("FILE0001.JPG"));
		item("FILE0002.JPG").performClick();
		// With camera files selected, this button opens a dialog whose negative button starts
		// downloading both.
		click(R.id.fragment_file_img1);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.waitFor(() -> saved("FILE0001.JPG") && saved("FILE0002.JPG"));
		assertFalse(FileFragment.isSelecting());
		// A downloaded photo shows its own icon.
		host.waitFor(() -> icon(item("FILE0001.JPG"), R.id.adapter_listitem_img_download_big) == R.drawable.image_downloaded);

		item("FILE0003.MP4").performClick();
		host.waitFor(() -> PreviewFragment.isPreviewActive() && activity.findViewById(R.id.img_right2).isShown());
		// The preview's download button saves the file and closes the preview.
		click(R.id.img_right2);
		host.waitFor(() -> saved("FILE0003.MP4") && !PreviewFragment.isPreviewActive());
		// Rows follow the order in which the downloads were asked for.
		assertEquals(List.of("FILE0004.MP4 Downloaded", "FILE0003_thm.MP4 Downloaded", "FILE0001.JPG Downloaded",
				"FILE0002.JPG Downloaded", "FILE0003.MP4 Downloaded"), downloads());

		// openDrawer uses the live screen's button, which the file list lacks, so the drawer is
		// opened directly.
		SideMenuFragment.instance.drawerLayout.openDrawer(SideMenuFragment.instance.drawerView);
		host.waitFor(() -> SideMenuFragment.isDrawerOpen());
		menu(R.string.title_phone_folder);
		host.waitFor(() -> !files().isRemote && loaded() && names().contains("FILE0004.MP4"));
		host.waitFor(() -> FileManager.getInstance().restoreMediaInfo(entry("FILE0004.MP4")));
		// The saved FILE0004.MP4 is 5 seconds long.
		assertEquals(5000, entry("FILE0004.MP4").lastAccess);
	}

	@Test
	public void aFileTheCameraNoLongerHasShowsNotExist() throws Exception {
		launch(2);
		cameraMedia();
		thumbnails();
		// The file is removed from the card after it was listed, so the camera no longer has it
		// when the download starts.
		new File(card, "DCIM/100MEDIA/FILE0004.MP4").delete();
		item("FILE0004.MP4").findViewById(R.id.adapter_listitem_img_download_big).performClick();
		host.waitFor(() -> downloads().equals(List.of("FILE0004.MP4 " + activity.getString(R.string.item_file_not_exist))));
		// Nothing is left in the save folder.
		assertFalse(new File(FileTypes.saveDir, "FILE0004.MP4").exists());
	}

	/** Confirms the dialog on screen, then waits for the delete progress it opens to finish. */
	void confirmDelete(int message) {
		assertEquals(activity.getString(message), shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper puts the progress dialog that the confirmation opens on screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The latest dialog is that progress dialog, recognised by its progress bar.
		android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(progress.findViewById(R.id.dialog_progress_pb));
		host.waitFor(() -> !progress.isShowing());
	}

	@Test
	public void cameraFilesAreDeletedWithTheirSmallFilesFromTheListOrThePreview() throws Exception {
		launch(2);
		File media = new File(card, "DCIM/100MEDIA");
		// Gives FILE0004.MP4 a 5 second 432x240 companion, so both videos have one.
		camera.CameraStandIn.writeVideo(new File(media, "FILE0004_thm.MP4"), 5, "432x240");
		cameraMedia();
		longPress(item("FILE0003.MP4"));
		item("FILE0002.JPG").performClick();
		tap(R.id.fragment_file_img3);
		confirmDelete(R.string.msg_file_delete);
		// Deleting FILE0003.MP4 and FILE0002.JPG also removes FILE0003_thm.MP4. The listing is
		// sorted because File.list gives no order.
		host.waitFor(() -> List.of("FILE0001.JPG", "FILE0004.MP4", "FILE0004_thm.MP4").equals(List.of(media.list()).stream().sorted().toList()));
		// The first name is the date header, whatever its date; companions are not listed as rows
		// of their own.
		host.waitFor(() -> names().equals(List.of(names().get(0), "FILE0004.MP4", "FILE0001.JPG")));

		item("FILE0004.MP4").performClick();
		host.waitFor(() -> PreviewFragment.isPreviewActive() && page().playerButton.isShown());
		// The preview's first button deletes the shown file.
		click(R.id.img_right1);
		confirmDelete(R.string.msg_file_delete_single);
		// The video and its companion are both gone from the card.
		host.waitFor(() -> List.of("FILE0001.JPG").equals(List.of(media.list())));
		// The preview moves on to the one file left.
		host.waitFor(() -> "FILE0001.JPG".equals(text(R.id.txt_first)) && preview().items.size() == 1);
		back();
		host.waitFor(() -> FileFragment.isFragmentActive() && names().equals(List.of(names().get(0), "FILE0001.JPG")));
	}

	/** Photos in the phone's save folder, as downloads leave them. */
	void phonePhotos(String... names) {
		for (String name : names) {
			// Each photo's colour comes from its name's hash, so their bytes differ.
			camera.CameraStandIn.writePhoto(new File(FileTypes.saveDir, name), 80, 60, name.hashCode());
		}
	}

	@Test
	public void phoneFilesAreDeletedFromTheListOrTheLastOneFromThePreview() throws Exception {
		launch(2);
		phonePhotos("PHONE01.JPG", "PHONE02.JPG", "PHONE03.JPG");
		folder(R.string.title_phone_folder);
		longPress(item("PHONE01.JPG"));
		item("PHONE03.JPG").performClick();
		click(R.id.fragment_file_img3);
		confirmDelete(R.string.msg_file_delete);
		host.waitFor(() -> List.of("PHONE02.JPG").equals(List.of(new File(FileTypes.saveDir).list())));
		host.waitFor(() -> names().equals(List.of(names().get(0), "PHONE02.JPG")));

		item("PHONE02.JPG").performClick();
		host.waitFor(() -> PreviewFragment.isPreviewActive() && page().imageView.isShown());
		click(R.id.img_right1);
		confirmDelete(R.string.msg_file_delete_single);
		// Deleting the last file from the preview leaves it for an empty list with no date header.
		host.waitFor(() -> !PreviewFragment.isPreviewActive() && FileFragment.isFragmentActive() && names().isEmpty());
		assertEquals(0, new File(FileTypes.saveDir).list().length);
	}

	@Test
	public void phoneFilesAreSharedOneFromThePreviewOrSeveralFromTheList() throws Exception {
		launch(2);
		phonePhotos("PHONE01.JPG", "PHONE02.JPG");
		folder(R.string.title_phone_folder);
		longPress(item("PHONE01.JPG"));
		item("PHONE02.JPG").performClick();
		// For phone files, this button shares the selection.
		click(R.id.fragment_file_img1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser carries the share title and wraps the actual send intent.
		assertEquals(activity.getString(R.string.msg_share_to), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent several = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
		assertEquals("image/jpeg", several.getType());
		// There is one stream per selected photo.
		assertEquals(2, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		// Sharing ends the selection.
		assertFalse(FileFragment.isSelecting());

		item("PHONE02.JPG").performClick();
		host.waitFor(() -> PreviewFragment.isPreviewActive() && page().imageView.isShown());
		// The preview's second button shares only the shown file, by its file URI.
		click(R.id.img_right2);
		Intent one = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, one.getAction());
		assertEquals(android.net.Uri.fromFile(new File(FileTypes.saveDir, "PHONE02.JPG")), one.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void theFloatingLiveButtonDragsAndGoesLiveOrToTheSwitchList() throws Exception {
		launch(2);
		phonePhotos("PHONE01.JPG");
		folder(R.string.title_phone_folder);
		View live = activity.findViewById(R.id.fragment_file_btn_back);
		// While connected, the floating button reads Live.
		assertEquals("Live", text(R.id.fragment_file_btn_back));
		int left = live.getLeft();
		int top = live.getTop();
		// Two moves of 100 pixels up and left drag the button, so it lands 200 pixels from where
		// it was on each axis.
		live.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 700, 1000));
		live.dispatchTouchEvent(touch(10, MotionEvent.ACTION_MOVE, 600, 900));
		live.dispatchTouchEvent(touch(20, MotionEvent.ACTION_MOVE, 500, 800));
		live.dispatchTouchEvent(touch(30, MotionEvent.ACTION_UP, 500, 800));
		host.idle();
		assertEquals(left - 200, live.getLeft());
		assertEquals(top - 200, live.getTop());
		assertTrue(FileFragment.isFragmentActive());

		// A press and lift with no move counts as a tap and goes live.
		live.dispatchTouchEvent(touch(40, MotionEvent.ACTION_DOWN, 500, 800));
		live.dispatchTouchEvent(touch(50, MotionEvent.ACTION_UP, 500, 800));
		host.waitFor(() -> LiveFragment.isLiveActive());

		disconnect();
		folder(R.string.title_phone_folder);
		// Once disconnected from the side menu, the button reads connect.
		assertEquals("connect", text(R.id.fragment_file_btn_back));
		View connect = activity.findViewById(R.id.fragment_file_btn_back);
		connect.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 500, 800));
		connect.dispatchTouchEvent(touch(10, MotionEvent.ACTION_UP, 500, 800));
		// Its tap opens the drawer with the first group, the camera switch list, expanded.
		host.waitFor(() -> SideMenuFragment.isDrawerOpen() && SideMenuFragment.instance.menuListView.isGroupExpanded(0));
		assertEquals(activity.getString(R.string.title_camera_switch_list), SideMenuFragment.instance.groupItems.get(0).firstText);
		assertTrue(FileFragment.isFragmentActive());
	}
}
