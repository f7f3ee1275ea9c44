/*
 * Builds one pager page per entry in the fragment's items, choosing a video or photo layout by
 * extension and filling a PageHolder that is stored in the page view's tag. A video page's play
 * button gets a listener that depends on where a playable file is: a local target or companion
 * file, a remote companion, or nothing. A photo page decodes its file on a new thread through
 * BitmapDecodeRunnable, or in remote mode starts a download into the cache. destroyItem undoes the
 * remote work tied to a page, and getItemPosition makes every page rebuild on
 * notifyDataSetChanged.
 */
package com.zenlavik;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlavik.fnvideoview.FNVideoView;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.widget.FNImageView;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.util.Arrays;

class MediaPagerAdapter extends PagerAdapter {
    /**
     * Tracks the last page passed to setPrimaryItem.
     */
    private View currentView;
    final PreviewFragment owner;

    MediaPagerAdapter(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    // pages are always recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View pageView;
        CacheEntry cacheEntry = (CacheEntry) this.owner.items.get(position);
        // This is the entry that nameMap holds under this entry's lowercased name; it may be null.
        CacheEntry secondEntry = (CacheEntry) this.owner.nameMap.get(cacheEntry.name.toLowerCase());
        PageHolder holder = new PageHolder(this.owner);
        holder.position = position;
        holder.item = cacheEntry;
        holder.secondItem = secondEntry;
        // cached becomes true only when a remote photo download starts below, and destroyItem
        // reads both flags.
        holder.cached = false;
        holder.playing = false;
        File file;
        // Any extension outside videoExtensions gets a photo page.
        if (Arrays.asList(FileTypes.videoExtensions).contains(cacheEntry.name.substring(cacheEntry.name.lastIndexOf(".")).toLowerCase())) {
            holder.type = "video";
            pageView = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.adapter_videoitem, null);
            this.owner.layoutHelper.scaleViewTree(pageView.findViewById(R.id.adapter_videoitem));
            holder.controlLayout = (RelativeLayout) pageView.findViewById(R.id.adapter_videoitem_rl_control);
            holder.fnVideoView = (FNVideoView) pageView.findViewById(R.id.adapter_videoitem_fnvv_preview);
            holder.videoView = (VideoView) pageView.findViewById(R.id.adapter_videoitem_vv_preview);
            holder.topImg = (ImageView) pageView.findViewById(R.id.adapter_videoitem_img_thumbnail);
            holder.seekBar = (SeekBar) pageView.findViewById(R.id.adapter_videoitem_sb);
            holder.playerButton = (ImageView) pageView.findViewById(R.id.adapter_videoitem_img_play);
            holder.busyLayout = (LinearLayout) pageView.findViewById(R.id.adapter_videoitem_ll_busy);
            holder.errorText = (TextView) pageView.findViewById(R.id.adapter_videoitem_txt_error);
            holder.timeText = (TextView) pageView.findViewById(R.id.adapter_videoitem_txt_time);
            holder.lengthText = (TextView) pageView.findViewById(R.id.adapter_videoitem_txt_length);
            // A video page starts with only its thumbnail and play button. Controls, busy layout,
            // error text and the video view are GONE.
            holder.busyLayout.setVisibility(View.GONE);
            holder.errorText.setVisibility(View.GONE);
            holder.controlLayout.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            // The page thumbnail comes from the stored file when restoreMediaInfo succeeds, and
            // from the default video image otherwise.
            if (this.owner.fileManager.restoreMediaInfo(cacheEntry)) {
                holder.topImg.setImageBitmap(BitmapFactory.decodeFile(this.owner.fileManager.storedFile(cacheEntry).getAbsolutePath()));
            } else {
                holder.topImg.setImageResource(R.drawable.img_default_video);
            }
            // Touches on the thumbnail go to ToggleBarTouchListener, which toggles the action bar
            // on a tap in landscape.
            holder.topImg.setOnTouchListener(new ToggleBarTouchListener(this));
            holder.topImg.setVisibility(View.VISIBLE);
            // In remote mode, the playable file is the entry's own target file if it is up to
            // date. Failing that, it is the companion's target file if that one is up to date, and
            // otherwise it is null.
            if (this.owner.remoteMode) {
                if (this.owner.fileManager.isUpToDate(cacheEntry)) {
                    file = this.owner.fileManager.targetFile(cacheEntry);
                } else if (secondEntry == null || !this.owner.fileManager.isUpToDate(secondEntry)) {
                    file = null;
                } else {
                    file = this.owner.fileManager.targetFile(secondEntry);
                }
                // With a local file, the page gets a ProgressHandler, a seek listener and local
                // playback.
                if (file != null) {
                    holder.handler = new ProgressHandler(this, holder);
                    holder.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, holder));
                    holder.playerButton.setOnClickListener(new PlayLocalClickListener(this, holder, file));
                } else if (secondEntry == null) {
                    holder.handler = new Handler();
                    holder.playerButton.setOnClickListener(new SmallFileClickListener(this));
                } else {
                    holder.handler = new IdleHandler(this);
                    holder.seekBar.setOnSeekBarChangeListener(new RemoteSeekBarListener(this, holder));
                    holder.playerButton.setOnClickListener(new RemoteClickListener(this, holder, secondEntry));
                }
            } else {
                // In local mode, entry.path is the file itself; a missing file hides the play
                // button and shows the error text.
                file = new File(cacheEntry.path);
                if (file.exists()) {
                    holder.handler = new ProgressHandler(this, holder);
                    holder.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, holder));
                    holder.playerButton.setOnClickListener(new PlayLocalClickListener(this, holder, file));
                } else {
                    holder.handler = new Handler();
                    holder.busyLayout.setVisibility(View.GONE);
                    holder.playerButton.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.type = "photo";
            pageView = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.adapter_photoitem, null);
            this.owner.layoutHelper.scaleViewTree(pageView.findViewById(R.id.adapter_photoitem));
            holder.imageView = (FNImageView) pageView.findViewById(R.id.adapter_photoitem_img);
            holder.busyLayout = (LinearLayout) pageView.findViewById(R.id.adapter_photoitem_ll_busy);
            holder.errorText = (TextView) pageView.findViewById(R.id.adapter_photoitem_txt_error);
            // A photo page starts with the busy layout showing and the image hidden, until
            // BitmapSetRunnable swaps them.
            holder.imageView.setVisibility(View.GONE);
            holder.busyLayout.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            // Touches on the image go to PlayerTouchListener with this page's holder.
            holder.imageView.setOnTouchListener(new PlayerTouchListener(this, holder));
            if (this.owner.remoteMode) {
                // Source order for a remote photo: the downloaded copy, then the cached copy. With
                // neither, a download into the cache file starts and cached is set, so leaving the
                // page calls removeDownload.
                if (this.owner.fileManager.isUpToDate(cacheEntry)) {
                    file = this.owner.fileManager.targetFile(cacheEntry);
                } else if (this.owner.fileManager.isDownloaded(cacheEntry)) {
                    file = this.owner.fileManager.localFile(cacheEntry);
                } else {
                    file = null;
                }
                if (file != null) {
                    // Each page decodes on its own new thread, and the result comes back through
                    // the fragment's handler.
                    new Thread(new BitmapDecodeRunnable(this, file, holder)).start();
                } else {
                    RemoteCameraApi.download(this.owner.fileManager.localFile(cacheEntry), cacheEntry, true, 0, true);
                    holder.cached = true;
                }
            } else {
                file = new File(cacheEntry.path);
                // A missing local photo hides the busy layout and shows the error text; no decode
                // starts.
                if (file.exists()) {
                    new Thread(new BitmapDecodeRunnable(this, file, holder)).start();
                } else {
                    holder.busyLayout.setVisibility(View.INVISIBLE);
                    holder.errorText.setVisibility(View.VISIBLE);
                }
            }
        }
        // destroyItem, OpenClickListener and FileInfoReceiver find the page's state through this
        // tag.
        pageView.setTag(holder);
        // The page view itself is returned as the key object, which isViewFromObject compares by
        // identity.
        viewGroup.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // Cleanup runs only in remote mode: a pending photo download is passed to removeDownload,
        // and a video page's messages of what 1 are removed and its visible player stopped.
        if (this.owner.remoteMode) {
            View view = (View) object;
            PageHolder pageHolder = (PageHolder) view.getTag();
            // removeDownload is called only while cached is still true, and cached is cleared
            // after the call.
            if (pageHolder.type.equals("photo") && pageHolder.cached) {
                RemoteCameraApi.removeDownload(pageHolder.item);
                pageHolder.cached = false;
            } else if (pageHolder.type.equals("video")) {
                // Every video branch of instantiateItem sets a handler, so this call always has a
                // target.
                pageHolder.handler.removeMessages(1);
                if (pageHolder.playing) {
                    // Whichever of the two players is visible is stopped; if neither is visible,
                    // playing is still reset.
                    if (pageHolder.videoView.getVisibility() == View.VISIBLE) {
                        pageHolder.videoView.stopPlayback();
                    } else if (pageHolder.fnVideoView.getVisibility() == View.VISIBLE) {
                        pageHolder.fnVideoView.stop();
                    }
                    pageHolder.playing = false;
                }
            }
        }
        // The page is removed from the container in every mode, after any cleanup.
        viewGroup.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The count reads items directly, so every change to items has to be followed by
        // notifyDataSetChanged, as DeleteConfirmListener does.
        return this.owner.items.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        super.setPrimaryItem(viewGroup, position, object);
        this.currentView = (View) object;
    }
}
