package com.galbedex.imageloader.core;

import android.content.Context;

import com.galbedex.imageloader.core.loader.AsyncLoader;
import com.galbedex.imageloader.core.loader.Loader;

/**
 * Entry point of the image loader: hands out the Loader built on the given settings.
 */
public class ImageManager {
   private final Loader loader;

   public ImageManager(Context context, LoaderSettings settings) {
      loader = new AsyncLoader(settings);
   }

   public Loader getLoader() {
      return loader;
   }
}
