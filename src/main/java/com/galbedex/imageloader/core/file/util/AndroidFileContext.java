/*
 * Wraps an Android Context together with Environment calls, giving one object that reports
 * external storage mount state, the package name, the external storage root and the app's internal
 * cache directory. The protected methods are reachable only from subclasses or from code in the
 * same package.
 */
package com.galbedex.imageloader.core.file.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AndroidFileContext {
   private Context context;

   public AndroidFileContext(Context context) {
      this.context = context;
   }

   /**
    * @return true if external storage is mounted.
    */
   protected boolean isMounted() {
      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
   }

   /**
    * @return The AndroidManifest package name.
    */
   protected String getPackageName() {
      return context.getPackageName();
   }

   protected File getExternalStorageDirectory() {
      return Environment.getExternalStorageDirectory();
   }

   protected File preparePhoneCacheDir() {
      return context.getCacheDir();
   }
}
