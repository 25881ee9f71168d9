/*
 * Callback passed to Loader.setLoadListener, wrapped in a WeakReference.
 */
package com.galbedex.imageloader.core;

import android.widget.ImageView;

/**
 * 图片已加载
 */
public interface OnImageLoadedListener {
    public void onImageLoaded(ImageView view);
}
