package com.galbedex.imageloader.core.model;

/**
 * Set on an ImageView as its tag: what the Loader fetches for it and what it shows meanwhile.
 */
public class ImageTag {
   private final String url;
   private final int defaultResourceId;
   private final int errorResourceId;
   private final int width;
   private final int height;
   private final boolean saveThumbnail;
   private final int animation;

   ImageTag(String url, int defaultResourceId, int errorResourceId, int width, int height,
         boolean saveThumbnail, int animation) {
      this.url = url;
      this.defaultResourceId = defaultResourceId;
      this.errorResourceId = errorResourceId;
      this.width = width;
      this.height = height;
      this.saveThumbnail = saveThumbnail;
      this.animation = animation;
   }

   public String getUrl() {
      return url;
   }

   public int getDefaultResourceId() {
      return defaultResourceId;
   }

   public int getErrorResourceId() {
      return errorResourceId;
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   /**
    * True when the image is kept scaled down to width x height.
    */
   public boolean isSaveThumbnail() {
      return saveThumbnail;
   }

   /**
    * Animation resource played when the image arrives, or -1 for none.
    */
   public int getAnimation() {
      return animation;
   }
}
