package com.zenlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavik.filemanager.FileManager;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A test of the app as its users run it: launched through the start's host, on the camera's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Host host;
	File card;
	MainActivity activity;

	/** A phone on the Wi-Fi of a camera of this kind (0 for none) whose card holds the usual files. */
	Host phone(int kind) throws Exception {
		card = folder.newFolder("card");
		Host.makeCard(card);
		host = new Host(kind, card);
		return host;
	}

	/** The app launched on that phone, on its live screen. */
	MainActivity launch(int kind) throws Exception {
		activity = phone(kind).launch(null);
		host.waitFor(() -> live().videoView.isPlaying() || FileTypes.connectState != 2);
		return activity;
	}

	LiveFragment live() {
		return (LiveFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveFragment");
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		host.idle();
	}

	/** Taps the view where it shows, so that whatever lies on top of it there takes the tap. */
	void tap(int id) {
		View view = activity.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View window = activity.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		host.idle();
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.idle();
	}

	/** Taps the side menu row or group with this title, as the user does once the drawer shows it. */
	void menu(int title) {
		menu(activity.getString(title));
	}

	/** Taps the side menu row or group with this label. */
	void menu(String label) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.ui_sidemenu_elv);
		SideMenuFragment menu = SideMenuFragment.instance;
		for (int group = 0; group < menu.groupItems.size(); group++) {
			if (label.equals(menu.groupItems.get(group).firstText)) {
				list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
				host.idle();
				return;
			}
			for (int child = 0; child < menu.childItems.get(group).size(); child++) {
				if (label.equals(menu.childItems.get(group).get(child).firstText)) {
					list.expandGroup(group);
					host.idle();
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
					host.idle();
					return;
				}
			}
		}
		throw new AssertionError("no menu row " + label);
	}

	/** The dialog on screen. */
	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks a choice of the dialog on screen, then presses its action button. */
	void choose(int index) {
		shadowOf(dialog()).clickOnItem(index);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.idle();
	}

	FileFragment files() {
		return (FileFragment) activity.getSupportFragmentManager().findFragmentByTag("FileFragment");
	}

	/** The file list on the shown tab. */
	FileListFragment tab() {
		return files().tabFragments.get(files().currentPage);
	}

	/** The names of the files on the shown tab, date headers first in their group. */
	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Object item : tab().items) {
			names.add(((CacheEntry) item).name);
		}
		return names;
	}

	/** The row or cell of a listed file. */
	View item(String name) {
		FileListFragment tab = tab();
		AbsListView list = tab.viewMode == 0 ? tab.listView : tab.gridView;
		int headers = tab.viewMode == 0 ? 1 : tab.gridView.getNumColumns();
		for (int i = 0; i < tab.items.size(); i++) {
			if (((CacheEntry) tab.items.get(i)).name.equals(name)) {
				return list.getChildAt(i + headers - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no item " + name);
	}

	/** Opens the side menu with the live screen's option button. */
	void openDrawer() {
		click(R.id.fragment_live_img_option);
		host.waitFor(() -> SideMenuFragment.isDrawerOpen());
	}

	/** Disconnects the camera from its side menu group. */
	void disconnect() {
		openDrawer();
		menu(R.string.title_camera_disconnect_connection);
		host.waitFor(() -> FileTypes.connectState == 3 && !SideMenuFragment.isDrawerOpen());
	}

	/** Opens a folder from its side menu group, then the named subfolders. */
	void folder(int group, String... path) {
		openDrawer();
		menu(group);
		host.waitFor(() -> FileFragment.isFragmentActive() && loaded() && tab().isVisible() && !tab().items.isEmpty());
		for (String folder : path) {
			int depth = files().fileManager.getPathStack().size();
			item(folder).performClick();
			host.waitFor(() -> files().fileManager.getPathStack().size() == depth + 1 && loaded() && !tab().items.isEmpty());
			host.idle();
		}
	}

	/** Whether the folder on top of the file browser's stack is listed. */
	boolean loaded() {
		String path = files().fileManager.currentPath();
		return path != null && path.equals(text(R.id.txt_second));
	}

	/** The camera's media folder, open in the file browser. */
	void cameraMedia() {
		folder(R.string.title_camera_folder, "DCIM/", "100MEDIA/");
	}

	/** Waits until each file on the shown tab has its thumbnail and details, as they come in. */
	void thumbnails() {
		FileManager manager = FileManager.getInstance();
		host.waitFor(() -> {
			for (Object item : tab().items) {
				CacheEntry entry = (CacheEntry) item;
				if (!entry.path.equals("date") && !entry.name.endsWith("/") && !manager.restoreMediaInfo(entry)) {
					return false;
				}
			}
			return true;
		});
	}

	ListView downloadRows() {
		return ReflectionHelpers.getField(MainActivity.downloadList, "listView");
	}

	/** The download list's rows as name and status. */
	List<String> downloads() {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < downloadRows().getChildCount(); i++) {
			View row = downloadRows().getChildAt(i);
			shown.add(((TextView) row.findViewById(R.id.adapter_downloaditem_txt_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.adapter_downloaditem_txt_status)).getText());
		}
		return shown;
	}

	@After
	public void closeHost() {
		if (host != null) {
			host.close();
		}
	}
}
