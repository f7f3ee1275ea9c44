package com.zenlavik.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.ViewScaler;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Download list dialog. The rows come from itemKeys, entry state from taskMap, and UI work is
 * posted to the handler made in the constructor.
 */
public class DownloadListDialog extends AlertDialog {

  public DownloadListDialog(Activity ownerActivity) {
    super(ownerActivity);
    activity = ownerActivity;
    this.layoutScaler = new ViewScaler(ownerActivity, 768, 1280, 0);
    this.itemKeys = new ArrayList();
    this.taskMap = new HashMap();
    this.handler = new Handler();
    buildContent();
  }

  /**
   * Examples: 1572864 -> "1.5 MB" (tenths, truncated); 2047 -> "1 KB"; 512 -> "0.500 KB"; 0 -> "0
   * KB"; negative -> "unknown". Exactly 1048576 falls through to "1024 KB".
   */
  String formatSize(long hits) {
    if (hits > 0x100000L) return (long) (hits / 104857.6) / 10.0D + " MB";
    if (hits > 0x400L) return hits / 0x400L + " KB";
    if (hits > 0L) return String.format("%.3f KB", new Object[] { Float.valueOf((float) hits / 1024.0F) });
    if (hits == 0L) return "0 KB";
    return "unknown";
  }

  private void buildContent() {
    this.listView = new ListView(activity);
    // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
    this.listView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
    this.listView.setCacheColorHint(activity.getResources().getColor(R.color.transparent));
    // The adapter field initializer runs before the constructor body, so it is already set here.
    this.listView.setAdapter(this.adapter);
    this.setTitle(activity.getString(R.string.title_download_list) + " (" + this.itemKeys.size()
        + ")");
    this.setView(listView);
    // -1, -3 and -2 are the positive, neutral and negative button slots.
    this.setButton(-1, activity.getString(R.string.btn_hide), new NoOpClickListener(this));
    this.setButton(-3, activity.getString(R.string.btn_clear), new NoOpCancelClickListener(this));
    this.setButton(-2, activity.getString(R.string.btn_stop_all), new ClearDownloadsClickListener(this));
  }

  /**
   * Pending means any entry whose priority is not 3. Clear is enabled when rows exist, and
   * stop-all only while something is pending.
   */
  final void updateTitleAndButtons() {
    boolean isDownloadTaskAvailable = false;
    int i = 0;
    // count entries that are not yet downloaded (state 3)
    for (Iterator iterator = this.taskMap.values().iterator(); iterator.hasNext();) {
      CacheEntry cacheentry = (CacheEntry) iterator.next();
      if (cacheentry.priority != 3) i++;
    }

    pendingCount = i;
    adapter.notifyDataSetChanged();
    Button button = getButton(-3);
    // getButton returns null until the dialog has been created, hence the checks.
    if (button != null) button.setEnabled(this.itemKeys.size() > 0);
    button = getButton(-2);
    isDownloadTaskAvailable = pendingCount > 0;
    if (button != null) button.setEnabled(isDownloadTaskAvailable);
    setTitle(activity.getString(R.string.title_download_list) + " (" + pendingCount + ")");
    SideMenuFragment.postRebuildMenu(false);
  }

  /**
   * Both calls post to the handler, so the work runs on the constructing thread in posting order.
   */
  public void refreshAsync() {
    handler.post(new ClearDownloadListTask(this));
  }

  public void addTask(File file, CacheEntry entry, boolean resize, int mode, boolean autoStart) {
    handler.post(new AddDownloadTask(this, entry, file, resize, mode, autoStart));
  }

  public void updateItemProgress(CacheEntry c) {
    // Counts refresh on completion even while the dialog is hidden.
    if (c.priority == 3) updateTitleAndButtons();
    if (isShowing()) {
      int curFirst = this.listView.getFirstVisiblePosition();
      int curLast = this.listView.getLastVisiblePosition();
      int pos = this.itemKeys.indexOf(c.path);
      // Only rows on screen are touched. getChildAt indexes visible children, hence pos -
      // curFirst.
      if ((pos != -1) && (pos >= curFirst) && (pos <= curLast)) {
        DownloadItemHolder holder =
            (DownloadItemHolder) this.listView.getChildAt(pos - curFirst).getTag();
        // Example: 512 of 2048 bytes -> 25%.
        int percent = (int) (c.hits * 100L / c.size);
        holder.progressText.setText(formatSize(c.hits) + "/" + formatSize(c.size) + " ("
            + percent + "%)");
        holder.progressBar.setProgress(percent);
        if (c.priority == 1)
          holder.statusText.setText(activity.getString(R.string.item_file_wait_download));
        else if (c.priority == 2)
          holder.statusText.setText(activity.getString(R.string.item_file_downloading));
        else if (c.priority == 3)
          holder.statusText.setText(activity.getString(R.string.item_file_downloaded));
        else if (c.priority == 4)
          holder.statusText.setText(activity.getString(R.string.item_file_download_stop));
        else if (c.priority == 5)
          holder.statusText.setText(activity.getString(R.string.item_file_not_exist));
        else holder.statusText.setText(activity.getString(R.string.item_file_unknown));
      }
    }
  }

  public int getPendingCount() {
    return pendingCount;
  }

  @Override
  public void show() {
    super.show();
    // Setting the button view's own listener after show makes the click run
    // RemoveFinishedClickListener instead of the default handling, which closes the dialog.
    getButton(-3).setOnClickListener(new RemoveFinishedClickListener(this));
    getButton(-3).setEnabled(this.itemKeys.size() > 0);
    getButton(-2).setEnabled(this.pendingCount > 0);
  }

  Activity activity;
  ArrayList itemKeys;
  HashMap taskMap;
  private int pendingCount=0;
  ViewScaler layoutScaler;
  private Handler handler;
  private ListView listView;
  BaseAdapter adapter = new DownloadListAdapter(this);
}
