package com.zenlavik;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The host's metadata retriever, which in Robolectric knows only the frames a test registers: here
 * it also decodes each video the camera makes through the host's decoder (Host.decode), as the
 * phone's retriever decodes any video it is given.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoRetriever extends ShadowMediaMetadataRetriever {

	@Implementation
	@Override
	protected void setDataSource(String path) {
		Host.decode(path);
		super.setDataSource(path);
	}
}
