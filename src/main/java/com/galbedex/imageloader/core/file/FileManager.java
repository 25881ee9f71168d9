/*
 * URL-keyed image storage covering file lookup, saving bitmaps at a given size, path lookup, and
 * cleanup of either all files or only old ones.
 */
package com.galbedex.imageloader.core.file;

import android.graphics.Bitmap;

import java.io.File;

public interface FileManager {

   public File getFile(String url);

   public void saveBitmap(String url, Bitmap bmp, int width, int height);

   public void clean();

   public void cleanOldFiles();

   public File getFile(String url, int width, int height);

   public String getFilePath(String url);
}
