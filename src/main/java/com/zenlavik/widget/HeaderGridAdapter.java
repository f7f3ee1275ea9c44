/*
 * Translates grid positions into header cells or wrapped-adapter positions, using a column count
 * that FNHeaderGridView pushes after each measure. A change in that count resizes every header
 * row, so it is announced to the same observers the wrapped adapter notifies.
 */
package com.zenlavik.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Puts FNHeaderGridView's header rows before the wrapped adapter's items. A header row takes one
 * position per column: the first holds the header's cell and the others an empty view.
 */
class HeaderGridAdapter implements ListAdapter {

	/**
	 * This is the same list that FNHeaderGridView fills, held by reference.
	 */
	final ArrayList<ViewState> headers;
	final ListAdapter adapter;
	/**
	 * One until the first measure.
	 */
	private int numColumns = 1;
	private final DataSetObservable observable = new DataSetObservable();

	HeaderGridAdapter(ArrayList<ViewState> headers, ListAdapter adapter) {
		this.headers = headers;
		this.adapter = adapter;
	}

	void setNumColumns(int numColumns) {
		// Non-positive counts and repeats are ignored; only a real change notifies observers.
		if (numColumns > 0 && numColumns != this.numColumns) {
			this.numColumns = numColumns;
			observable.notifyChanged();
		}
	}

	private int headerPositions() {
		// With 1 header and 3 columns this is 3. Position 0 is the header cell, positions 1 and 2
		// are fillers, and position 5 is the wrapped adapter's item 2.
		return headers.size() * numColumns;
	}

	@Override
	public int getCount() {
		return headerPositions() + adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position < headerPositions() ? headers.get(position / numColumns).tag : adapter.getItem(position - headerPositions());
	}

	@Override
	public long getItemId(int position) {
		return position < headerPositions() ? -1 : adapter.getItemId(position - headerPositions());
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= headerPositions()) {
			return adapter.getView(position - headerPositions(), convertView, parent);
		}
		ViewState header = headers.get(position / numColumns);
		if (position % numColumns == 0) {
			return header.parent;
		}
		View empty = new View(parent.getContext());
		// Each call makes a fresh invisible filler, at least as tall as the header view is now.
		empty.setMinimumHeight(header.view.getHeight());
		empty.setVisibility(View.INVISIBLE);
		return empty;
	}

	@Override
	public int getItemViewType(int position) {
		// Header cells are never recycled into item views.
		return position < headerPositions() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerPositions());
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Any header makes this false.
		return headers.isEmpty() && adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		// Every position of a header row, fillers included, follows that header's selected flag.
		return position < headerPositions() ? headers.get(position / numColumns).selected : adapter.isEnabled(position - headerPositions());
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Column changes reach observers from this adapter, and data changes reach them from the
		// wrapped one.
		observable.registerObserver(observer);
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
		adapter.unregisterDataSetObserver(observer);
	}
}
