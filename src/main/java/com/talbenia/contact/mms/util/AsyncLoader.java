package com.talbenia.contact.mms.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

/**
 * AsyncLoader loads a Uri on a background thread and reports to the listener.
 *
 */
public final class AsyncLoader {

	/**
	 * Returns immediately and starts a new thread for every call.
	 */
	public static void load(Context context, Uri source, Handler handler, ImageResizeListener destination) {
		OversizeToast oversizeToast = new OversizeToast(context);
		// Scheduled 1000 ms ahead. The task receives this same toast and handler.
		handler.postDelayed(oversizeToast, 1000);
		Thread loader = new Thread(new ImageResizeTask(handler, oversizeToast, context, source, destination));
		loader.start();
	}
}
