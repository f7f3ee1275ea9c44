package com.zenlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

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

	/** Taps the side menu row or group with this title, as the user does once the drawer shows it. */
	void menu(int title) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.ui_sidemenu_elv);
		SideMenuFragment menu = SideMenuFragment.instance;
		String label = activity.getString(title);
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

	@After
	public void closeHost() {
		if (host != null) {
			host.close();
		}
	}
}
