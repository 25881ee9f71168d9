/*
 * Static logging helpers under the ImageLoader tag. They fall back to standard output when
 * android.util.Log throws, such as when the code runs outside an Android runtime.
 */
package com.galbedex.imageloader.core.util;

public abstract class Log {
   /** Log Tag Name */
   private static final String TAG = "ImageLoader";

   public static final void info(String message) {
      try {
         android.util.Log.i(TAG, message);
      } catch (Exception e) {
         System.out.println(TAG + " " + message);
      }
   }

   public static final void warning(String message) {
      try {
         android.util.Log.w(TAG, message);
      } catch (Exception e) {
         System.out.println(TAG + " " + message);
      }
   }
}
