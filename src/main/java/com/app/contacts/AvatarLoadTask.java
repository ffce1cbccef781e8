package com.app.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talbenia.contact.util.ContactUtils;

/**
 * 后台读取合并列表中一个联系人的头像，读到后显示在对应的 ImageView 上（读不到时保留默认图）。
 */
final class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {
	private MergerContactList merger;
	private final Context context;
	private final ImageView imageView;

	AvatarLoadTask(MergerContactList merger, Context context, ImageView imageView) {
		this.merger = merger;
		this.context = context;
		this.imageView = imageView;
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		try {
			return ContactUtils.getContactPhoto(context, params[0]);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && !merger.isFinishing()) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
