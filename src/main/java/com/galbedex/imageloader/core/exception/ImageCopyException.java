/*
 * Checked exception for image copy failures, built from either a cause or a message.
 */
package com.galbedex.imageloader.core.exception;

public class ImageCopyException extends Exception {
   private static final long serialVersionUID = 1L;

   public ImageCopyException(Throwable inner) {
      super(inner);
   }

   public ImageCopyException(String message) {
      super(message);
   }
}
