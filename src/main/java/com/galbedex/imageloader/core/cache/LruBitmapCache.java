/*
 * In-memory CacheManager built on Android's LruCache. Entries are keyed by image URL and weighed
 * in bitmap bytes, so the least recently used bitmaps are evicted once their total passes the
 * budget.
 */
package com.galbedex.imageloader.core.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the most recently used bitmaps in memory, up to an eighth of the app's memory class.
 */
public class LruBitmapCache implements CacheManager {
   private final LruCache<String, Bitmap> cache;

   public LruBitmapCache(Context context) {
      int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
      // The budget in bytes is the memory class in MB times 1024*1024, divided by 8. For example,
      // a 64 MB class gives 8388608 bytes (8 MB).
      cache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8) {
         @Override
         protected int sizeOf(String url, Bitmap bmp) {
            // Each entry is weighed by its pixel bytes, in the same unit as the byte budget above.
            return bmp.getByteCount();
         }
      };
   }

   @Override
   public void put(String url, Bitmap bmp) {
      cache.put(url, bmp);
   }

   @Override
   public Bitmap get(String url, int width, int height) {
      // width and height are ignored: each URL holds one bitmap, whatever size is asked for.
      return cache.get(url);
   }

   @Override
   public void clean() {
      cache.evictAll();
   }

   @Override
   public void remove(String url) {
      cache.remove(url);
   }
}
