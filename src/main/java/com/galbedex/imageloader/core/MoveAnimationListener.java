/*
 * A single callback that receives the x and y offset of each movement step.
 */
package com.galbedex.imageloader.core;

public interface MoveAnimationListener {
   public void onMove(float moveX, float moveY);
}
