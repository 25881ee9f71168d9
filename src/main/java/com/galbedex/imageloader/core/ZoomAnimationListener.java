/*
 * Callbacks for a zoom step at a focal point, then for completion.
 */
package com.galbedex.imageloader.core;

public interface ZoomAnimationListener {
   public void onZoom(float zoom, float x, float y);

   public void onComplete();
}
