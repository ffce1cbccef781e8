/*
 * Shrinks the image at a URI and hands the result back as an MMS part through a Handler. run()
 * asks ImageResizer for JPEG bytes within the configured maximum width, height and byte budget. It
 * wraps the bytes in an MmsPart named after the current time, removes finishCallback from the
 * handler, then posts a ResultDispatcher carrying the part. The part is null when resizing returns
 * no data.
 */
package com.talbenia.contact.mms.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.talbenia.contact.mms.data.ImageSizeConfig;
import com.talbenia.contact.mms.pdu.MmsPart;
import com.galvovel.contacts.mms.ImageResizer;

/**
 * 图片处理后台线程
 */
final class ImageResizeTask implements Runnable {

    private final Handler handler;

    private final Runnable finishCallback;

    private final Context context;

    private final Uri uri;

    private final ImageResizeListener callback;

    /**
     * 构造方法
     * 
     * @param handler 本任务的Handler
     * @param finishCallback 结束时移除的回调
     * @param context 上下文
     * @param uri 需要处理的图片的URI路径
     * @param callback 处理完图片的回调
     */
    ImageResizeTask(Handler handler, Runnable finishCallback,
            Context context, Uri uri, ImageResizeListener callback) {
        this.handler = handler;
        this.finishCallback = finishCallback;
        this.context = context;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MmsPart part = null;
        try {
            // The byte limit sits 5000 below the configured maximum message size. For example, a
            // 300000 maximum allows at most 295000 bytes of image data.
            final byte[] originalData = new ImageResizer(context, uri).getResizedImageData(
            		ImageSizeConfig.getMaxImageWidth(), ImageSizeConfig.getMaxImageHeight(), 
            		ImageSizeConfig.getMaxMessageSize() - 5000);
            if (originalData == null) {
                Log.v("Mms/image", "Resize image failed.");
            } else {
            	part = new MmsPart();
            	part.setContentType("image/jpeg".getBytes());
            	String name = "Image" + System.currentTimeMillis();
                part.setContentLocation((name + ".jpg").getBytes());
                part.setContentId(name.getBytes());
                part.setCharset(106);
                part.setData(originalData);
            }
        } finally {
            // This runs even if the resizer throws. The exception then still propagates, so no
            // result is dispatched in that case.
            handler.removeCallbacks(finishCallback);
        }

        handler.post(new ResultDispatcher(this, callback, part));
    }

}
