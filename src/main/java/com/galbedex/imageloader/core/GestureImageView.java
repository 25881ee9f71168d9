package com.galbedex.imageloader.core;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view that an Animation updates frame by frame.
 */
public class GestureImageView extends ImageView {

   public GestureImageView(Context context) {
      super(context);
   }
}
