/*
 * Overlay of a play or pause button, a control bar, time labels and a seek bar, driven by
 * FNVideoView's state changes and sending user actions back to it. attach wires the seek bar and
 * button listeners and returns the root layout the view adds. The playing flag mirrors the button
 * icon: PlayPauseListener flips it on click, and onPaused, onStopped and show change the icon only
 * when the flag differs. Visibility requests go to hideHandler as a delayed message 0 carrying
 * show and animDuration, each replacing the last.
 */
package com.zenlavik.fnvideoview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class VideoController {

    private static final int HIDE_MODE = 1;
    private static final int SHOW_MODE = 2;

    boolean playing;

    Handler hideHandler;

    private SeekBar seekBar;

    private RelativeLayout rootLayout;
    private RelativeLayout controlBar;
    ImageView playPauseButton;
    TextView currentTimeText;
    private TextView totalTimeText;

    FNVideoView videoView;
    private String currentMrl;

    /**
     * Splits milliseconds into hours, minutes and seconds; for example 3723000 gives 01:02:03.
     * Hours above 99 print with more digits.
     */
    String formatTime(long length) {
        int hours = (int) (length / 3600000);
        int minutes = (int) (length % 3600000 / 60000);
        int seconds = (int) (length % 60000 / 1000);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    protected RelativeLayout attach(FNVideoView view) {
        videoView = view;
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        playPauseButton.setOnClickListener(new PlayPauseListener(this));
        return rootLayout;
    }

    protected void setMrl(String mrl) {
        // Only a changed mrl resets the overlay: the play button is shown and the control bar
        // hidden until playback shows it again.
        if (currentMrl == null || !currentMrl.equals(mrl)) {
            currentMrl = mrl;
            if (playPauseButton.getVisibility() != View.VISIBLE) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
            if (controlBar.getVisibility() != View.GONE) {
                controlBar.setVisibility(View.GONE);
            }
        }
    }

    protected void setTimes(long time, long length) {
        // Positive time with zero length is shown as live: elapsed time in the total label and a
        // full, disabled seek bar. Otherwise the seek bar counts whole seconds, so time 65000 and
        // length 300000 give max 300 and progress 65.
        if (time > 0 && length == 0) {
            currentTimeText.setText("Live");
            totalTimeText.setText(formatTime(time));
            seekBar.setMax(1);
            seekBar.setProgress(1);
            seekBar.setEnabled(false);
        } else {
            currentTimeText.setText(formatTime(time));
            totalTimeText.setText(formatTime(length));
            seekBar.setMax((int) (length / 1000));
            seekBar.setProgress((int) (time / 1000));
            seekBar.setEnabled(true);
        }
    }

    protected void onPaused() {
        if (playing) {
            playing = false;
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
        scheduleVisibility(true, 300, 0);
    }

    /**
     * Resets both labels to 00:00:00 and disables the seek bar, then requests the overlay shown.
     */
    protected void onStopped() {
        if (playing) {
            playing = false;
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
        controlBar.setVisibility(View.GONE);
        currentTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(0));
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        scheduleVisibility(true, 300, 0);
    }

    public void scheduleVisibility(boolean show, long animDuration, long animStartOffset) {
        // Does nothing without a root layout. The pending message 0 is removed first, so only the
        // latest request is delivered, after animStartOffset milliseconds.
        if (rootLayout != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("show", show);
            bundle.putLong("animDuration", animDuration);

            Message msg = new Message();
            msg.what = 0;
            msg.setData(bundle);

            hideHandler.removeMessages(0);
            hideHandler.sendMessageDelayed(msg, animStartOffset);
        }
    }

    protected void show() {
        // While the root layout is hidden the bar is made visible without animation; while it is
        // shown a hidden bar fades in over 300 ms.
        if (rootLayout.getVisibility() != View.VISIBLE) {
            controlBar.setVisibility(View.VISIBLE);
        } else {
            if (controlBar.getVisibility() != View.VISIBLE) {
                controlBar.setVisibility(View.VISIBLE);
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(300);
                controlBar.startAnimation(anim);
            }
        }
        scheduleVisibility(true, 300, 0);
        // Called when VLC starts reporting time, so the icon switches to pause here even if play
        // was not pressed on this controller.
        if (!playing) {
            playing = true;
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

}
