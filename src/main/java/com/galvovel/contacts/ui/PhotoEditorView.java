package com.galvovel.contacts.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * 编辑联系人界面的头像：没有照片时显示默认（性别/商户）图片，setPhoto 后显示用户选的照片。
 * 只有 setPhoto 设的照片算“有照片”，setImageDrawable 换默认图片不算。
 */
public class PhotoEditorView extends ImageView {
	private Bitmap photo;

	public PhotoEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示用户的照片；null 表示没有照片 */
	public void setPhoto(Bitmap bitmap) {
		photo = bitmap;
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
	}

	public boolean hasPhoto() {
		return photo != null;
	}

	/** 是否是用户的照片（而不是默认图片）；同 hasPhoto */
	public boolean hasCustomImage() {
		return hasPhoto();
	}

	/**
	 * 照片的 PNG 字节，Base64 编码（NO_WRAP），保存时写进头像条目的 tag；没有照片时为 null。
	 */
	public String getPhotoTag() {
		if (photo == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
