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

	ImageLoadRunnable(final ImageLoader owner,
                      final ImageView imageView, final BitmapDisplayer callback) {
		super();
		this.owner = owner;
		this.imageView = imageView;
		handler = new ImageLoadHandler(this, imageView, callback);
	}

	public final void run() {
		owner.cache.put(imageView.getTag() + "", null);
		final Bitmap bitmap = ContactUtils.loadBitmap(imageView.getTag() + "");
		final Message message = new Message();
		message.obj = bitmap;
		handler.sendMessage(message);
	}
}
