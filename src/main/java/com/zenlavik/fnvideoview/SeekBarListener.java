/*
 * Links the controller's seek bar to its video view: touching cancels a pending visibility change,
 * releasing requests the overlay shown again, and each user move seeks.
 */
package com.zenlavik.fnvideoview;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoController controller;

    SeekBarListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.hideHandler.removeMessages(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress counts seconds, so 65 seeks to 65000 ms and updates the current time label.
        if (fromUser) {
            long time = progress * 1000;
            this.controller.videoView.seekTo(time);
            this.controller.currentTimeText.setText(this.controller.formatTime(time));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.controller.scheduleVisibility(true, 300, 0);
    }

}
