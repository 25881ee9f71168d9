/*
 * Implemented by FlingAnimation, whose update returns whether to keep running.
 */
package com.galbedex.imageloader.core;

public interface Animation {
   public boolean update(GestureImageView view, long time);
}
