/*
 * Background job that reads a bitmap for one thread id through SmsUtil and caches it in the
 * activity's viewTagMap under a soft reference. It then posts message code 110, carrying the
 * target ImageView, to the activity's imageLoadHandler so the view is updated on that handler's
 * thread. The job stops early if the activity is finishing, the thread is interrupted or no bitmap
 * comes back.
 */
package com.galvovel.contacts.mms;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.talbenia.contact.mms.util.SmsUtil;

import java.lang.ref.SoftReference;

/**
 * 生成会话缩略图的线程
 * 
 * 
 */
final class ComposeThumbnailTask implements Runnable {
	private int threadId;
	private ImageView imageView;
	private ComposeMessageActivity activity;

	public ComposeThumbnailTask(final ComposeMessageActivity activity,
			final int threadId, final ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
		this.threadId = threadId;
	}

	@Override
	public final void run() {

		if (activity.isFinishing() || Thread.interrupted()) {
			return;
		}

		Bitmap bitmap = null;

		try {
			// An OutOfMemoryError here is logged and leaves bitmap null, so the job ends without
			// caching or posting.
			bitmap = SmsUtil.readPartBitmap(activity, threadId);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (bitmap != null) {
			activity.viewTagMap.put(threadId, new SoftReference<Bitmap>(
					bitmap));
		} else {
			return;
		}

		// Checked again after the slow read, so an interrupted job keeps the cached bitmap but
		// posts nothing; Thread.interrupted also clears the flag.
		if (Thread.interrupted()) {
			return;
		}

		Message message = new Message();
		message.what = 110;
		message.obj = imageView;
		activity.imageLoadHandler.sendMessage(message);
	}
}
