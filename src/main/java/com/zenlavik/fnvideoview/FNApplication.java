/*
 * Application class that adds nothing to VLCApplication, whose static context FNVideoView reads.
 */
package com.zenlavik.fnvideoview;

public class FNApplication extends org.videolan.vlc.VLCApplication {
}
