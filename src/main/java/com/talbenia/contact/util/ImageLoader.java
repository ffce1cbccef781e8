/*
 * Returns cached contact bitmaps keyed by an ImageView's tag string and starts a background thread
 * for tags that need loading. The cache holds soft references, so the collector may clear a
 * bitmap, and a later call then loads it again.
 */
package com.talbenia.contact.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    public Map<String, SoftReference<Bitmap>>     cache    = Collections.synchronizedMap(new HashMap());
    private ExecutorService                       executor = Executors.newFixedThreadPool(3);

    /**
     * 获取ImageView对应的图片，缓存中没有时异步加载
     *
     * @param imageView
     *        要加载图片的ImageView
     * @param bitmapDisplayer
     *        图片加载完成后的回调
     * @return 缓存中的图片，未缓存时返回null
     */
    public final Bitmap getBitmap(final ImageView imageView, final BitmapDisplayer bitmapDisplayer) {
        Bitmap bitmap = null;
        if (cache.get(imageView.getTag() + "") != null && cache.get(imageView.getTag() + "").get() != null) {
            bitmap = cache.get(imageView.getTag() + "").get();
        } else {
            // A key present with a null value means a load is already under way, because
            // ImageLoadRunnable puts null first, so no second thread starts. An absent key or a
            // cleared soft reference starts a new load.
            if (cache.get(imageView.getTag() + "") != null || !cache.keySet().contains(imageView.getTag() + "")) {
                new Thread(new ImageLoadRunnable(this, imageView, bitmapDisplayer)).start();
            }
        }
        return bitmap;
    }
}
