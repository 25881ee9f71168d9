/*
 * ScrollView that sorts each scroll change into top, middle or bottom and calls the one matching
 * method on its listener; it reads the height of its first child as the content height.
 */
package com.galbedex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能通知滚动到顶部、滚动中、滚动到底部的 ScrollView
 */
public class FriendlyScrollView extends ScrollView {
	private OnScrollListener onScrollListener;

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滚动的内容（唯一的子控件）
	 */
	public View getView() {
		return getChildAt(0);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		// t is the new vertical offset; 0 or less counts as the top.
		if (t <= 0) {
			onScrollListener.onTop();
		} else if (t + getHeight() >= getView().getHeight()) {
			onScrollListener.onBottom();
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();
	}
}
