package com.galbedex.imageloader.core;

import android.content.Context;
import android.widget.ImageView;

/**
 * 可由 Animation 逐帧更新的图片控件
 */
public class GestureImageView extends ImageView {

   public GestureImageView(Context context) {
      super(context);
   }
}
