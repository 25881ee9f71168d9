/*
 * Unchecked exception that carries a message about a required setting.
 */
package com.galbedex.imageloader.core.exception;

public class MissingSettingException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public MissingSettingException(String message) {
      super(message);
   }
}
