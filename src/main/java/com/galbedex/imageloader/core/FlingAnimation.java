/*
 * Decays a fling velocity on each update, passing that step's offset to a listener until the
 * velocity falls to the threshold.
 */
package com.galbedex.imageloader.core;

public class FlingAnimation implements Animation {

   private float factor = 0.85f;
   private float threshold = 10.0f;

   private float velocityX;
   private float velocityY;

   private FlingAnimationListener listener;

   @Override
   public boolean update(GestureImageView view, long time) {
      // Time is divided by 1000, so velocity is per second. For example, velocityX 1000 over 16 ms
      // moves 16, then decays to 850 with the default 0.85 factor.
      float timeMultiplier = ((float) time) / 1000f;

      float moveX = velocityX * timeMultiplier;
      float moveY = velocityY * timeMultiplier;

      velocityX *= factor;
      velocityY *= factor;

      // The fling stops once either axis reaches the threshold of 10, so a purely horizontal fling
      // ends after its first step, with onComplete following that onMove.
      boolean run = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

      if (listener != null) {
         listener.onMove(moveX, moveY);

         if (!run) {
            listener.onComplete();
         }
      }

      return run;
   }

   public void setVelocityX(float velocityX) {
      this.velocityX = velocityX;
   }

   public void setVelocityY(float velocityY) {
      this.velocityY = velocityY;
   }

   public void setFactor(float factor) {
      this.factor = factor;
   }

   public void setListener(FlingAnimationListener listener) {
      this.listener = listener;
   }
}
