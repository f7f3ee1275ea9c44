/*
 * Draws the cells of a FileListFragment grid, one per CacheEntry in fragment.items. getView picks
 * one of three layouts: a blacked-out, disabled separator when the path is "date", a folder cell
 * that opens on tap, or a file cell with a thumbnail from the file manager's stored image or a
 * default. For file cells the download icons, duration label, check icon and click handlers depend
 * on remote or local mode, video or photo extension, and FileFragment.isSelecting(). Selection is
 * the entry's pinned flag, which the click listeners flip and getView redraws.
 */
package com.zenlavik;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.media.FileTypes;

import java.io.File;
import java.util.Arrays;

class FileGridAdapter extends BaseAdapter {

	final FileListFragment fragment;

	FileGridAdapter(FileListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Rows whose path is "date" are separators and report disabled; areAllItemsEnabled returning
	 * false makes the list consult this per position.
	 */
	@Override
	public boolean isEnabled(int position) {
		return ! ((com.zenlavik.library.cache.CacheEntry)fragment.items.get(position)).path.equals("date");
	}

	public int getCount() {
		return fragment.items.size();
	}

	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	/**
	 * The position doubles as the id, so ids change whenever items shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder viewHolder;

		com.zenlavik.library.cache.CacheEntry item = (com.zenlavik.library.cache.CacheEntry)fragment.items.get(position);

		// The key is the lower-cased name, so "CLIP.MP4" is looked up as "clip.mp4"; a null result
		// sends a remote video to the branch with only the big icon.
		com.zenlavik.library.cache.CacheEntry relatedItem = (com.zenlavik.library.cache.CacheEntry)fragment.relatedItems.get(item.name.toLowerCase());

		// A new cell is inflated and scaled once and its holder stored in the tag; a recycled cell
		// reuses that holder, so the branches below reset what an earlier item set.
		if (convertView == null) {
			viewHolder = new ItemViewHolder(this.fragment);
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(com.sncoia.actioncamv2.R.layout.adapter_griditem, null);
			viewHolder.container = (RelativeLayout)convertView.findViewById(com.sncoia.actioncamv2.R.id.adapter_griditem);
			fragment.layoutScaler.scaleViewTree(viewHolder.container);
			viewHolder.nameView = (TextView)convertView.findViewById(com.sncoia.actioncamv2.R.id.adapter_griditem_txt_name);
			viewHolder.durationView = (TextView)convertView.findViewById(com.sncoia.actioncamv2.R.id.adapter_griditem_txt_duration);
			viewHolder.thumbView = (ImageView)convertView.findViewById(com.sncoia.actioncamv2.R.id.adapter_griditem_img);
			viewHolder.downloadSmallIcon = (ImageView)convertView.findViewById(com.sncoia.actioncamv2.R.id.adapter_griditem_img_download_small);
			viewHolder.downloadBigIcon = (ImageView)convertView.findViewById(com.sncoia.actioncamv2.R.id.adapter_griditem_img_download_big);
			viewHolder.checkIcon = (ImageView)convertView.findViewById(com.sncoia.actioncamv2.R.id.adapter_griditem_img_select);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ItemViewHolder)convertView.getTag();
		}

		// Separator cells hide every child, paint the container black and drop listeners a
		// recycled view may still carry.
		if (item.path.equals("date")) {
			viewHolder.nameView.setVisibility(View.GONE);
			viewHolder.durationView.setVisibility(View.GONE);
			viewHolder.thumbView.setVisibility(View.GONE);
			viewHolder.downloadSmallIcon.setVisibility(View.GONE);
			viewHolder.downloadBigIcon.setVisibility(View.GONE);
			viewHolder.checkIcon.setVisibility(View.GONE);
			viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.black);
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);

		} else {
			// The holder is repointed to this position's entries, since a recycled holder still
			// refers to the previous ones.
			viewHolder.file = item;
			viewHolder.relatedFile = relatedItem;

			// Folders are detected differently per mode: a remote entry is a folder when its name
			// ends in "/", e.g. "DCIM/", while a local one is checked on disk with
			// File.isDirectory on its path.
			if ((this.fragment.isRemote && item.name.endsWith("/")) || (!this.fragment.isRemote && (new File(item.path).isDirectory()))) {

				viewHolder.nameView.setText(item.name);
				viewHolder.nameView.setVisibility(View.VISIBLE);
				viewHolder.durationView.setVisibility(View.GONE);
				viewHolder.downloadSmallIcon.setVisibility(View.GONE);
				viewHolder.downloadBigIcon.setVisibility(View.GONE);
				viewHolder.checkIcon.setVisibility(View.GONE);
				viewHolder.thumbView.setImageResource(com.sncoia.actioncamv2.R.drawable.img_folder);
				viewHolder.thumbView.setVisibility(View.VISIBLE);
				viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.transparent);
				// Tapping a folder loads it; the long press is cleared so folders cannot start a
				// selection.
				convertView.setOnClickListener(new ItemOpenClickListener(this, item));
				convertView.setOnLongClickListener(null);

			} else {

				viewHolder.nameView.setVisibility(View.GONE);


				// ext keeps the dot and is lower-cased, e.g. "IMG_01.JPG" gives ".jpg"; the
				// extension arrays are matched against that exact form, and a name without a dot
				// leaves ext null.
				String ext = null;
				if (item.name.contains(".")) {
					ext = item.name.substring(item.name.lastIndexOf(".")).toLowerCase();
				}

				if (ext != null && Arrays.asList(FileTypes.videoExtensions).contains(ext)) {

					// When restoreMediaInfo returns true, the file from storedFile(item) is
					// decoded with BitmapFactory on every bind, on the thread calling getView;
					// false shows the default video image.
					if (fragment.fileManager.restoreMediaInfo(item)) {
						File file = fragment.fileManager.storedFile(item);
						viewHolder.thumbView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					} else {
						viewHolder.thumbView.setImageResource(com.sncoia.actioncamv2.R.drawable.img_default_video);
					}

				} else if (ext != null && Arrays.asList(FileTypes.photoExtensions).contains(ext)) {

					if (fragment.fileManager.restoreMediaInfo(item)) {
						File file = fragment.fileManager.storedFile(item);
						viewHolder.thumbView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					} else {
						viewHolder.thumbView.setImageResource(com.sncoia.actioncamv2.R.drawable.img_default_photo);
					}
				} else {
					// Other files get a plain black thumbnail.
					viewHolder.thumbView.setImageResource(com.sncoia.actioncamv2.R.color.black);
				}
				viewHolder.thumbView.setVisibility(View.VISIBLE);

				if (this.fragment.isRemote) {

					if ((ext != null && Arrays.asList(FileTypes.videoExtensions).contains(ext))) {

						// In select mode the check icon mirrors pinned, the download icons go
						// invisible but keep their space, and a pinned cell gets the light blue
						// background.
						if (FileFragment.isSelecting()) {
							viewHolder.checkIcon.setImageResource(item.pinned ? com.sncoia.actioncamv2.R.drawable.image_select : com.sncoia.actioncamv2.R.drawable.image_unselect);
							viewHolder.checkIcon.setVisibility(View.VISIBLE);
							viewHolder.downloadSmallIcon.setVisibility(View.INVISIBLE);
							viewHolder.downloadBigIcon.setVisibility(View.INVISIBLE);

							viewHolder.container.setBackgroundResource(item.pinned ? com.sncoia.actioncamv2.R.color.blue_light : com.sncoia.actioncamv2.R.color.transparent);

						} else {

							// With a related entry, the small icon acts on relatedItem and the big
							// one on item itself, each showing a downloaded image once
							// isDownloaded is true.
							if (relatedItem != null) {
								viewHolder.checkIcon.setVisibility(View.GONE);
								viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.transparent);

								if (fragment.fileManager.isDownloaded(relatedItem)) {
									viewHolder.downloadSmallIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.downloaded_small);
									viewHolder.downloadSmallIcon.setClickable(false);

								} else {
									viewHolder.downloadSmallIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.download_small);
									viewHolder.downloadSmallIcon.setOnClickListener(new DownloadSmallClickListener(this, relatedItem));
								}
								viewHolder.downloadSmallIcon.setVisibility(View.VISIBLE);

								if (fragment.fileManager.isDownloaded(item)) {
									// Each bind that finds the entry downloaded sets its priority
									// to 3.
									item.priority = 3;
									viewHolder.downloadBigIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.downloaded_big);
									viewHolder.downloadBigIcon.setClickable(false);

								} else {
									viewHolder.downloadBigIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.download_big);
									viewHolder.downloadBigIcon.setOnClickListener(new DownloadBigClickListener(this, item));
								}
								viewHolder.downloadBigIcon.setVisibility(View.VISIBLE);

							} else {
								// Without a related entry, the small icon is invisible and the big
								// one is bound to ThumbnailOpenListener rather than a download
								// listener.
								viewHolder.checkIcon.setVisibility(View.GONE);
								viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.transparent);


								viewHolder.downloadSmallIcon.setVisibility(View.INVISIBLE);

								if (fragment.fileManager.isDownloaded(item)) {
									item.priority = 3;
									viewHolder.downloadBigIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.downloaded_big);
									viewHolder.downloadBigIcon.setClickable(false);

								} else {
									viewHolder.downloadBigIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.download_big);
									viewHolder.downloadBigIcon.setOnClickListener(new ThumbnailOpenListener(this, item));
								}
								viewHolder.downloadBigIcon.setVisibility(View.VISIBLE);

							}
						}

						// lastAccess is passed to formatDuration for the duration label; only
						// negative values hide it, so 0 is still shown.
						if (item.lastAccess >= 0) {
							viewHolder.durationView.setText(this.fragment.formatDuration(item.lastAccess));
							viewHolder.durationView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.durationView.setVisibility(View.INVISIBLE);
						}
						convertView.setOnClickListener(new ThumbnailToggleListener(this, item, viewHolder));
						convertView.setOnLongClickListener(new ThumbnailLongPressListener(this, item, viewHolder));

					} else if ((ext != null && Arrays.asList(FileTypes.photoExtensions).contains(ext))) {
						// Remote photos never show the small icon or a duration.
						viewHolder.downloadSmallIcon.setVisibility(View.INVISIBLE);
						viewHolder.durationView.setVisibility(View.INVISIBLE);

						if (FileFragment.isSelecting()) {
							viewHolder.checkIcon.setImageResource(item.pinned ? com.sncoia.actioncamv2.R.drawable.image_select : com.sncoia.actioncamv2.R.drawable.image_unselect);
							viewHolder.checkIcon.setVisibility(View.VISIBLE);
							viewHolder.downloadBigIcon.setVisibility(View.INVISIBLE);

							viewHolder.container.setBackgroundResource(item.pinned ? com.sncoia.actioncamv2.R.color.blue_light : com.sncoia.actioncamv2.R.color.transparent);

						} else {

							if (fragment.fileManager.isDownloaded(item)) {
								viewHolder.checkIcon.setVisibility(View.GONE);
								viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.transparent);

								item.priority = 3;
								viewHolder.downloadBigIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.image_downloaded);
								viewHolder.downloadBigIcon.setClickable(false);

							} else {
								viewHolder.checkIcon.setVisibility(View.GONE);
								viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.transparent);

								// A photo not yet downloaded gets the video_lists_download image
								// with ListOpenListener.
								viewHolder.downloadBigIcon.setImageResource(com.sncoia.actioncamv2.R.drawable.video_lists_download);
								viewHolder.downloadBigIcon.setOnClickListener(new ListOpenListener(this, item));
							}
							viewHolder.downloadBigIcon.setVisibility(View.VISIBLE);
						}
						convertView.setOnClickListener(new ListToggleListener(this, item, viewHolder));
						convertView.setOnLongClickListener(new ListLongPressListener(this, item, viewHolder));

					} else {
						// Remote files of other types show no icons and take no taps or long
						// presses.
						viewHolder.checkIcon.setVisibility(View.GONE);
						viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.transparent);
						viewHolder.downloadSmallIcon.setVisibility(View.INVISIBLE);
						viewHolder.downloadBigIcon.setVisibility(View.INVISIBLE);
						viewHolder.durationView.setVisibility(View.INVISIBLE);
						convertView.setOnClickListener(null);
						convertView.setOnLongClickListener(null);
					}

				} else {
					// Local files never show download icons; GONE, unlike INVISIBLE, frees their
					// space.
					viewHolder.downloadSmallIcon.setVisibility(View.GONE);
					viewHolder.downloadBigIcon.setVisibility(View.GONE);

					// Only local videos can show a duration; other local files keep the label
					// invisible.
					if ((ext != null && Arrays.asList(FileTypes.videoExtensions).contains(ext))) {
						if (item.lastAccess >= 0) {
							viewHolder.durationView.setText(this.fragment.formatDuration(item.lastAccess));
							viewHolder.durationView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.durationView.setVisibility(View.INVISIBLE);
						}
					} else {
						viewHolder.durationView.setVisibility(View.INVISIBLE);
					}

					if (FileFragment.isSelecting()) {
						viewHolder.checkIcon.setImageResource(item.pinned ? com.sncoia.actioncamv2.R.drawable.image_select : com.sncoia.actioncamv2.R.drawable.image_unselect);
						viewHolder.checkIcon.setVisibility(View.VISIBLE);
						viewHolder.container.setBackgroundResource(item.pinned ? com.sncoia.actioncamv2.R.color.blue_light : com.sncoia.actioncamv2.R.color.transparent);

					} else {
						viewHolder.checkIcon.setVisibility(View.GONE);
						viewHolder.container.setBackgroundResource(com.sncoia.actioncamv2.R.color.transparent);
					}
					// Every local non-folder file, whatever its type, shares GridItemClickListener
					// and GridItemLongClickListener.
					convertView.setOnClickListener(new GridItemClickListener(this, item, viewHolder));
					convertView.setOnLongClickListener(new GridItemLongClickListener(this, item, viewHolder));
				}
			}
		}

		return convertView;
	}
}
