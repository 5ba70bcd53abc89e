/*
 * Applies the same fixed spacing around every RecyclerView item, whatever its position.
 */
package com.pelnemex.beecut.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseItemDecoration extends RecyclerView.ItemDecoration {
	private int top;
	private int bottom;
	private int left;
	private int right;

	public BaseItemDecoration(int vertical, int horizontal) {
		// Each side gets half the gap, so two neighbours together add up to it. For example,
		// vertical 10 gives 5 on top and 5 on the bottom, while an odd 9 rounds down to 4 each.
		this.top = this.bottom = vertical / 2;
		this.left = this.right = horizontal / 2;
	}

	public BaseItemDecoration(int top, int bottom, int left, int right) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.top = top;
		outRect.bottom = bottom;
		outRect.left = left;
		outRect.right = right;
	}
}
