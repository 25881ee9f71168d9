/*
 * Callbacks from FlingAnimation: onMove on each step, then onComplete when the fling stops.
 */
package com.galbedex.imageloader.core;

public interface FlingAnimationListener {
   public void onMove(float moveX, float moveY);

   public void onComplete();
}
