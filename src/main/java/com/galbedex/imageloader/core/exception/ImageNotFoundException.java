/*
 * Unchecked exception with only the default constructor, so it carries no message.
 */
package com.galbedex.imageloader.core.exception;

public class ImageNotFoundException extends RuntimeException {
   private static final long serialVersionUID = 1L;
}
