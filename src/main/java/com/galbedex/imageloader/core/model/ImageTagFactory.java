/*
 * Holds one size, default image, error image, thumbnail flag and animation, and copies them into
 * each ImageTag it builds for a URL. The setters affect only tags built after they are called,
 * because each tag keeps its own copy of the values.
 */
package com.galbedex.imageloader.core.model;

import android.content.Context;

/**
 * Builds the tags for one list: every tag shares the size, default and error images set here.
 */
public class ImageTagFactory {
   private final int width;
   private final int height;
   private final int defaultImageResId;
   private int errorImageResId;
   private boolean saveThumbnail;
   /**
    * -1 means AsyncLoader.show plays no animation.
    */
   private int animation = -1;

   private ImageTagFactory(int width, int height, int defaultImageResId) {
      this.width = width;
      this.height = height;
      this.defaultImageResId = defaultImageResId;
      // Until setErrorImageId is called, a failed load shows the default image.
      this.errorImageResId = defaultImageResId;
   }

   public static ImageTagFactory newInstance(int width, int height, int defaultImageResId) {
      return new ImageTagFactory(width, height, defaultImageResId);
   }

   public void setErrorImageId(int errorImageResId) {
      this.errorImageResId = errorImageResId;
   }

   public void setSaveThumbnail(boolean saveThumbnail) {
      this.saveThumbnail = saveThumbnail;
   }

   public void setAnimation(int animation) {
      this.animation = animation;
   }

   /**
    * Each call returns a new tag. AsyncLoader later reads the url as an http address or as a file
    * path, depending on its prefix.
    */
   public ImageTag build(String url, Context context) {
      return new ImageTag(url, defaultImageResId, errorImageResId, width, height, saveThumbnail, animation);
   }
}
