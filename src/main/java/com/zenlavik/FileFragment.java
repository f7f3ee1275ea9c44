/*
 * Runs the file browser screen: a three-page pager of FileListFragment tabs under a shared action
 * bar, with a control bar that appears in select mode. onCreate fetches the action bar and file
 * manager, starts loading the save directory and builds the tabs; onCreateView then wires the
 * views and registers a load listener that onDestroyView removes. Most static helpers look this
 * fragment up by the "FileFragment" tag through MainActivity.instance and return a neutral value
 * when none exists. selectMode changes only through updateSelectMode.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavik.filemanager.FileChangeListener;
import com.zenlavik.filemanager.FileManager;
import com.zenlavik.media.CameraState;
import com.zenlavik.media.FileTypes;
import com.zenlavik.media.RemoteCameraApi;
import com.zenlavik.library.widget.FNTabLayout;
import com.zenlavik.library.widget.FNViewPager;
import com.zenlavik.widget.FNActionBar;

import java.util.ArrayList;
import java.util.Iterator;

public class FileFragment extends Fragment {

	/**
	 * Set in onCreateView and null before it; getTabBarHeight, updateTabs and setFileMode read it
	 * without a null check.
	 */
	FNTabLayout tabLayout;
	FNViewPager viewPager;

	/**
	 * Built when the instance is constructed, so MainActivity.instance must already be set by
	 * then; it gets the activity's fragment manager, the same one every static helper searches for
	 * the "FileFragment" tag.
	 */
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter = new PagerFragmentAdapter(this, MainActivity.instance.getSupportFragmentManager());
	private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener2(this);
	private SelectionCountListener selectionListener = new SelectionChangeListener(this);
	private FileChangeListener loadListener = new ResultCallback(this);

	/**
	 * Index into tabFragments of the page that updateSelectMode acts on; getCurrentPage returns
	 * it, or -1 when no file fragment exists.
	 */
	int currentPage = 0;

	FNActionBar actionBar;
	FileManager fileManager;

	/**
	 * Assigned only by showFileFragment on a new instance; picks the directory onCreate loads and
	 * is passed to each tab.
	 */
	boolean isRemote;
	String title;
	/**
	 * Holds three tabs after onCreate, the list position being the page index; setFileMode
	 * replaces all three at once.
	 */
	ArrayList<FileListFragment> tabFragments;

	int selectedCount = 0;
	int itemCount = 0;

	private Button backButton;
	private RelativeLayout controlLayout;
	ImageView downloadButton, selectAllButton, deleteButton;

	private com.zenlavik.library.util.ViewScaler screenScaler;

	private boolean selectMode = false;

	/**
	 * 0 pairs with the img_gridview icon and 1 with img_listview; loaded from the "fileMode"
	 * preference in onCreate, defaulting to 0.
	 */
	int fileMode = 0;

	int downY;
	int dragRight;

	int dragBottom;
	int maxBottomMargin;

	int downX;
	int maxRightMargin;


	/**
	 * True only when the tagged fragment exists and is visible; one that exists but is hidden
	 * counts as inactive.
	 */
	public static boolean isFragmentActive() {
		Fragment fragment;
		if ((fragment = MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment")) == null) {
			return false;
		}
		return fragment.isVisible();
	}

	public static boolean isRemoteMode() {
		FileFragment fragment;
		if ((fragment = (FileFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment")) == null) {
			return false;
		}
		return fragment.isRemote;
	}

	/**
	 * Reads the tab layout's layout height, or 0 when no file fragment exists; tabLayout must
	 * already be set by onCreateView.
	 */
	public static int getTabBarHeight() {
		FileFragment fragment;
		if ((fragment = (FileFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment")) == null) {
			return 0;
		}
		return fragment.tabLayout.getLayoutParams().height;
	}

	public static int getCurrentPage() {
		FileFragment fragment;
		if ((fragment = (FileFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment")) == null) {
			return -1;
		}
		return fragment.currentPage;
	}

	/**
	 * Adapters and click listeners ask this on every bind and tap; with no file fragment it
	 * reports false, so cells draw as not selecting.
	 */
	public static boolean isSelecting() {
		FileFragment fragment = (FileFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if (fragment == null) return false;
		return fragment.isInSelectMode();
	}

	final boolean isInSelectMode() { return selectMode; }

	// show file fragment
	public static FileFragment showFileFragment(Activity activity, boolean reCreate, String title, boolean isRemote) {
		// Returns null when the activity is finishing; otherwise the existing tagged fragment, or
		// a new one when reCreate is true or none exists. title and isRemote reach only a new
		// instance, so with reCreate false an existing fragment keeps its old values.
		FileFragment fileFragment = null;

		if (activity.isFinishing()) return fileFragment;

		// The activity must be an android.support.v4.app.FragmentActivity; any other Activity throws
		// ClassCastException here.
		android.support.v4.app.FragmentManager fragmentManager = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager();
		fileFragment = (FileFragment) fragmentManager.findFragmentByTag("FileFragment");
		if (reCreate || (fileFragment == null)) {

			fileFragment = new FileFragment();
			fileFragment.title = title;
			fileFragment.isRemote = isRemote;
			// Both fields are assigned before the instance goes into the transaction. onCreate
			// reads isRemote and onCreateView reads title.
			fragmentManager.beginTransaction().replace(com.sncoia.actioncamv2.R.id.fl_container, fileFragment, "FileFragment").commit();
		}
		// commit() is asynchronous, so a newly created fragment returned here is not yet attached
		// and its views are still null.
		return fileFragment;
	}

	/**
	 * Does nothing without a file fragment; otherwise tabLayout must already be set, which happens
	 * in onCreateView.
	 */
	public static void updateTabs(boolean visible, boolean animated) {
		FileFragment fileFragment = (FileFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if (fileFragment != null) {

			fileFragment.tabLayout.setVisibleAnimated(visible, animated);
		}
	}

	/**
	 * Returns false only when no file fragment is found, and true otherwise, even if mode already
	 * matched and nothing changed. Example: with fileMode 0, setFileMode(1) stores 1, removes the
	 * three old tabs, builds three new ones with mode 1, refreshes the pager and shows the
	 * img_listview icon.
	 */
	public static boolean setFileMode(int mode) {

		FileFragment fileFragment = (FileFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if (fileFragment == null) return false;

		if (fileFragment.fileMode != mode) {
			fileFragment.fileMode = mode;

			// Same key that onCreate reads, so the mode carries over to later instances.
			FileTypes.prefsEditor.putInt("fileMode", mode).commit();

			android.support.v4.app.FragmentTransaction transaction = MainActivity.instance.getSupportFragmentManager().beginTransaction();
			Iterator<FileListFragment> i = fileFragment.tabFragments.iterator();
			while (i.hasNext()) {
				transaction.remove( i.next() );
			}
			// Committed now: the pager must not find the old pages when it adds the new ones.
			transaction.commitNow();

			fileFragment.tabFragments.clear();

			// Same three entries in the same order as onCreate builds them. A list position is the
			// page index that currentPage refers to.
			FileListFragment fileListFragment = FileListFragment.newInstance(0, fileFragment.isRemote, 0, mode);
			fileListFragment.setSelectionListener(fileFragment.selectionListener);
			fileFragment.tabFragments.add(fileListFragment);

			fileListFragment = FileListFragment.newInstance(1, fileFragment.isRemote, 1, mode);
			fileListFragment.setSelectionListener(fileFragment.selectionListener);
			fileFragment.tabFragments.add(fileListFragment);

			fileListFragment = FileListFragment.newInstance(2, fileFragment.isRemote, 2, mode);
			fileListFragment.setSelectionListener(fileFragment.selectionListener);
			fileFragment.tabFragments.add(fileListFragment);

			// notifyDataSetChanged makes the pager query its adapter again, so it picks up the new
			// tabs in tabFragments.
			fileFragment.pagerAdapter.notifyDataSetChanged();

			fileFragment.tabLayout.setVisibleAnimated(true, true);

			ImageView modeButton = fileFragment.actionBar.getRight2Image();
			// A mode other than 0 or 1 is still stored and the tabs rebuilt, but the icon is left
			// unchanged.
			if (mode == 0) {
				modeButton.setImageResource(com.sncoia.actioncamv2.R.drawable.img_gridview);
			} else if (mode == 1) {
				modeButton.setImageResource(com.sncoia.actioncamv2.R.drawable.img_listview);
			}
		}
		return true;
	}


	/**
	 * Returns false only when no file fragment exists, leaving back handling to the caller;
	 * otherwise the press is consumed. Order: leave select mode; else go up one directory if the
	 * path stack holds more than one entry and CameraState.isCameraIdle(false) is true; else show
	 * the live screen. Example: with a stack of size 1 a press goes straight to the live screen.
	 */
	public static boolean handleBackPress(Activity activity) {

		FileFragment fileFragment = (FileFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if (fileFragment == null) return false;

		if (fileFragment.isInSelectMode()) {
			fileFragment.updateSelectMode(false);

		} else {

			if (fileFragment.fileManager.getPathStack().size() > 1 && CameraState.isCameraIdle(false)) {
				fileFragment.fileManager.goBack(activity);

			} else {
				LiveFragment.showLiveFragment(false);
			}
		}
		return true;
	}

	// change select mode
	public static void setSelectMode(boolean selectMode) {
		// Does nothing when no file fragment is found; the long-press listeners call this before
		// marking their entry.
		FileFragment fileFragment = (FileFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("FileFragment");
		if (fileFragment != null) fileFragment.updateSelectMode(selectMode);
	}

	// update select mode
	void updateSelectMode(boolean selectMode) {
		// Needs the views set up in onCreateView; before that, viewPager is null and this throws
		// NullPointerException. Entering select mode hides both action bar images, locks paging
		// and tab clicks, and shows controlLayout. Leaving reverses this and restores the title
		// and path text.
		this.selectMode = selectMode;
		if (selectMode) {
			actionBar.getRight1Image().setVisibility(View.GONE);
			actionBar.getRight2Image().setVisibility(View.GONE);

			viewPager.setCanSelect(false);
			tabLayout.setEnabled(false);

			controlLayout.setVisibility(View.VISIBLE);
			// tabFragments.get(currentPage) needs currentPage to be 0, 1 or 2; any other value
			// throws IndexOutOfBoundsException.
			tabFragments.get(currentPage).selectAll(false);

		} else {
			actionBar.getRight1Image().setVisibility(View.VISIBLE);
			actionBar.getRight2Image().setVisibility(View.VISIBLE);

			viewPager.setCanSelect(true);
			tabLayout.setEnabled(true);

			controlLayout.setVisibility(View.GONE);
			tabFragments.get(currentPage).selectAll(false);
			actionBar.setTexts(title, fileManager.currentPath());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// actionBar and fileManager are assigned in onCreate, so this method depends on onCreate
		// having run first.
		actionBar.showBar();

		screenScaler = new com.zenlavik.library.util.ViewScaler(getActivity(), 768, 1280, 0);
		View view = inflater.inflate(com.sncoia.actioncamv2.R.layout.fragment_file,
				container, false);

		screenScaler.scaleViewTree(view.findViewById(com.sncoia.actioncamv2.R.id.fragment_file));

		controlLayout = (RelativeLayout) view.findViewById(com.sncoia.actioncamv2.R.id.fragment_file_rl_ctrl);

		viewPager = (FNViewPager) view.findViewById(com.sncoia.actioncamv2.R.id.fragment_file_vp);
		tabLayout = (FNTabLayout) view.findViewById(com.sncoia.actioncamv2.R.id.fragment_file_tb);
		tabLayout.getBackgroundLayout().setBackgroundResource(com.sncoia.actioncamv2.R.drawable.topbar_bg);
		// Three tabs match the three entries in tabFragments; tab 0 gets the img_all icon, 1
		// img_video and 2 img_photo.
		tabLayout.setTabCount(3);
		tabLayout.getTabBackgroundImage().setBackgroundResource(com.sncoia.actioncamv2.R.drawable.popup_s);
		tabLayout.getTabView(0).setImageResource(com.sncoia.actioncamv2.R.drawable.img_all);
		tabLayout.getTabView(1).setImageResource(com.sncoia.actioncamv2.R.drawable.img_video);
		tabLayout.getTabView(2).setImageResource(com.sncoia.actioncamv2.R.drawable.img_photo);
		tabLayout.setOnTabClickListener(new TabSelectListener(this));

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		backButton = (Button)view.findViewById(com.sncoia.actioncamv2.R.id.fragment_file_btn_back);
		downloadButton = (ImageView)view.findViewById(com.sncoia.actioncamv2.R.id.fragment_file_img1);
		selectAllButton = (ImageView)view.findViewById(com.sncoia.actioncamv2.R.id.fragment_file_img2);
		deleteButton = (ImageView)view.findViewById(com.sncoia.actioncamv2.R.id.fragment_file_img3);

		// title is the value set in showFileFragment; the second text is the file manager's
		// current path.
		actionBar.setTexts(this.title, fileManager.currentPath());
		ImageView selectButton = actionBar.getRight1Image();
		selectButton.setImageResource(com.sncoia.actioncamv2.R.drawable.multi_select);
		selectButton.setVisibility(View.VISIBLE);
		selectButton.setOnClickListener(new DrawerClickListener(this));

		ImageView modeButton = actionBar.getRight2Image();
		if (fileMode == 0) {
			modeButton.setImageResource(com.sncoia.actioncamv2.R.drawable.img_gridview);
		} else if (fileMode == 1) {
			modeButton.setImageResource(com.sncoia.actioncamv2.R.drawable.img_listview);
		}
		modeButton.setVisibility(View.VISIBLE);
		modeButton.setOnClickListener(new ToggleClickListener(this));

		// The third action bar image stays hidden here; updateSelectMode toggles only the first
		// two.
		actionBar.getRight3Image().setVisibility(View.GONE);

		downloadButton.setOnClickListener(new DownloadClickListener(this));

		selectAllButton.setOnClickListener(new RecordClickListener(this));

		deleteButton.setOnClickListener(new DeleteClickListener2(this));

		// connectState 2 labels the button "Live"; every other value labels it "connect".
		backButton.setText(FileTypes.connectState == 2 ? "Live" : "connect" );
		// onConfigurationChanged later resets this button's bottom and right margins to 0.
		backButton.setOnTouchListener(new DragTouchListener(this));

		// Every pass here adds the listener once, and onDestroyView removes it once. Keep the two
		// calls paired.
		this.fileManager.addListener(this.loadListener);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetched first because onCreateView, updateSelectMode and the static helpers all use
		// both.
		actionBar = FNActionBar.getInstance();
		fileManager = FileManager.getInstance();

		// In remote mode nothing is loaded while savePath is null.
		if (isRemote) {
			if (FileTypes.savePath != null) {
				// The final argument is true here, while a folder tap in ItemOpenClickListener
				// passes false.
				fileManager.loadDirectory(getActivity(), FileTypes.savePath, isRemote, true);
			}
		} else {
			fileManager.loadDirectory(getActivity(), FileTypes.saveDir, isRemote, true);
		}

		// Falls back to 0 when the preference was never written, matching the field's default.
		fileMode = FileTypes.prefs.getInt("fileMode", 0);

		tabFragments = new ArrayList<>();
		// Tab index and file type go together as 0, 1 and 2, the same values setFileMode uses when
		// it rebuilds.
		FileListFragment fileListFragment = FileListFragment.newInstance(0, isRemote, 0, fileMode);
		fileListFragment.setSelectionListener(selectionListener);
		tabFragments.add(fileListFragment);

		fileListFragment = FileListFragment.newInstance(1, isRemote, 1, fileMode);
		fileListFragment.setSelectionListener(selectionListener);
		tabFragments.add(fileListFragment);

		fileListFragment = FileListFragment.newInstance(2, isRemote, 2, fileMode);
		fileListFragment.setSelectionListener(selectionListener);
		tabFragments.add(fileListFragment);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Closes the side menu every time this screen resumes.
		SideMenuFragment.closeMenu();
	}

	@Override
	public void onPause() {
		// Pending thumbnail requests are cancelled on every pause, before the superclass call.
		RemoteCameraApi.cancelThumbnails();
		super.onPause();
	}


	@Override
	public void onDestroyView() {
		// Undoes the addListener call made in onCreateView. The tab list fragments are removed only
		// while the activity is not finishing.
		this.fileManager.removeListener(this.loadListener);

		if (! getActivity().isFinishing()) {
			android.support.v4.app.FragmentTransaction transaction = MainActivity.instance.getSupportFragmentManager().beginTransaction();
			Iterator<FileListFragment> i = tabFragments.iterator();
			while (i.hasNext()) {
				transaction.remove( i.next() );
			}
			// commit() here, not commitNow() as in setFileMode, so the tab removals run after this
			// method returns.
			transaction.commit();
		}
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Puts the back button back at bottom and right margin 0 on any configuration change such
		// as rotation; backButton must have been set in onCreateView.
		super.onConfigurationChanged(newConfig);

		ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams)this.backButton.getLayoutParams();
		layout.bottomMargin = 0;
		layout.rightMargin = 0;
		this.backButton.setLayoutParams(layout);
	}
}
