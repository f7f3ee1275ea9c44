/*
 * Shows a set of media files as a swipeable pager with a matching list, for either files on the
 * camera (remoteMode) or local files. openPreview sets remoteMode, mediaType and currentFile on a
 * new instance before committing it. onCreate then builds the shared references, and onCreateView
 * filters the file list, selects the entry matching currentFile and registers the receiver and
 * file listener. Static methods find the instance by the "PreviewFragment" tag through
 * MainActivity.instance, so other screens can query it, route back presses to it and push photo
 * download results into its pages.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenlavik.filemanager.FileChangeListener;
import com.zenlavik.filemanager.FileManager;
import com.zenlavik.library.amba1.WifiHelper;
import com.zenlavik.library.cache.CacheEntry;
import com.zenlavik.library.util.ViewScaler;
import com.zenlavik.library.widget.FNViewPager;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.zenlavik.widget.FNActionBar;
import com.sncoia.actioncamv2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PreviewFragment extends Fragment {
	/**
	 * Created in onCreate; BitmapLoadTask posts decoded bitmaps through it, and onCreateView posts
	 * RefreshRunnable on it.
	 */
	Handler handler;
	WifiHelper wifiHelper;
	/**
	 * Chooses the extension list in loadFileList: 1 means video, 2 photo and 3 other, and any
	 * other value combines all three.
	 */
	private int mediaType;
	Context context;
	/**
	 * Entries that passed the filter in loadFileList, kept in FileManager order; both adapters and
	 * currentPosition index into it.
	 */
	ArrayList items;
	/**
	 * Remote mode only: maps a lowercased original name to the entry whose name carries
	 * FileTypes.THUMB_SUFFIX before the extension.
	 */
	HashMap nameMap;
	/**
	 * Set only by openPreview on a new instance; onCreateView uses its path to choose the first
	 * page shown.
	 */
	private CacheEntry currentFile;
	FileManager fileManager;
	FNActionBar actionBar;
	ViewScaler layoutHelper;
	FNViewPager viewPager;
	ListView listView;
	MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(this);
	BaseAdapter listAdapter = new MediaListAdapter(this);
	boolean remoteMode;
	/**
	 * Index into items of the page being shown; showItem reads the previous value to clear its
	 * list highlight before overwriting it.
	 */
	int currentPosition;
	int touchMode = 0;
	/**
	 * Thread running the latest ThumbnailLoader; refreshMediaInfo replaces it, and both
	 * refreshMediaInfo and onPause interrupt it.
	 */
	Thread refreshThread;
	float downX;
	float imageLeft;
	float imageRightGap;
	float downY;
	private BroadcastReceiver mediaReceiver = new FileInfoReceiver(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);
	private FileChangeListener mediaListener = new FileListCallback2(this);

	/**
	 * Rebuilds items and nameMap from scratch, so calling it again after the file list changes
	 * leaves no stale entries.
	 */
	public void loadFileList() {
		this.items.clear();
		this.nameMap.clear();
		List list;
		switch (this.mediaType) {
		case 1:
			list = Arrays.asList(FileTypes.videoExtensions);
			break;
		case 2:
			list = Arrays.asList(FileTypes.photoExtensions);
			break;
		case 3:
			list = Arrays.asList(FileTypes.otherExtensions);
			break;
		default:
			// Concatenates the video, photo and other extensions in that order: with lengths 3, 2
			// and 1, the blocks start at offsets 0, 3 and 5 in a 6-slot array.
			String[] allExtensions = new String[FileTypes.videoExtensions.length
					+ FileTypes.photoExtensions.length + FileTypes.otherExtensions.length];
			System.arraycopy(FileTypes.videoExtensions, 0, allExtensions, 0,
					FileTypes.videoExtensions.length);
			System.arraycopy(FileTypes.photoExtensions, 0, allExtensions,
					FileTypes.videoExtensions.length, FileTypes.photoExtensions.length);
			System.arraycopy(FileTypes.otherExtensions, 0, allExtensions,
					FileTypes.videoExtensions.length + FileTypes.photoExtensions.length,
					FileTypes.otherExtensions.length);
			list = Arrays.asList(allExtensions);
		}
		for (int i = 0; i < this.fileManager.getFiles().size(); i++) {
			CacheEntry entry = (CacheEntry) this.fileManager.getFiles().get(
					i);
			// An entry passes when it is not a directory, has a dot, and its lowercased extension,
			// dot included, is in the list, so "CLIP.MP4" is looked up as ".mp4". A directory is a
			// name ending in "/" in remote mode and a real directory on disk otherwise. Locally
			// every match goes to items; remotely, a name containing THUMB_SUFFIX followed by a
			// dot goes to nameMap instead.
			if ((((!this.remoteMode) || (!entry.name.endsWith("/"))) && ((this.remoteMode) || (!new File(
					entry.path).isDirectory())))
					&& (entry.name.contains("."))
					&& (list
							.contains(entry.name
									.substring(entry.name
											.lastIndexOf(".")).toLowerCase())))
				if ((!this.remoteMode)
						|| (FileTypes.THUMB_SUFFIX == null)
						|| (!entry.name.toLowerCase().contains(
								FileTypes.THUMB_SUFFIX + ".")))
					this.items.add(entry);
				else
					// Suffixed copies are indexed by the name of their original file.
					this.nameMap.put(
							entry.name.toLowerCase().replace(
									FileTypes.THUMB_SUFFIX + ".", "."), entry);
		}
		// The pager and the list read the same items, so both must be told it changed.
		this.listAdapter.notifyDataSetChanged();
		this.pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Synchronized so two callers cannot interleave the swap. The previous thread is interrupted
	 * and pending thumbnail requests are cancelled before a fresh ThumbnailLoader starts, and
	 * refreshThread then points at the newest loader.
	 */
	public synchronized void refreshMediaInfo() {
		if ((this.refreshThread != null) && (!this.refreshThread.isInterrupted()))
			this.refreshThread.interrupt();
		RemoteCameraApi.cancelThumbnails();
		this.refreshThread = new Thread(new ThumbnailLoader(this));
		this.refreshThread.start();
	}

	/**
	 * In landscape the action bar hides and the pager fills its parent. In portrait the pager is
	 * 3/5 of the screen width tall, so 1080 px gives 648.
	 */
	private void updateLayoutHeight() {
		ViewGroup.LayoutParams layoutParams = this.viewPager
				.getLayoutParams();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.actionBar.hideBar();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			this.actionBar.showBar();
			layoutParams.height = getResources().getDisplayMetrics().widthPixels * 3 / 5;
		}
		// Reassigning the params is what applies the changed height to the pager.
		this.viewPager.setLayoutParams(layoutParams);
	}

	/**
	 * Formats a millisecond duration as mm:ss, or as hh:mm:ss once it reaches an hour. For
	 * example, 65,000 ms gives "01:05", and 3,725,000 ms is 3725 s, which gives "01:02:05".
	 */
	String formatTime(long time) {
		int totalSeconds = (int) time / 1000;
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds % 3600 / 60;
		int seconds = totalSeconds % 60;
		return hours == 0 ? String.format("%02d:%02d", minutes,
				seconds) : String.format("%02d:%02d:%02d",
				hours, minutes, seconds);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Relies on onCreate(Bundle) having created the shared references and collections, and on
	 * openPreview having set a non-null currentFile.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The action bar is a shared instance, so all three right-hand buttons are set up here.
		// The first becomes delete, the second becomes download in remote mode or share locally,
		// and the third is hidden.
		this.actionBar.getRight1Image()
				.setImageResource(R.drawable.img_delete);
		this.actionBar.getRight1Image().setVisibility(View.VISIBLE);
		this.actionBar.getRight1Image().setOnClickListener(
				new DeleteClickListener(this));
		this.actionBar.getRight2Image().setImageResource(this.remoteMode ? R.drawable.img_download
				: R.drawable.ic_share);
		this.actionBar.getRight2Image().setVisibility(View.VISIBLE);
		this.actionBar.getRight2Image().setOnClickListener(
				new OpenClickListener(this));
		this.actionBar.getRight3Image().setVisibility(View.GONE);
		this.layoutHelper = new ViewScaler(getActivity(), 768, 1280, 0);
		View view = inflater.inflate(R.layout.fragment_preview, container,
				false);
		this.layoutHelper.scaleViewTree(view
				.findViewById(R.id.fragment_preview));
		this.viewPager = ((FNViewPager) view
				.findViewById(R.id.fragment_preview_vp));
		this.listView = ((ListView) view
				.findViewById(R.id.fragment_preview_lv));
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this.pageChangeListener);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setOnScrollListener(new ScrollStateListener(this));
		// The list must be loaded before it is searched for currentFile; when no path matches, the
		// first entry is shown.
		loadFileList();
		this.currentPosition = 0;
		for (int i = 0; i < this.items.size(); i++) {
			if (((CacheEntry) this.items.get(i)).path.equals(this.currentFile.path)) {
				this.currentPosition = i;
				break;
			}
		}
		// showItem runs with currentPosition already equal to its target, so it clears and then
		// re-highlights the same row.
		this.listView.setSelection(this.currentPosition);
		showItem(this.currentPosition);
		// The receiver and file listener registered here are removed again in onDestroyView.
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_FLASH_FILE_INFO");
		this.getActivity().registerReceiver(this.mediaReceiver, filter);
		updateLayoutHeight();
		// Posting defers RefreshRunnable until the handler's queue reaches it, after this method
		// has returned.
		this.handler.post(new RefreshRunnable(this));
		this.fileManager.addListener(this.mediaListener);
		return view;
	}

	@Override
	public void onPause() {

		// Thumbnail work is stopped first, so no loader keeps updating pages while the fragment is
		// paused.
		if (refreshThread != null && !refreshThread.isInterrupted()) {
			refreshThread.interrupt();
		}
		RemoteCameraApi.cancelThumbnails();
		// Remote mode only: photo pages marked cached have their download removed and the flag
		// cleared. Video pages drop pending message 1 and stop whichever of the two players is
		// visible. Pages without a tag are skipped.
		if (this.remoteMode)
			for (int i = 0; i < this.viewPager.getChildCount(); i++) {
				Object tag = this.viewPager.getChildAt(i).getTag();
				if (tag != null) {
					PageHolder pageHolder = (PageHolder) tag;
					if (pageHolder.type.equals("photo")) {
						if (pageHolder.cached) {
							RemoteCameraApi.removeDownload(pageHolder.item);

							pageHolder.cached = false;
						}
					} else if (pageHolder.type.equals("video")) {
						pageHolder.handler.removeMessages(1);
						if (pageHolder.playing) {
							if (pageHolder.videoView.getVisibility() == View.VISIBLE) {
								pageHolder.videoView.stopPlayback();
							} else {
								if (pageHolder.fnVideoView.getVisibility() == View.VISIBLE) {
									pageHolder.fnVideoView.stop();
								}

							}
							pageHolder.playing = false;
						}

					}
				}
			}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		this.fileManager.removeListener(this.mediaListener);
		this.getActivity().unregisterReceiver(this.mediaReceiver);
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, which relies on these fields; the Handler binds to the thread
		// calling onCreate, which is the main thread for fragment callbacks.
		this.context = getActivity();
		this.actionBar = FNActionBar.getInstance();
		this.fileManager = FileManager.getInstance();
		this.wifiHelper = WifiHelper.getInstance(getActivity());
		this.items = new ArrayList();
		this.nameMap = new HashMap();
		this.handler = new Handler();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Recomputes the action bar visibility and the pager height for the new orientation.
		updateLayoutHeight();
	}

	/**
	 * Returns false when no fragment has the tag or when it is not visible; MainActivity.instance
	 * must already be set.
	 */
	public static boolean isPreviewActive() {
		PreviewFragment fragment = (PreviewFragment) MainActivity.instance
				.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
		return fragment != null && fragment.isVisible();
	}

	/**
	 * Reports the remoteMode of a tagged instance even when that instance is hidden, which is why
	 * callers pair it with isPreviewActive.
	 */
	public static boolean isRemotePreview() {
		PreviewFragment fragment = (PreviewFragment) MainActivity.instance
				.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
		return fragment != null && fragment.remoteMode;
	}

	/**
	 * Returns null while the activity is finishing. An existing tagged fragment is returned
	 * unchanged unless forceNew is set, so its earlier mode, type and file stay in effect. A new
	 * one replaces the container content and joins the back stack, so Back pops it. Because
	 * commit() is asynchronous, a newly created fragment has no views yet on return.
	 */
	public static PreviewFragment openPreview(Activity activity,
			boolean forceNew, boolean remoteMode, int mediaType,
			CacheEntry currentFile) {
		PreviewFragment fragment;
		if (activity.isFinishing()) {
			fragment = null;
		} else {
			FragmentManager fragmentManager = ((FragmentActivity) activity)
					.getSupportFragmentManager();
			fragment = (PreviewFragment) fragmentManager
					.findFragmentByTag("PreviewFragment");
			if ((forceNew) || (fragment == null)) {
				fragment = new PreviewFragment();
				fragment.remoteMode = remoteMode;
				fragment.mediaType = mediaType;
				fragment.currentFile = currentFile;
				fragmentManager.beginTransaction()
						.replace(R.id.fl_container,
								fragment, "PreviewFragment").addToBackStack(null)
						.commit();
			}
		}
		return fragment;
	}

	void showItem(int position) {
		 // Every other page goes back to its idle state: a playing video is stopped, its player
		 // hidden, and the poster and play button shown again. A photo page has its zoom matrix
		 // reset.
		 for(int i =0;i<this.viewPager.getChildCount();i++){
		    	 PageHolder pageHolder = (PageHolder) this.viewPager.getChildAt(i).getTag();
		    	 if(pageHolder.position !=position){
		    		 if(pageHolder.type.equals("video")){
		    			 pageHolder.handler.removeMessages(1);
		    			 if(pageHolder.playing){
		    				 if(pageHolder.videoView.getVisibility()==View.VISIBLE){
		    					 pageHolder.videoView.stopPlayback();
		    					 pageHolder.videoView.setVisibility(View.GONE);
		    				 } else if(pageHolder.fnVideoView.getVisibility()==View.VISIBLE){
		    					 pageHolder.fnVideoView.stop();
		    					 pageHolder.fnVideoView.clearDraw();
		    					 pageHolder.fnVideoView.setVisibility(View.GONE);
		    				 }
		    				 pageHolder.busyLayout.setVisibility(View.GONE);
		    				 pageHolder.controlLayout.setVisibility(View.GONE);
		    				 pageHolder.topImg.setVisibility(View.VISIBLE);
		    				 pageHolder.playerButton.setVisibility(View.VISIBLE);
		    				 pageHolder.playing = false;
		    			 }
		    		 } else if(pageHolder.type.equals("photo")){
		    			 pageHolder.imageView.resetMatrix();
		    		 }
		    	 }
		     }
		  this.actionBar.setTexts(((CacheEntry)this.items.get(position)).name, null);
		  this.viewPager.setCurrentItem(position);
		  // List rows exist as child views only for visible positions. A row is therefore touched
		  // only when its position lies between the first and last visible ones, and position
		  // minus first gives the child index.
		  int firstVisiblePosition =this.listView.getFirstVisiblePosition();
		  int lastVisiblePosition = this.listView.getLastVisiblePosition();
		  if(this.currentPosition >=firstVisiblePosition && this.currentPosition<=lastVisiblePosition){
			  ListItemHolder viewHolder = (ListItemHolder) this.listView.getChildAt(this.currentPosition -firstVisiblePosition).getTag();
			  viewHolder.root.setBackgroundResource(R.color.transparent);
		  }
		  if(position >=firstVisiblePosition &&  position <=lastVisiblePosition){
			  ListItemHolder viewHolder = (ListItemHolder) this.listView.getChildAt(position -firstVisiblePosition).getTag();
			  viewHolder.root.setBackgroundResource(R.color.blue_light);
		  }
		  // Keeps a neighbour in view. With rows 4 to 9 visible, position 4 scrolls to 3, position
		  // 9 scrolls to 10 and position 6 does not scroll; each target is clamped to the list
		  // bounds.
		  if(position -1<=firstVisiblePosition){
			  this.listView.smoothScrollToPosition(position-1<0?0:position -1);
		  }else if( position +1 >=lastVisiblePosition){
			  this.listView.smoothScrollToPosition(position+1>this.items.size()-1 ? (this.items.size()-1):(position+1));
		  }
		  CacheEntry cacheEntry = (CacheEntry)this.items.get(position);
		  // In remote mode the download button hides once FileManager reports the entry as
		  // downloaded.
		  if(this.remoteMode){
			  if(this.fileManager.isDownloaded(cacheEntry)){
				  this.actionBar.getRight2Image().setVisibility(View.GONE);
			  } else {
				  this.actionBar.getRight2Image().setVisibility(View.VISIBLE);
			  }
		  }
		  // Updated last because the highlight code above needs the previous position.
		  this.currentPosition = position;
	}

	/**
	 * Returns false only when no preview fragment exists, so the caller can try other screens;
	 * otherwise the press is consumed.
	 */
	public static boolean handleBackPress(Activity activity) {
		PreviewFragment fragment = (PreviewFragment) MainActivity.instance
				.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
		if (fragment == null) {
			return false;
		} else {
			// Records whether any playback was stopped, so a first Back stops a playing video and
			// a second Back leaves the screen.
			boolean stopped = false;
			for (int i = 0; i < fragment.viewPager.getChildCount(); i++) {
				PageHolder pageHolder = (PageHolder) fragment.viewPager
						.getChildAt(i).getTag();
				if (pageHolder.type.equals("video")) {
					pageHolder.handler.removeMessages(1);
					if (pageHolder.playing) {
						pageHolder.busyLayout.setVisibility(View.GONE);
						pageHolder.controlLayout.setVisibility(View.GONE);
						pageHolder.topImg.setVisibility(View.VISIBLE);
						pageHolder.playerButton.setVisibility(View.VISIBLE);
						if (pageHolder.videoView.getVisibility() == View.VISIBLE) {
							pageHolder.videoView.stopPlayback();
							pageHolder.videoView.setVisibility(View.GONE);
						} else if (pageHolder.fnVideoView.getVisibility() == View.VISIBLE) {
							pageHolder.fnVideoView.stop();
							pageHolder.fnVideoView.clearDraw();
							pageHolder.fnVideoView.setVisibility(View.GONE);
						}

						pageHolder.playing = false;
						stopped = true;
					}
				}
			}
			// Leave the screen only when no video playback had to be stopped.
			if (!stopped)
				activity.onBackPressed();
			return true;
		}
	}

	/**
	 * Applies a download result to the matching photo page. Returns false only when no preview
	 * fragment exists, and true even when the entry is not a photo or no page matches.
	 */
	public static boolean updatePhotoStatus(File file,
			CacheEntry cacheEntry) {
		PreviewFragment fragment = (PreviewFragment) MainActivity.instance
				.getSupportFragmentManager().findFragmentByTag("PreviewFragment");
		if (fragment == null)
			return false;
		else{
			List list = Arrays.asList(FileTypes.photoExtensions);
			if(list.contains(cacheEntry.name.substring(cacheEntry.name.lastIndexOf(".")).toLowerCase())){
		    	 for(int i = 0;i<fragment.viewPager.getChildCount();i++){
		    		 Object tag = fragment.viewPager.getChildAt(i).getTag();
		    		 if(tag!=null){
		    			 PageHolder pageHolder = (PageHolder)tag;
		    			 if(pageHolder.type.equals("photo")){
		    				 if(pageHolder.item.isSameAs(cacheEntry)){
		    					 // Priority 3 with the file on disk starts a BitmapLoadTask thread
		    					 // and ends the scan. The busy layout stays up until
		    					 // BitmapDisplayTask swaps in the bitmap.
		    					 if(cacheEntry.priority ==3 && file.exists()){
		    						 new Thread(new BitmapLoadTask(file, fragment, pageHolder)).start();
		    						 break;
		    					 }
		    					 // Otherwise a page that is still busy shows an error: priority 5
		    					 // selects the not-exist text, and any other priority selects the
		    					 // unknown text. A page that is no longer busy is left as it is.
		    					 if(pageHolder.busyLayout.getVisibility() ==View.VISIBLE){
		    						 pageHolder.imageView.setVisibility(View.GONE);
		    						 if(cacheEntry.priority ==5){
		    							 pageHolder.errorText.setText(fragment.getString(R.string.item_file_not_exist));
		    						 } else {
		    							 pageHolder.errorText.setText(fragment.getString(R.string.item_file_unknown));
		    						 }
		    						 pageHolder.errorText.setVisibility(View.VISIBLE);
		    						 pageHolder.busyLayout.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.abc_fade_out));
		    						 pageHolder.busyLayout.setVisibility(View.INVISIBLE);
		    					 }
		    					 // Only the first matching page is updated.
		    					 break;
		    				 }
		    			 }
		    		 }
		    	 }
			}
			return true;
		}
	}
}
