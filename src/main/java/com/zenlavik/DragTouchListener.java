package com.zenlavik;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavik.media.FileTypes;

class DragTouchListener implements View.OnTouchListener
{
	final FileFragment owner;

	DragTouchListener(final FileFragment fragment)
	{
		super();
		owner = fragment;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event)
	{
		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		switch (event.getAction())
		{
			// On down the fields hold the start point (viewMode, pageCount), the margin plus the
			// touch point (pageIndex, tabIndex), and the largest bottom and right margins allowed
			// (itemIndex, selectionListener).
			case MotionEvent.ACTION_DOWN:
				owner.viewMode = (int) event.getRawX();
				owner.pageCount = (int) event.getRawY();
				owner.pageIndex = layoutParams.rightMargin + (int) event.getRawX();
				owner.tabIndex = layoutParams.bottomMargin + (int) event.getRawY();
				owner.itemIndex = view.getTop() + layoutParams.bottomMargin;
				owner.selectionListener = view.getLeft() + layoutParams.rightMargin;
				break;

			case MotionEvent.ACTION_MOVE:
				// drag the view, keeping it inside its parent
				layoutParams.rightMargin = owner.pageIndex - (int) event.getRawX();
				layoutParams.bottomMargin = owner.tabIndex - (int) event.getRawY();
				if (layoutParams.bottomMargin < 0)
					layoutParams.bottomMargin = 0;
				else if (layoutParams.bottomMargin > owner.itemIndex)
					layoutParams.bottomMargin = owner.itemIndex;
				if (layoutParams.rightMargin < 0)
					layoutParams.rightMargin = 0;
				else if (layoutParams.rightMargin > owner.selectionListener)
					layoutParams.rightMargin = owner.selectionListener;
				view.setLayoutParams(layoutParams);
				break;

			case MotionEvent.ACTION_UP:
				// a release without movement counts as a click
				if (owner.viewMode == (int) event.getRawX() && owner.pageCount == (int) event.getRawY())
				{
					if (FileTypes.connectState != 2)
						SideMenuFragment.postExpandGroup(0);
					else
						LiveFragment.showLiveFragment(false);
				}
				break;
		}
		// Returns false, so this listener never consumes an event.
		return false;
	}
}
