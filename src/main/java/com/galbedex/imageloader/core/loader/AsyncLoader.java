/*
 * Fetches bitmaps for ImageViews on a two-thread pool and shows them on the main thread. load
 * reads the view's ImageTag and records its URL as the view's latest request. It then either shows
 * a cache hit at once, or shows the default image and submits decode. The worker caches any result
 * and posts back through the main-looper Handler, where show runs only if the view still wants
 * that URL. show clears the request, sets the bitmap or the error image, plays the tag's animation
 * and notifies the listener. The synchronized requests map is shared between the caller's thread,
 * the workers and the main thread.
 */
package com.galbedex.imageloader.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galbedex.imageloader.core.LoaderSettings;
import com.galbedex.imageloader.core.OnImageLoadedListener;
import com.galbedex.imageloader.core.cache.CacheManager;
import com.galbedex.imageloader.core.model.ImageTag;
import com.galbedex.imageloader.core.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the image named by the view's ImageTag (an http URL or a local file path) off the main
 * thread. The view shows the tag's default image meanwhile and its error image if loading fails.
 */
public class AsyncLoader implements Loader {
   /**
    * Taken from the settings once; it must be non-null, because load calls it without a check.
    */
   private final CacheManager cacheManager;
   /**
    * At most two images decode at once; further tasks wait in the pool's queue.
    */
   private final ExecutorService executor = Executors.newFixedThreadPool(2);
   /**
    * Results are posted to the main thread, where views may be changed.
    */
   private final Handler handler = new Handler(Looper.getMainLooper());
   /** The URL each view asked for last; a result for an older request is dropped. */
   private final Map<ImageView, String> requests = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
   /**
    * Held weakly, so a listener reachable only from here can be collected; it is then skipped.
    */
   private WeakReference<OnImageLoadedListener> loadedListener;

   public AsyncLoader(LoaderSettings settings) {
      cacheManager = settings.getCacheManager();
   }

   @Override
   public void load(final ImageView imageView) {
      // The view's tag must be a non-null ImageTag, or this cast or the next line throws.
      final ImageTag tag = (ImageTag) imageView.getTag();
      final String url = tag.getUrl();
      // Recorded before the cache check, so a newer call for the same view replaces any pending
      // URL. For example, a recycled row asked first for A and then for B keeps B, and A's late
      // result is dropped.
      requests.put(imageView, url);
      Bitmap cached = cacheManager.get(url, tag.getWidth(), tag.getHeight());
      if (cached != null) {
         show(imageView, tag, cached);
         return;
      }
      // Placeholder shown until the worker's result is posted back.
      imageView.setImageResource(tag.getDefaultResourceId());
      executor.submit(new Runnable() {
         @Override
         public void run() {
            Bitmap bitmap = null;
            try {
               // An IOException is logged and leaves bitmap null, as does a null from
               // BitmapFactory; show then sets the error image. Any other exception ends the task
               // inside its Future, and the view keeps the default image.
               bitmap = decode(tag);
            } catch (IOException e) {
               Log.warning("Could not load " + url + ": " + e);
            }
            if (bitmap != null) {
               // Only successful decodes are cached, so a failed URL is tried again on the next
               // load.
               cacheManager.put(url, bitmap);
            }
            final Bitmap result = bitmap;
            handler.post(new Runnable() {
               @Override
               public void run() {
                  // The result is dropped if the view has since been given another URL. Because
                  // show removes the entry, a second result for the same URL is dropped too.
                  if (url.equals(requests.get(imageView))) {
                     show(imageView, tag, result);
                  }
               }
            });
         }
      });
   }

   private Bitmap decode(ImageTag tag) throws IOException {
      Bitmap bitmap;
      // Any URL starting with "http" (https included) is streamed; anything else is read as a file
      // path.
      if (tag.getUrl().startsWith("http")) {
         InputStream in = new URL(tag.getUrl()).openStream();
         try {
            bitmap = BitmapFactory.decodeStream(in);
         } finally {
            // The stream is closed even when decoding throws.
            in.close();
         }
      } else {
         bitmap = BitmapFactory.decodeFile(tag.getUrl());
      }
      // With saveThumbnail, the scaled copy is what gets cached, so later cache hits are already
      // width x height; both sizes must then be positive, or createScaledBitmap throws.
      if (bitmap != null && tag.isSaveThumbnail()) {
         bitmap = Bitmap.createScaledBitmap(bitmap, tag.getWidth(), tag.getHeight(), true);
      }
      return bitmap;
   }

   private void show(ImageView imageView, ImageTag tag, Bitmap bitmap) {
      // Clearing the entry here means a late callback for this URL no longer matches.
      requests.remove(imageView);
      if (bitmap == null) {
         imageView.setImageResource(tag.getErrorResourceId());
         return;
      }
      imageView.setImageBitmap(bitmap);
      // -1 is the factory's default and means no animation.
      if (tag.getAnimation() != -1) {
         imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), tag.getAnimation()));
      }
      // The listener is told only after a bitmap is set, never on the error path.
      OnImageLoadedListener listener = loadedListener != null ? loadedListener.get() : null;
      if (listener != null) {
         listener.onImageLoaded(imageView);
      }
   }

   @Override
   public void setLoadListener(WeakReference<OnImageLoadedListener> loadedListener) {
      this.loadedListener = loadedListener;
   }
}
