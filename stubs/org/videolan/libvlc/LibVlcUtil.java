/*
 * Stand-in for libVLC's platform helper (a video renderer is not rebuilt here).
 */
package org.videolan.libvlc;

import android.os.Build;

public class LibVlcUtil {

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
