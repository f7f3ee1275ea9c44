package com.zenlavik.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.library.cache.CacheEntry;
import com.sncoia.actioncamv2.R;

/**
 * Rows follow itemKeys order. Every key must have a taskMap entry, because getView dereferences
 * the lookup without a null check.
 */
class DownloadListAdapter extends BaseAdapter {
   final DownloadListDialog owner;

   DownloadListAdapter(DownloadListDialog paramDownloadListDialog) {
      this.owner = paramDownloadListDialog;
   }

   public int getCount() {
      return this.owner.itemKeys.size();
   }

   public Object getItem(int paramInt) {
      return this.owner.itemKeys.get(paramInt);
   }

   /**
    * Position doubles as the id, so ids shift whenever a row is removed.
    */
   public long getItemId(int paramInt) {
      return paramInt;
   }

   public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
      DownloadItemHolder localDownloadItemHolder = null;
      String str = (String) this.owner.itemKeys.get(paramInt);
      CacheEntry localCacheEntry = (CacheEntry) this.owner.taskMap.get(str);
      // Child views are looked up once per inflated row and kept in its tag. Recycled rows reuse
      // that holder.
      if (paramView == null) {
         localDownloadItemHolder = new DownloadItemHolder(this.owner);
         paramView = LayoutInflater.from(this.owner.activity).inflate(R.layout.adapter_downloaditem, null);
         // Scaling runs once at inflation, not on every rebind.
         this.owner.layoutScaler.scaleViewTree(paramView.findViewById(R.id.adapter_downloaditem));
         localDownloadItemHolder.name = (TextView) paramView.findViewById(R.id.adapter_downloaditem_txt_name);
         localDownloadItemHolder.progressText = (TextView) paramView.findViewById(R.id.adapter_downloaditem_txt_progress);
         localDownloadItemHolder.statusText = (TextView) paramView.findViewById(R.id.adapter_downloaditem_txt_status);
         localDownloadItemHolder.pauseButton = (ImageView) paramView.findViewById(R.id.adapter_downloaditem_img_pause);
         localDownloadItemHolder.cancelButton = (ImageView) paramView.findViewById(R.id.adapter_downloaditem_img_cancel);
         localDownloadItemHolder.progressBar = (ProgressBar) paramView.findViewById(R.id.adapter_downloaditem_pb);
         paramView.setTag(localDownloadItemHolder);
      } else {
         localDownloadItemHolder = (DownloadItemHolder) paramView.getTag();
      }
      localDownloadItemHolder.name.setText(localCacheEntry.name);
      // Percent done. 100L makes the product long before dividing, e.g. 512 of 2048 gives 25. The
      // result feeds both the text and the bar.
      int i = (int) (100L * localCacheEntry.hits / localCacheEntry.size);
      TextView localTextView1 = localDownloadItemHolder.progressText;
      localTextView1.setText(this.owner.formatSize(localCacheEntry.hits) + "/" + this.owner.formatSize(localCacheEntry.size) + " (" + i + "%)");
      localDownloadItemHolder.progressBar.setProgress(i);
      // Status codes: 1 waiting, 2 downloading, 3 downloaded, 4 stopped, 5 file missing. Any other
      // value shows as unknown.
      if (localCacheEntry.priority == 1) {
         localDownloadItemHolder.statusText.setText(this.owner.activity.getString(R.string.item_file_wait_download));
      } else if (localCacheEntry.priority == 2) {
         localDownloadItemHolder.statusText.setText(this.owner.activity.getString(R.string.item_file_downloading));
      } else if (localCacheEntry.priority == 3) {
         localDownloadItemHolder.statusText.setText(this.owner.activity.getString(R.string.item_file_downloaded));
      } else if (localCacheEntry.priority == 4) {
         localDownloadItemHolder.statusText.setText(this.owner.activity.getString(R.string.item_file_download_stop));
      } else if (localCacheEntry.priority == 5) {
         localDownloadItemHolder.statusText.setText(this.owner.activity.getString(R.string.item_file_not_exist));
      } else {
         TextView localTextView2 = localDownloadItemHolder.statusText;
         localTextView2.setText(this.owner.activity.getString(R.string.item_file_unknown));
      }
      // Listeners are set on every bind because recycled rows still hold those of their previous
      // item. Cancel captures this binding's position and key.
      localDownloadItemHolder.cancelButton.setOnClickListener(new RemoveDownloadItemClickListener(this, localCacheEntry, paramInt, str));
      localDownloadItemHolder.pauseButton.setOnClickListener(new PauseClickListener(this));
      return paramView;
   }
}
