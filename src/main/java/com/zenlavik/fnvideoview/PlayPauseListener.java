/*
 * Click handler for the controller's play or pause button that flips the playing flag and icon at
 * once, then asks the video view to pause or play; later VLC events find the flag already
 * matching.
 */
package com.zenlavik.fnvideoview;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {

    final VideoController controller;

    PlayPauseListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.playing) {
            controller.playing = false;
            controller.playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            this.controller.videoView.pause();
        } else {
            controller.playing = true;
            controller.playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            this.controller.videoView.play();
        }
    }
}
