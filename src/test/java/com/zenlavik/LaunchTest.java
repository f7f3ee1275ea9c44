package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.sncoia.actioncamv2.R;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

public class LaunchTest extends AppTest {

	static LiveFragment live(MainActivity activity) {
		return (LiveFragment) activity.getSupportFragmentManager().findFragmentByTag("LiveFragment");
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void secondKindConnectsWithItsSettingsAndPlaysTheLiveView() throws Exception {
		MainActivity activity = launch(2);
		host.waitFor(() -> live(activity).videoView.isPlaying());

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
		host.waitFor(() -> activity.findViewById(R.id.fragment_live_ll_busy).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_live_ll_connect).getVisibility());
		assertEquals("30p", text(activity, R.id.fragment_live_txt_resolution));
	}

	@Test
	public void firstKindConnectsWithTheSettingsOfItsConfigFile() throws Exception {
		MainActivity activity = launch(1);

		assertEquals(2, FileTypes.connectState);
		assertEquals("12M (4000x3000)", FileTypes.photoResolution);
		assertEquals(Arrays.asList("S.Fine", "Fine", "Normal"), FileTypes.videoQualityOptions);
		assertEquals("1234567890", FileTypes.wifiPassword);
		assertNull(FileTypes.THUMB_SUFFIX);
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_live_rl_zoom).getVisibility());
	}

	@Test
	public void withNoCameraAnsweringTheLiveScreenShowsNoConnection() throws Exception {
		// Something at the gateway takes the connection but never answers.
		ServerSocket silent = new ServerSocket();
		silent.setReuseAddress(true);
		silent.bind(new InetSocketAddress("127.0.0.1", 7878));
		MainActivity activity;
		try {
			activity = launch(0);
		} finally {
			silent.close();
		}

		assertEquals(0, FileTypes.connectState);
		assertEquals(activity.getString(R.string.msg_camera_no_connection), text(activity, R.id.fragment_live_txt_connect));
		assertEquals(activity.getString(R.string.msg_camera_no_connection_hint), text(activity, R.id.fragment_live_txt_connect_msg));
	}

	@Test
	public void aCameraWithAnotherChipIsNotSupported() throws Exception {
		phone(2).camera.setChip("H22");
		MainActivity activity = host.launch(null);

		assertEquals(4, FileTypes.connectState);
		assertEquals(activity.getString(R.string.msg_camera_not_support), text(activity, R.id.fragment_live_txt_connect_msg));
	}
}
