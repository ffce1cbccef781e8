package com.app.contacts;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.talbenia.contact.util.ContactUtils;

import java.lang.ref.SoftReference;

final class ContactsGroupImageTask implements Runnable {

	private ContactsGroup group;
	private ImageView imageView;
	private int position;

	public ContactsGroupImageTask(ContactsGroup group, int position, ImageView imageView) {
		this.group = group;
		this.imageView = imageView;
		this.position = position;
	}

	@Override
	public final void run() {
		if (!this.group.isFinishing() && !Thread.interrupted()) {
			Bitmap bmp = null;
			try {
				bmp = ContactUtils.loadThumbnail(this.position, imageView.getContext());
			} catch (OutOfMemoryError outofmemory) {
			}
			if (bmp != null) {
				this.group.selectionState.put(this.position, new SoftReference<Bitmap>(bmp));
				if (!Thread.interrupted()) {
					Message msg = new Message();
					msg.what = 140;
					msg.obj = imageView;
					group.handler.sendMessage(msg);
				}
			}
		}
	}
}
