package com.app.contacts;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.talbenia.contact.util.ContactUtils;

import java.lang.ref.SoftReference;

final class ChoiceContactImageTask implements Runnable {

	private ChoiceContactsActivity activity;
	private ImageView imageView;
	private int position;

	public ChoiceContactImageTask(ChoiceContactsActivity activity, int position, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
		this.position = position;
	}

	@Override
	public final void run() {
		if (!this.activity.isFinishing() && !Thread.interrupted()) {
			Bitmap bmp = null;
			try {
				bmp = ContactUtils.loadThumbnail(this.position, imageView.getContext());
			} catch (OutOfMemoryError outofmemory) {

			}
			if (bmp != null) {
				this.activity.imageTagMap.put(this.position, new SoftReference<Bitmap>(bmp));
				if (!Thread.interrupted()) {
					Message msg = new Message();
					msg.what = 110;
					msg.obj = imageView;
					activity.uiHandler.sendMessage(msg);
				}
			}
		}
	}
}
