/*
 * Stand-in for libVLC's instance holder (a video renderer is not rebuilt here).
 */
package org.videolan.vlc.util;

import org.videolan.libvlc.LibVLC;

public class VLCInstance {

    public static LibVLC getLibVlcInstance() {
        return LibVLC.getInstance();
    }
}
