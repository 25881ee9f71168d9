/*
 * Settings for the image loader, holding only the cache manager. Nothing outside this class can
 * set the field, so SettingsBuilder collects the value and build copies it into a fresh
 * LoaderSettings.
 */
package com.galbedex.imageloader.core;

import android.content.Context;

import com.galbedex.imageloader.core.cache.CacheManager;

public class LoaderSettings {
   private CacheManager cacheManager;

   public CacheManager getCacheManager() {
      return cacheManager;
   }

   public static class SettingsBuilder {
      private CacheManager cacheManager;

      public SettingsBuilder withCacheManager(CacheManager cacheManager) {
         this.cacheManager = cacheManager;
         return this;
      }

      /**
       * Each call makes a new object. Call withCacheManager first: AsyncLoader uses the cache
       * manager without a null check.
       */
      public LoaderSettings build(Context context) {
         LoaderSettings settings = new LoaderSettings();
         settings.cacheManager = cacheManager;
         return settings;
      }
   }
}
