/*
 * Applies cached avatar bitmaps to list ImageViews on the main thread when a message with what 110
 * arrives carrying the view. The view's tag holds its ContactDetail. The contact's status string
 * is parsed as the key into the activity's tagCache of soft references. A cleared reference is
 * evicted from the cache, and a view that receives its bitmap is removed from the activity's
 * avatarViews.
 */
package com.app.contacts;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.talbenia.contact.model.ContactDetail;

import java.lang.ref.SoftReference;

/**
 * 联系人列表界面-联系人头像处理
 * 
 */
final class ContactImageHandler extends Handler {
	
	private ContactsListActivity activity;
	
	ContactImageHandler(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages still queued after the activity starts finishing are dropped, so views of a
		// closing screen are not touched.
		if (activity.isFinishing()) {
			return;
		}
		
		switch (msg.what) {
		case 110:
			ImageView imgView = (ImageView) msg.obj;
			if (imgView == null) {
				return;
			}
			
			//获取当前ImageView的tag对象，以便得到tag指向联系人的状态
			ContactDetail contactDetail = (ContactDetail) imgView.getTag();
			if (contactDetail == null) {
				return;
			}
			
			//获取联系人头像缓存键；为0则退出
			int status = Integer.valueOf(contactDetail.getStatus());
			// A status of 0 means there is no cache key, so the view keeps whatever image it
			// already shows.
			if (status == 0) {
				return;
			}
			
			//查询头像缓存
			SoftReference<Bitmap> tag = (SoftReference<Bitmap>) activity.tagCache.get(status);
			if (tag == null) {
				return;
			}
			
			Bitmap tagBitmap = tag.get();
			if (tagBitmap == null) {
				// The garbage collector has cleared this soft reference, so the dead entry is
				// removed and later lookups for this key miss cleanly.
				activity.tagCache.remove(Integer.valueOf(status));
				return;
			}
			
			imgView.setImageBitmap(tag.get());
			
			// The status is read again under the view's lock. The bitmap is applied, and the view
			// removed from avatarViews, only if the contact's key still equals the one that was
			// looked up.
			synchronized (imgView) {
				if (Integer.valueOf(contactDetail.getStatus()) == status) {
					imgView.setImageBitmap(tagBitmap);
					activity.avatarViews.remove(imgView);
				}
			}
			
			break;
		}
	}

}
