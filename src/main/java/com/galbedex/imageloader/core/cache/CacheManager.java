/*
 * Bitmap cache keyed by URL, whose get method also takes a target width and height.
 */
package com.galbedex.imageloader.core.cache;

import android.graphics.Bitmap;

public interface CacheManager {

   public void put(String url, Bitmap bmp);

   public Bitmap get(String url, int width, int height);

   public void clean();

   public void remove(String url);

}
