/*
 * Loads an image into an ImageView and notifies an optional listener, held by WeakReference so the
 * loader does not keep it alive.
 */
package com.galbedex.imageloader.core.loader;

import android.widget.ImageView;

import com.galbedex.imageloader.core.OnImageLoadedListener;

import java.lang.ref.WeakReference;

public interface Loader {

   public void load(ImageView imageView);

   public void setLoadListener(WeakReference<OnImageLoadedListener> loadedListener);

}
