/*
 * FrameLayout with two centred, overlaid children: a ProgressBar and a no-data TextView, both
 * hidden at first. startLoad shows only the spinner, stopLoad hides the spinner, and showEmpty
 * swaps the spinner for the text. Each call only sets visibility, so the order of calls decides
 * what is on screen.
 */
package com.galbedex.kaka.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbedex.kaka.R;

/**
 * 页面的加载状态：加载中的进度圈，或数据为空的提示
 */
public class LoadStateView extends FrameLayout {
    private ProgressBar progressBar;
    private TextView emptyText;

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyText = new TextView(context);
        // The text comes from the R.string.no_data resource and is set once here.
        emptyText.setText(R.string.no_data);
        emptyText.setVisibility(View.GONE);
        addView(emptyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoad() {
        emptyText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the empty text as it is. For example, showEmpty, then startLoad, then stopLoad leaves
     * both children hidden.
     */
    public void stopLoad() {
        progressBar.setVisibility(View.GONE);
    }

    public void showEmpty() {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }
}
