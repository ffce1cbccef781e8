/*
 * When message 110 arrives, applies cached bitmaps to list image views on the main thread. Once
 * the activity is finishing, it does nothing.
 */
package com.galvovel.contacts.mms;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class ImageLoadHandler extends Handler {
	
	private ComposeMessageActivity activity;
	
	ImageLoadHandler(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message message) {
		if (activity.isFinishing()) {
			return;
		}
		switch (message.what) {
			case 110: {
				ImageView target = (ImageView) message.obj;
				if (target != null) {
					// A tag of 0 is skipped; any other tag is the key of a soft reference in
					// viewTagMap.
					int oid = ((Integer) target.getTag()).intValue();
					if (oid != 0) {
						SoftReference<Bitmap> img = (SoftReference<Bitmap>) activity.viewTagMap.get(Integer.valueOf(oid));
						if (img != null) {
							Bitmap bitmap = img.get();
			                // A cleared soft reference means the bitmap was collected, so its
			                // stale entry is dropped and the view keeps the image it already
			                // shows.
			                if (bitmap == null) {
			                    activity.viewTagMap.remove(Integer.valueOf(oid));
			                    break;
			                }
			                synchronized (target) {
								target.setImageBitmap(bitmap);
								activity.pendingImageViews.remove(target);
							}
						}
					}
				}
				break;
			}
		}
	}
	
}
