/*
 * Loads bitmaps by URL or raw resource id and keeps them in a static map of soft references, so
 * memory pressure can reclaim them. loadDrawable returns a cached bitmap at once. Otherwise it
 * queues a task on a two-thread pool. That task reads a local file named from the URL, downloads
 * the image if the file is absent, caches the result and passes it to an ImageCallback on the
 * handler's thread. A second static map marks URLs whose task is in flight, and a map of contexts
 * lets clearMyKey stop delivery to a context that no longer wants results. getInstance creates the
 * static maps, so it must run before any load, and again after clearCache.
 */
package com.galbedex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.galbedex.http.base.HttpClientUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * 这是图像存取的工具类
 */
public class ImageLoders {

    /***
     * HashMap用来缓存图片
     */
    private static Map<String, SoftReference<Bitmap>> HashRefs;
    /**
     * URLs whose load task is queued or running, and only the keys matter. loadDrawable adds the
     * key before it submits the task, and the task's finally block removes it.
     */
    private static Map<String, String> HadLoader;
    private static final Handler handler = new Handler();
    private static ImageLoders cache = null;
    /**
     * Contexts whose requests may still run and deliver. Once clearMyKey removes a context, its
     * queued tasks skip loading and any pending callback for it is dropped.
     */
    private static final Map ContextKey = Collections.synchronizedMap(new HashMap());
    /**
     * Two threads, so at most two images load at once while later tasks wait in the pool's queue.
     */
    private ExecutorService executorServiceYw = Executors.newFixedThreadPool(2);
    private Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
    static int color = 0xff424242;

    /***
     * 创建单例
     *
     */
    public static ImageLoders getInstance() {
        if (cache == null) {
            cache = new ImageLoders();
        }
        // These checks run on every call, not only when the instance is first created, because
        // clearCache sets both maps to null while the instance lives on.
        if (HashRefs == null) {
            HashRefs = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
        }
        if (HadLoader == null) {
            HadLoader = Collections.synchronizedMap(new HashMap<String, String>());
        }
        return cache;
    }

    private void addCacheBitmap(Bitmap bmp, String key) {
        if (!HashRefs.containsKey(key)){
            HashRefs.put(key, new SoftReference<Bitmap>(bmp));
        }
    }

    /**
     * @param context
     * @param imageUrl 图片URL
     * @param pixels   圆角
     * @param callback 回调接口
     * @return return Bitmap
     */
    public Bitmap loadDrawable(final Context context, final String imageUrl, final int pixels,
                               final ImageCallback callback) {
        Bitmap bmp = null;
        // A key can be present while its reference has been cleared by the collector. In that case
        // get() gives null and the URL is loaded again.
        if (HashRefs.containsKey(imageUrl)) {
            SoftReference<Bitmap> softReference = HashRefs.get(imageUrl);
            bmp = softReference.get();
        }
        if (bmp == null) {
            // A load for this URL is already queued or running. The method returns null and lets
            // that task's callback deliver the image.
            if (HadLoader.containsKey(imageUrl)) {
                bmp = null;
            } else {
                HadLoader.put(imageUrl, "");
                if (context != null && executorServiceYw != null) {
                    if (ContextKey.get(context) == null) {
                        ContextKey.put(context, true);
                    }
                    executorServiceYw.submit(new Runnable() {
                        public void run() {
                            try {

                                // Skips the work if clearMyKey ran for this context while the task
                                // waited in the queue.
                                if (ContextKey.get(context) != null) {
                                    final Bitmap bmp = loadImageFromUrl(imageUrl, pixels,
                                            context);

                                    // Only a non-null result is cached, but the callback still
                                    // runs with null, so the caller learns that the load gave
                                    // nothing.
                                    if (bmp != null)
                                        addCacheBitmap(bmp, imageUrl);

                                    // The post makes imageLoaded run on the handler's thread
                                    // rather than a pool thread. The context is checked again
                                    // there because clearMyKey may run between the load and the
                                    // delivery.
                                    handler.post(new Runnable() {
                                        public void run() {
                                            if (ContextKey.get(context) != null) {
                                                callback.imageLoaded(bmp, imageUrl);
                                            }
                                        }
                                    });
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Drops any cached entry for the URL. The rethrow ends the task
                                // before a callback is posted, and submit stores the exception in
                                // the Future it returns, which is not kept here.
                                HashRefs.remove(imageUrl);

                                throw new RuntimeException(e);
                            } finally {
                                // Loaded, failed or skipped after clearMyKey, the URL may be asked
                                // for again.
                                HadLoader.remove(imageUrl);
                            }

                        }
                    });
                }
                bmp = null;
            }
        }
        return bmp;
    }

    public void clearMyKey(Context context) {
        ContextKey.remove(context);
    }

    private Bitmap loadImageFromUrl(String imageUrl, int pixels, Context context) throws Exception {
        Bitmap bitmap = null;
        if (imageUrl != null) {
            // The local name is taken before the server prefix is added, and catPathName strips
            // that prefix, so a relative path and its full URL map to one file.
            String nimageUrl = fitUri(imageUrl);
            String localName = catPathName(nimageUrl);
            if (!nimageUrl.startsWith("http://")) {
                nimageUrl = "http://media.example:8086/svmedia/" + nimageUrl;
            }

            String localPath = SDCardUtil.getInstance().getSDCardPath() + "/cocoa/images/"
                    + localName;
            bitmap = BitmapFactory.decodeFile(localPath);

            if (bitmap == null) {
                InputStream is = HttpClientUtil.getInstance().getInputStream(nimageUrl, context);
                try {
                    SDCardUtil.getInstance().writeToFile(is, localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If saving to storage fails, the image is fetched a second time and decoded
                    // straight from the stream. It is then shown but not stored on disk.
                    return BitmapFactory.decodeStream(HttpClientUtil.getInstance().getInputStream(
                            nimageUrl, context));
                }
                bitmap = BitmapFactory.decodeFile(localPath);
            }
        }
        return bitmap;
    }

    /**
     * Builds the local file name by removing the server prefix, then every slash, and passing the
     * rest to MD5.getMD5. For "img/a.jpg" the replace changes nothing and "imga.jpg" is hashed.
     * The full URL for the same path contains "media/", so it loses its prefix and gives the same
     * name.
     */
    private String catPathName(String url) {
        String nameString = null;
        if (url.contains("media/")) {
            nameString = url.replace("http://media.example:8086/svmedia/", "");
        } else {
            nameString = url.replace("http://media.example:8086/sv", "");
        }

        return MD5.getMD5(nameString.replace("/", ""));
    }

    /**
     * Paints a filled rounded rectangle on a transparent canvas of the bitmap's size. It then
     * draws the bitmap with SRC_IN, so only the pixels under the rectangle remain. Returns null
     * for a null bitmap or if drawing throws.
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        try {
            if (bitmap != null) {
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                        .getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                        .getHeight());
                final RectF rectF = new RectF(rect);

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(color);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);
                return output;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public Bitmap toRoundCorner(Bitmap bitmapDrawable, int pixels) {
        if (bitmapDrawable == null) {
            return  null;
        }
        return bitmapDrawable;
    }


    public String fitUri(String uri) {
        return pattern.matcher(uri).replaceAll("");
    }

    /**
     * Rounds the raw estimate into a sample size: up to 8 it rounds up to a power of two, and
     * above 8 up to a multiple of 8. An estimate of 3 gives 4, 5 gives 8 and 10 gives 16.
     */
    public int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Needs outWidth and outHeight to be filled, and -1 for either limit means no limit. For a
     * 4000 by 3000 image with maxNumOfPixels 1,000,000, lowerBound is ceil(sqrt(12)) = 4. With
     * minSideLength 500, upperBound is min(8, 6) = 6, and 6 is returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        // Recycles every bitmap still held, so a bitmap already handed out by loadDrawable or
        // getBitmap must not be drawn after this call.
        Set<Entry<String, SoftReference<Bitmap>>> entries = HashRefs.entrySet();
        Iterator<Map.Entry<String, SoftReference<Bitmap>>> it = entries.iterator();
        while (it.hasNext()) {
            Entry<String, SoftReference<Bitmap>> ent = it.next();
            SoftReference<Bitmap> ref = ent.getValue();
            if (ref != null) {
                if (ref.get() != null) {
                    ref.get().recycle();
                }
                ref.clear();
            }
        }

        HashRefs.clear();
        HashRefs = null;

        HadLoader.clear();
        HadLoader = null;

        System.gc();
        System.runFinalization();
    }

    /**
     * Shares the soft-reference cache with URL loads, keyed by the id as a decimal string. When
     * nothing is cached, it decodes the raw resource on the calling thread.
     */
    public Bitmap getBitmap(int id, Context context) {
        Bitmap bmp = null;
        if (HashRefs.containsKey("" + id)) {
            SoftReference<Bitmap> softReference = HashRefs.get("" + id);
            bmp = softReference.get();
        }
        if (bmp == null) {
            bmp = BitmapFactory.decodeStream(context.getResources().openRawResource(id));
            if (bmp != null) {
                addCacheBitmap(bmp, "" + id);
            }
        }
        return bmp;
    }

    public Bitmap getResIcon(Resources res, int resId) {
        Drawable d = res.getDrawable(resId);
        Bitmap bm;
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            bm = bd.getBitmap();
        } else {
            bm = null;
        }
        return bm;
    }

    /**
     * 用于加载图片的接口
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap bitmap, String imageUrl);
    }

}
