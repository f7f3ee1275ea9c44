package com.zenlavik;

import android.view.View;
import android.widget.TextView;

import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start command (see the README): the app launched as its users launch it, on a phone on the
 * Wi-Fi of the camera stand-in, whose kind the property camera.kind chooses (2 unless given). It
 * prints what the screens show and saves them under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		int kind = Integer.parseInt(System.getProperty("camera.kind", "2"));
		File card = new File("target/card");
		Host.makeCard(card);
		File screens = new File("target/screens");
		Host host = new Host(kind, card);
		try {
			MainActivity activity = host.launch(new File(screens, "start.png"));
			host.waitFor(() -> activity.findViewById(R.id.fragment_live_ll_busy).getVisibility() != View.VISIBLE
					&& !SideMenuFragment.isDrawerOpen());
			System.out.println("camera kind " + kind + ", connection state " + FileTypes.connectState);
			System.out.println("live screen: " + (FileTypes.prefs.getInt("live_mode", 0) == 0 ? "video" : "photo") + " mode, "
					+ shown(activity, R.id.fragment_live_txt_connect) + shown(activity, R.id.fragment_live_txt_connect_msg)
					+ shown(activity, R.id.fragment_live_txt_resolution) + shown(activity, R.id.fragment_live_txt_resolution_size)
					+ shown(activity, R.id.fragment_live_txt_timelapse));
			Host.screenshot(activity, new File(screens, "live.png"));
			activity.findViewById(R.id.fragment_live_img_option).performClick();
			host.waitFor(() -> SideMenuFragment.isDrawerOpen());
			for (int i = 0; i < 10; i++) {
				host.idle();
			}
			Host.screenshot(activity, new File(screens, "menu.png"));
			System.out.println("screens saved in " + screens.getAbsolutePath());
		} finally {
			host.close();
		}
	}

	private static String shown(MainActivity activity, int id) {
		TextView text = (TextView) activity.findViewById(id);
		return text.isShown() ? "[" + text.getText() + "] " : "";
	}
}
