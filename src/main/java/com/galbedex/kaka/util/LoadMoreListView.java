/*
 * ListView whose footer is a ProgressBar added at construction. The caller hides it when a page
 * has loaded and removes it when no more data remains.
 */
package com.galbedex.kaka.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 底部带“加载更多”进度条的列表
 */
public class LoadMoreListView extends ListView {
    private ProgressBar footer;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new ProgressBar(context);
        // false makes the footer unselectable, so taps on it are not handled as item clicks.
        addFooterView(footer, null, false);
    }

    /**
     * 一页加载完成，隐藏进度条
     */
    public void onLoadMoreComplete() {
        // GONE keeps the footer in the list but makes it take no space.
        footer.setVisibility(View.GONE);
    }

    /**
     * 没有更多数据，移除底部的进度条
     */
    public void ReMovieView() {
        removeFooterView(footer);
    }
}
