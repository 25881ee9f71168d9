/*
 * Callbacks that report a view's position, scale and touch coordinates.
 */
package com.galbedex.imageloader.core;

public interface GestureImageViewListener {
   public void onPosition(float x, float y);

   public void onScale(float scale);

   public void onTouch(float x, float y);
}
