/*
 * Loads one contact's photo off the UI thread, stores it in the activity's tagCache as a
 * SoftReference keyed by contact ID, and sends what 110 with the ImageView to the activity's
 * messageHandler so the image can be applied there. It does nothing if the activity is finishing
 * or the thread was interrupted.
 */
package com.app.contacts;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.talbenia.contact.util.ContactUtils;

import java.lang.ref.SoftReference;

/**
 * 联系人图片加载
 */
final class ContactPhotoLoader implements Runnable {
	/**主机*/
	private ContactsListActivity activity;
	/**图片容器*/
	private ImageView imageView;
	/**联系人ID*/
	private int contactId;
	
	/**
	 * 构造器
	 * @param activity
	 * @param contactId
	 * @param imageView
	 */
	public ContactPhotoLoader(ContactsListActivity activity, int contactId, ImageView imageView){
		this.activity = activity;
		this.imageView = imageView;
		this.contactId = contactId;
	}
	
	@Override
	public final void run() {
		if(!activity.isFinishing() && !Thread.interrupted()){
			Bitmap bitmap = null;
			try {
				bitmap = ContactUtils.loadContactPhoto(contactId, imageView.getContext());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			if(bitmap != null){
				activity.tagCache.put(contactId, new SoftReference<Bitmap>(bitmap));
				// Thread.interrupted() clears the flag, so this check only sees an interrupt that
				// arrived after the first check.
				if (!Thread.interrupted()) {
					Message msg = new Message();
					msg.what = 110;
					msg.obj = imageView;
					activity.messageHandler.sendMessage(msg);
				}
			}
		}
	}
}
