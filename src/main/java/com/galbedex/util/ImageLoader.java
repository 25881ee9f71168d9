/*
 * Loads images from URLs as Drawables, caching each result in a static synchronized map keyed by
 * URL, and can round a bitmap's corners. The asynchronous path returns a cached image at once.
 * Otherwise it returns null, fetches on a single background thread and posts the result to the
 * callback through a Handler. The synchronous path fetches on the calling thread. Both fetch paths
 * use loadImageFromUrl and replace any existing cache entry with the new image.
 */
package com.galbedex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步/同步加载图片
 */
public class ImageLoader {
	public final static Map imageCache = Collections.synchronizedMap(new HashMap());

	/**
	 * With one worker thread, fetches run one after another in the order they were submitted.
	 */
	private static ExecutorService executorService = Executors
			.newSingleThreadExecutor(); // 单线程执行任务
	/**
	 * The Handler binds to the looper of the thread that first loads this class, so callbacks run
	 * on that thread. That thread must therefore have a looper, normally the main thread.
	 */
	private final static Handler handler = new Handler();

	/**
	 * 加载图片，异步方式
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param callback
	 *            回调函数
	 * @return
	 */
	public static Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		// 如果缓存过就会从缓存中取出图像
		if (imageCache.containsKey(imageUrl)) {
			Drawable drawable = (Drawable) imageCache.get(imageUrl);
			// A key that maps to null falls through to a fresh fetch.
			if (drawable != null) {
				return drawable;
			}
		}

		// 缓存中没有图像，则从网络上取出数据，并将取出的数据缓存到内存中
		executorService.submit(new Runnable() {
			public void run() {
				try {
					final Drawable drawable = loadImageFromUrl(imageUrl);
					if (imageCache.get(imageUrl) != null) {
						imageCache.remove(imageUrl);
					}
					imageCache.put(imageUrl, drawable);
					// 调用回调函数更新界面
					handler.post(new Runnable() {
						public void run() {
							callback.imageLoaded(drawable, imageUrl);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Dropping the entry on failure lets a later call retry the fetch.
					imageCache.remove(imageUrl);
					throw new RuntimeException(e);
				}
			}
		});

		// Null tells the caller the image is not ready yet and will arrive through the callback.
		return null;
	}

	/**
	 * 直接返回一个图片
	 * 
	 * @param imageUrl
	 * @return
	 */
	public static Drawable loadDrawableNow(final String imageUrl) {
		Drawable drawable;
		if (imageCache.get(imageUrl) != null) {
			drawable = (Drawable) imageCache.get(imageUrl);
		} else {
			try {
				drawable = loadImageFromUrl(imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
				if (imageCache.containsKey(imageUrl)) {
					imageCache.remove(imageUrl);
				}
				Log.v("has error---", "has error---" + imageUrl);
				return null;
			}
			if (imageCache.containsKey(imageUrl)) {
				imageCache.remove(imageUrl);
			}
			imageCache.put(imageUrl, drawable);
		}
		return drawable;
	}

	/**
	 * 取出图片 
	 * 
	 * @param imageUrl
	 *            图像url地址
	 * @return
	 * @throws MalformedURLException
	 */
	public static Drawable loadImageFromUrl(String imageUrl)
			throws MalformedURLException, IOException {
		URL url = new URL(imageUrl);
		HttpURLConnection hc = (HttpURLConnection) url.openConnection();

		BitmapDrawable icon;
		// The constructor decodes the whole stream, so disconnecting afterwards is safe. The
		// connection and its stream are closed even when opening or decoding throws.
		try {
			// Decoding with the application's resources sets the drawable's target density to the
			// app's display.
			icon = new BitmapDrawable(UILApplication.getApplication().getResources(), hc.getInputStream());
		} finally {
			hc.disconnect();
		}
		return icon;
	}
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx){
		Bitmap output = null;
		
		if (bitmap != null){
		     output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
		             .getHeight(), Bitmap.Config.ARGB_8888);
		     Canvas canvas = new Canvas(output);
		
		    // Only the paint's alpha matters here. The rounded rectangle is drawn first as a mask,
		    // and SRC_IN then keeps the source bitmap's pixels only where the mask is opaque,
		    // clipping the corners.
		    final int color = 0xff424242;
		     final Paint paint = new Paint();
		     final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
		             .getHeight());
		     final RectF rectF = new RectF(rect);
		
		     paint.setAntiAlias(true);
		     canvas.drawARGB(0, 0, 0, 0);
		     paint.setColor(color);
		     // 绘制圆角矩形
		     canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		
		     paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		     canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		
		return output;
	}
	public static BitmapDrawable toRoundCorner(BitmapDrawable bitmapDrawable,int pixels){

		Bitmap bm = null;
		if(bitmapDrawable != null){
			bm = bitmapDrawable.getBitmap();
	        // A null drawable is returned unchanged. Otherwise a new drawable wraps the rounded
	        // copy, with pixels used as the corner radius.
	        bitmapDrawable = new BitmapDrawable(getRoundedCornerBitmap(bm,pixels));
		}
        return bitmapDrawable;

	}

	/**
	 * description: 回调接口
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
