/*
 * Stand-in for libVLC's video-player interface (a video renderer is not rebuilt here): the one
 * callback a player view implements, through which the player reports the video's size.
 */
package org.videolan.libvlc;

public interface IVideoPlayer {

    void setSurfaceSize(int width, int height, int sarNum, int sarDen, int darNum, int darDen);
}
