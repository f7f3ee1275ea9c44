package com.zenlavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A grid whose first rows are headers as wide as the grid, such as the space FileListFragment keeps
 * under the tab bar. Each header sits in a HeaderGridCellLayout; the other cells of its row are
 * empty. Headers are added before setAdapter.
 */
public class FNHeaderGridView extends GridView {

	private final ArrayList<ViewState> headers = new ArrayList<ViewState>();
	private HeaderGridAdapter headerAdapter;

	public FNHeaderGridView(Context context) {
		super(context);
	}

	public FNHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		HeaderGridCellLayout cell = new HeaderGridCellLayout(this, getContext());
		cell.addView(view);
		ViewState header = new ViewState();
		header.view = view;
		header.parent = cell;
		headers.add(header);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headerAdapter = new HeaderGridAdapter(headers, adapter);
		super.setAdapter(headerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only once measured, and it changes with the orientation.
		if (headerAdapter != null) {
			headerAdapter.setNumColumns(getNumColumns());
		}
	}
}
