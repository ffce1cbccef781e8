/*
 * Shows a bitmap in an ImageView, or the fixed drawable R.drawable.ziranlv when the bitmap is
 * null, and keeps the SkinAdapter it was built with.
 */
package com.talbenia.contact.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.contacts.R;
import com.talbenia.contact.util.BitmapDisplayer;

/**
 * 功能说明: 图片控制器
 */
final class BitmapImageSetter implements BitmapDisplayer {

	/** 皮肤适配器 */
	private SkinAdapter adapter = null;

	/**
	 * Description: 构造函数
	 * @param adapter
	 */
	BitmapImageSetter(SkinAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void showBitmap(final Bitmap bitmap, final ImageView imageView) {
		// A null bitmap sets the resource drawable instead of leaving the view empty.
		if(bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.ziranlv);
		}
	}
}
