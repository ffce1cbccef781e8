package com.talbenia.contact.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

// 图片异步加载类
final class ImageLoadRunnable implements Runnable {
	private final ImageView imageView;
	private Handler handler;
	final ImageLoader owner;
	/** the view's tag when the load was asked for: the image to load and its cache key */
	final String tag;

	ImageLoadRunnable(final ImageLoader owner,
                      final ImageView imageView, final BitmapDisplayer callback) {
		super();
		this.owner = owner;
		this.imageView = imageView;
		this.tag = imageView.getTag() + "";
		handler = new ImageLoadHandler(this, imageView, callback);
	}

	public final void run() {
		owner.cache.put(tag, null);
		final Bitmap bitmap = ContactUtils.loadBitmap(tag);
		final Message message = new Message();
		message.obj = bitmap;
		handler.sendMessage(message);
	}
}
