/*
 * Background job that loads a contact thumbnail through ContactUtils for one thread id and caches
 * it under a soft reference in the activity's conversationMap. It then posts code 110, with the
 * ImageView as obj, to the activity's messageHandler. It does nothing if the activity is finishing
 * or the thread is interrupted, and posts nothing when no bitmap is returned.
 */
package com.galvovel.contacts.mms;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.talbenia.contact.util.ContactUtils;

import java.lang.ref.SoftReference;

/**
 * 生成会话缩略图的线程
 * 
 * 
 */
final class ConversationThumbnailTask implements Runnable {
	private int threadId;
	private ImageView imageView;
	private ConversationListActivity activity;

	public ConversationThumbnailTask(final ConversationListActivity activity,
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
			bitmap = ContactUtils.getThumbnail(this.threadId, imageView
					.getContext());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (bitmap != null) {
			activity.conversationMap.put(this.threadId,
					new SoftReference<Bitmap>(bitmap));
		} else {
			return;
		}

		// A second interrupt check after loading keeps the cached bitmap but skips the post.
		if (Thread.interrupted()) {
			return;
		}

		Message message = new Message();
		message.what = 110;
		message.obj = imageView;
		activity.messageHandler.sendMessage(message);
	}
}
