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
		owner = fragment;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event)
	{
		final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		switch (event.getAction())
		{
			// On down the fields hold the start point (downX, downY), the margin plus the
			// touch point (dragRight, dragBottom), and the largest bottom and right margins allowed
			// (maxBottomMargin, maxRightMargin).
			case MotionEvent.ACTION_DOWN:
				owner.downX = (int) event.getRawX();
				owner.downY = (int) event.getRawY();
				owner.dragRight = layoutParams.rightMargin + (int) event.getRawX();
				owner.dragBottom = layoutParams.bottomMargin + (int) event.getRawY();
				owner.maxBottomMargin = view.getTop() + layoutParams.bottomMargin;
				owner.maxRightMargin = view.getLeft() + layoutParams.rightMargin;
				break;

			case MotionEvent.ACTION_MOVE:
				// drag the view, keeping it inside its parent
				layoutParams.rightMargin = owner.dragRight - (int) event.getRawX();
				layoutParams.bottomMargin = owner.dragBottom - (int) event.getRawY();
				if (layoutParams.bottomMargin < 0)
					layoutParams.bottomMargin = 0;
				else if (layoutParams.bottomMargin > owner.maxBottomMargin)
					layoutParams.bottomMargin = owner.maxBottomMargin;
				if (layoutParams.rightMargin < 0)
					layoutParams.rightMargin = 0;
				else if (layoutParams.rightMargin > owner.maxRightMargin)
					layoutParams.rightMargin = owner.maxRightMargin;
				view.setLayoutParams(layoutParams);
				break;

			case MotionEvent.ACTION_UP:
				// a release without movement counts as a click
				if (owner.downX == (int) event.getRawX() && owner.downY == (int) event.getRawY())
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
