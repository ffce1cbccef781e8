package com.talbenia.contact.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

// 图片异步加载类的Handler
final class ImageLoadHandler extends Handler {
	private final ImageView imageView;
	private  BitmapDisplayer callback;
	private ImageLoadRunnable owner;

	/**
	 * 构造方法
	 * @param owner
	 * 			图片异步加载类对象
	 * @param imageView
	 * 			要加载图片的ImageView
	 * @param callback
	 * 			图片回调类
	 */
	ImageLoadHandler(final ImageLoadRunnable owner, final ImageView imageView, final BitmapDisplayer callback) {
		super();
		this.owner = owner;
		this.imageView = imageView;
		this.callback = callback;
	}

	@Override
	public final void handleMessage(final Message message) {
		owner.owner.cache.put(owner.tag, new SoftReference((Bitmap) message.obj));
		// a view re-tagged for another image meanwhile waits for that image's own load
		if (owner.tag.equals(imageView.getTag() + "")) {
			callback.showBitmap((Bitmap) message.obj, imageView);
		}
		super.handleMessage(message);
	}
}
