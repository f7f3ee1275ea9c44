/*
 * Holds the views and state of one pager page; MediaPagerAdapter creates it and keeps it in the
 * page view's tag. Video pages fill the player, seek, time and handler fields, and photo pages
 * fill imageView. item, secondItem, position, type, cached, playing, busyLayout and errorText are
 * set for both kinds.
 */
package com.zenlavik;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlavik.fnvideoview.FNVideoView;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.widget.FNImageView;

class PageHolder {
    public Handler handler;
    public LinearLayout busyLayout;
    /**
     * True while a remote photo download started by this page is pending; destroyItem then calls
     * removeDownload.
     */
    public boolean cached;
    RelativeLayout controlLayout;
    public TextView errorText;
    public FNVideoView fnVideoView;
    public FNImageView imageView;
    public CacheEntry item;
    public TextView lengthText;
    public boolean playing;
    public ImageView playerButton;
    public int position;
    public SeekBar seekBar;
    public CacheEntry secondItem;
    public TextView timeText;
    public ImageView topImg;
    /**
     * Either "video" or "photo"; the listeners and destroyItem compare it with equals.
     */
    public String type;
    public VideoView videoView;
    final PreviewFragment owner;

    PageHolder(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }
}
