package com.zenlavik;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	/** A phone on the Wi-Fi of a camera of this kind (0 for none) whose card holds the usual files. */
	Host phone(int kind) throws Exception {
		card = folder.newFolder("card");
		Host.makeCard(card);
		host = new Host(kind, card);
		return host;
	}

	/** The app launched on that phone, on its live screen. */
	MainActivity launch(int kind) throws Exception {
		return phone(kind).launch(null);
	}

	@After
	public void closeHost() {
		if (host != null) {
			host.close();
		}
	}
}
