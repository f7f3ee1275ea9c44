/*
 * Feeds the side menu's expandable list from SideMenuFragment's groupItems and childItems. Each
 * MenuItem is bound into a shared row layout whose views MenuItemHolder caches. Group rows are
 * built like child rows, but they hide the icon, flip the arrow with the expanded state and clear
 * the background. Expanding a group collapses the others. The type 0 group also sets
 * switchListExpanded and signals the fragment's handler, and collapsing it undoes both.
 */
package com.zenlavik;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sncoia.actioncamv2.R;

class SideMenuAdapter extends BaseExpandableListAdapter
{
	final SideMenuFragment menuFragment;

	SideMenuAdapter(final SideMenuFragment fragment)
	{
		menuFragment = fragment;
	}

	/**
	 * Child lists are indexed by group position, so childItems needs one list per entry in
	 * groupItems.
	 */
	@Override
	public Object getChild(final int groupPosition, final int childPosition)
	{
		return menuFragment.childItems.get(groupPosition).get(childPosition);
	}

	/**
	 * The id is just the child's position within its group.
	 */
	@Override
	public long getChildId(final int groupPosition, final int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
			final View convertView, final ViewGroup parent)
	{
		// A recycled row is reused when one is given, otherwise a new row is inflated. Every
		// visibility is then set on each call, because a recycled row still shows the previous
		// item's state.
		View view;
		MenuItemHolder holder;
		final MenuItem menuItem = menuFragment.childItems.get(groupPosition).get(childPosition);
		if (convertView == null)
		{
			holder = new MenuItemHolder(menuFragment);
			view = LayoutInflater.from(menuFragment.getActivity()).inflate(R.layout.adapter_menuitem, null);
			// Scaling happens only for newly inflated rows, so a recycled row is never scaled a
			// second time.
			menuFragment.screenScaler.scaleViewTree(view.findViewById(R.id.adapter_menuitem));
			holder.icon = (ImageView) view.findViewById(R.id.adapter_menuitem_img);
			holder.arrowIcon = (ImageView) view.findViewById(R.id.adapter_menuitem_img_hide);
			holder.singleText = (TextView) view.findViewById(R.id.adapter_menuitem_txt_single);
			holder.firstText = (TextView) view.findViewById(R.id.adapter_menuitem_txt_first);
			holder.secondText = (TextView) view.findViewById(R.id.adapter_menuitem_txt_second);
			holder.thirdText = (TextView) view.findViewById(R.id.adapter_menuitem_txt_third);
			// The holder is stored as the row's tag, and the else branch reads it back.
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (MenuItemHolder) view.getTag();
		}
		// Child rows leave the icon and the arrow image as inflated and only toggle the arrow's
		// visibility.
		holder.arrowIcon.setVisibility(menuItem.showArrow ? View.VISIBLE : View.GONE);
		// A row with only firstText uses the single text view. For example, texts ("A", null,
		// null) show A alone, while ("A", "B", null) fall to the else branch and show A and B with
		// the third view gone.
		if (menuItem.firstText != null && menuItem.secondText == null && menuItem.thirdText == null)
		{
			holder.singleText.setVisibility(View.VISIBLE);
			holder.singleText.setText(menuItem.firstText);
			// The first and second views are made INVISIBLE, not GONE, so they keep their layout
			// space.
			holder.firstText.setVisibility(View.INVISIBLE);
			holder.secondText.setVisibility(View.INVISIBLE);
			holder.thirdText.setVisibility(View.GONE);
		}
		else
		{
			// Each text view shows its text when one is set. A missing first or second text keeps
			// its space as INVISIBLE, while a missing third text is GONE.
			holder.singleText.setVisibility(View.GONE);
			if (menuItem.firstText != null)
			{
				holder.firstText.setVisibility(View.VISIBLE);
				holder.firstText.setText(menuItem.firstText);
			}
			else
			{
				holder.firstText.setVisibility(View.INVISIBLE);
			}
			if (menuItem.secondText != null)
			{
				holder.secondText.setVisibility(View.VISIBLE);
				holder.secondText.setText(menuItem.secondText);
			}
			else
			{
				holder.secondText.setVisibility(View.INVISIBLE);
			}
			if (menuItem.thirdText != null)
			{
				holder.thirdText.setVisibility(View.VISIBLE);
				holder.thirdText.setText(menuItem.thirdText);
			}
			else
			{
				holder.thirdText.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(final int groupPosition)
	{
		return menuFragment.childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(final int groupPosition)
	{
		return menuFragment.groupItems.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return menuFragment.groupItems.size();
	}

	@Override
	public long getGroupId(final int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
			final ViewGroup parent)
	{
		// Builds the group row on the same layout and steps as getChildView. After the row is
		// ready it adds group-only steps: the icon is hidden, the arrow image follows isExpanded,
		// and the background is cleared.
		View view;
		MenuItemHolder holder;
		final MenuItem menuItem = menuFragment.groupItems.get(groupPosition);
		if (convertView == null)
		{
			holder = new MenuItemHolder(menuFragment);
			view = LayoutInflater.from(menuFragment.getActivity()).inflate(R.layout.adapter_menuitem, null);
			menuFragment.screenScaler.scaleViewTree(view.findViewById(R.id.adapter_menuitem));
			holder.icon = (ImageView) view.findViewById(R.id.adapter_menuitem_img);
			holder.arrowIcon = (ImageView) view.findViewById(R.id.adapter_menuitem_img_hide);
			holder.singleText = (TextView) view.findViewById(R.id.adapter_menuitem_txt_single);
			holder.firstText = (TextView) view.findViewById(R.id.adapter_menuitem_txt_first);
			holder.secondText = (TextView) view.findViewById(R.id.adapter_menuitem_txt_second);
			holder.thirdText = (TextView) view.findViewById(R.id.adapter_menuitem_txt_third);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (MenuItemHolder) view.getTag();
		}
		holder.icon.setVisibility(View.GONE);
		// The arrow points up while the group is expanded and down while it is collapsed.
		// showArrow then decides whether the arrow is seen at all.
		holder.arrowIcon
				.setImageResource(isExpanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
		holder.arrowIcon.setVisibility(menuItem.showArrow ? View.VISIBLE : View.GONE);
		if (menuItem.firstText != null && menuItem.secondText == null && menuItem.thirdText == null)
		{
			holder.singleText.setVisibility(View.VISIBLE);
			holder.singleText.setText(menuItem.firstText);
			holder.firstText.setVisibility(View.INVISIBLE);
			holder.secondText.setVisibility(View.INVISIBLE);
			holder.thirdText.setVisibility(View.GONE);
		}
		else
		{
			holder.singleText.setVisibility(View.GONE);
			if (menuItem.firstText != null)
			{
				holder.firstText.setVisibility(View.VISIBLE);
				holder.firstText.setText(menuItem.firstText);
			}
			else
			{
				holder.firstText.setVisibility(View.INVISIBLE);
			}
			if (menuItem.secondText != null)
			{
				holder.secondText.setVisibility(View.VISIBLE);
				holder.secondText.setText(menuItem.secondText);
			}
			else
			{
				holder.secondText.setVisibility(View.INVISIBLE);
			}
			if (menuItem.thirdText != null)
			{
				holder.thirdText.setVisibility(View.VISIBLE);
				holder.thirdText.setText(menuItem.thirdText);
			}
			else
			{
				holder.thirdText.setVisibility(View.GONE);
			}
		}
		// The transparent background is set on every bind, for new and recycled rows alike.
		view.setBackgroundResource(android.R.color.transparent);
		return view;
	}

	/**
	 * Paired with the position-based ids returned by getGroupId and getChildId.
	 */
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	/**
	 * Every child row can be selected, and no per-item check is made.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition)
	{
		super.onGroupCollapsed(groupPosition);
		// Only the type 0 group drives switchListExpanded. Collapsing it clears the flag and drops
		// pending what 0 messages, which undoes what onGroupExpanded starts.
		if (menuFragment.groupItems.get(groupPosition).type == 0)
		{
			menuFragment.switchListExpanded = false;
			menuFragment.handler.removeMessages(0);
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition)
	{
		// only one group may be expanded at a time
		for (int i = 0; i < menuFragment.menuListView.getCount(); i++)
		{
			if (i != groupPosition)
			{
				menuFragment.menuListView.collapseGroup(i);
			}
		}
		// The base expansion runs only after the other groups have been collapsed.
		super.onGroupExpanded(groupPosition);
		// Expanding the type 0 group sets switchListExpanded and sends message 0 to the fragment's handler.
		if (menuFragment.groupItems.get(groupPosition).type == 0)
		{
			menuFragment.switchListExpanded = true;
			menuFragment.handler.sendEmptyMessage(0);
		}
	}
}
