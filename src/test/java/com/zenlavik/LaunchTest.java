/*
 * Checks what the app stores and shows once it has connected at launch to each kind of camera
 * double, or has failed to connect. Each test launches through the shared test base and then reads
 * the static fields of FileTypes, the start screen and the live screen. The tests expect
 * connectState to be 2 after a good connect, 0 when nothing answers and 4 for a camera whose chip
 * is changed before launch.
 */
package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class LaunchTest extends AppTest {

	@Test
	public void secondKindConnectsWithItsSettingsAndPlaysTheLiveView() throws Exception {
		launch(2);

		assertEquals(activity.getString(R.string.msg_camera_connected), host.startScreen.statusText.getText().toString());
		assertEquals(100, host.startScreen.progressBar.getProgress());
		assertEquals(2, FileTypes.connectState);
		assertEquals(Host.SSID, FileTypes.ssid);
		assertEquals("_thm", FileTypes.THUMB_SUFFIX);
		assertEquals("/tmp/fuse_d/", FileTypes.remotePrefix);
		assertEquals("1920x1080 30P 16:9", FileTypes.videoResolution);
		assertEquals(Arrays.asList("1920x1080 30P 16:9", "1280x720 60P 16:9", "HDR 1920x1080 30P 16:9"), FileTypes.videoResolutionOptions);
		assertEquals("precise quality", FileTypes.photoCaptureMode);
		assertEquals(10, FileTypes.maxZoom);
		assertEquals(0, FileTypes.currentZoom);
		assertTrue(CameraState.isReady(false));
		// The busy panel goes away asynchronously, so the test polls for that before it reads the
		// live screen's other views.
		host.waitFor(() -> activity.findViewById(R.id.fragment_live_ll_busy).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_live_ll_connect).getVisibility());
		// The label keeps only the frame rate of "1920x1080 30P 16:9", in lower case, which gives
		// "30p".
		assertEquals("30p", text(R.id.fragment_live_txt_resolution));
	}

	@Test
	public void firstKindConnectsWithTheSettingsOfItsConfigFile() throws Exception {
		launch(1);

		assertEquals(2, FileTypes.connectState);
		assertEquals("12M (4000x3000)", FileTypes.photoResolution);
		assertEquals(Arrays.asList("S.Fine", "Fine", "Normal"), FileTypes.videoQualityOptions);
		assertEquals("1234567890", FileTypes.wifiPassword);
		// Unlike the second kind, which gets "_thm", the first kind leaves the thumbnail suffix
		// null.
		assertNull(FileTypes.THUMB_SUFFIX);
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_live_rl_zoom).getVisibility());
	}

	@Test
	public void withNoCameraAnsweringTheLiveScreenShowsNoConnection() throws Exception {
		// Something at the gateway takes the connection but never answers.
		ServerSocket silent = new ServerSocket();
		// Reuse is set before bind, so port 7878 can be bound again right after an earlier test
		// has closed a socket on it.
		silent.setReuseAddress(true);
		silent.bind(new InetSocketAddress("127.0.0.1", 7878));
		try {
			launch(0);
		} finally {
			// The socket is closed in finally, so the port is released even if launch throws.
			silent.close();
		}

		assertEquals(0, FileTypes.connectState);
		assertEquals(activity.getString(R.string.msg_camera_no_connection), text(R.id.fragment_live_txt_connect));
		assertEquals(activity.getString(R.string.msg_camera_no_connection_hint), text(R.id.fragment_live_txt_connect_msg));
	}

	@Test
	public void aPhoneInALocaleWithOtherDigitsConnectsAndSetsTheCameraClock() throws Exception {
		Locale phone = Locale.getDefault();
		// Only the launch runs under this locale; finally restores the phone's locale, so later
		// tests and the expected date below are not affected.
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		try {
			launch(2);
		} finally {
			Locale.setDefault(phone);
		}

		assertEquals(2, FileTypes.connectState);
		// The expected date is formatted with Locale.US, so the clock the camera received must
		// start with ASCII digits whatever locale the launch ran under.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		assertTrue(host.camera.getSetting("camera_clock").startsWith(today));
	}

	@Test
	public void aCameraWithAnotherChipIsNotSupported() throws Exception {
		// The chip is changed before the activity starts, so the first connect attempt already
		// meets it.
		phone(2).camera.setChip("H22");
		activity = host.launch(null);

		assertEquals(activity.getString(R.string.msg_camera_disconnect), host.startScreen.statusText.getText().toString());
		assertEquals(4, FileTypes.connectState);
		assertEquals(activity.getString(R.string.msg_camera_not_support), text(R.id.fragment_live_txt_connect_msg));
	}
}
