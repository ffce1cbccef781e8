package com.galvovel.contacts.mms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 彩信图片压缩: 读取图片, 按最大宽高缩小, 再以JPEG压缩到不超过字节上限
 */
public class ImageResizer {

	private final Context context;
	private final Uri uri;

	public ImageResizer(Context context, Uri uri) {
		this.context = context;
		this.uri = uri;
	}

	/**
	 * The image as JPEG, at most maxWidth x maxHeight and byteLimit bytes; null when it cannot be
	 * read or not be made small enough.
	 */
	public byte[] getResizedImageData(int maxWidth, int maxHeight, int byteLimit) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		if (!decode(bounds)) {
			return null;
		}
		int width = bounds.outWidth;
		int height = bounds.outHeight;
		// A power-of-two sample size brings the decoded image near the limits.
		int sampleSize = 1;
		while (width / (sampleSize * 2) >= maxWidth || height / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		int quality = 80;
		for (int attempt = 0; attempt < 6; attempt++) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			Bitmap bitmap = decodeBitmap(options);
			if (bitmap == null) {
				return null;
			}
			float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
			if (scale < 1f) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
						Math.max(1, (int) (bitmap.getHeight() * scale)), true);
				if (scaled != bitmap) {
					bitmap.recycle();
					bitmap = scaled;
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			bitmap.recycle();
			if (out.size() <= byteLimit) {
				return out.toByteArray();
			}
			// Too big: lower the quality first, then halve the size.
			if (quality > 50) {
				quality -= 15;
			} else {
				sampleSize *= 2;
			}
		}
		Log.v("Mms/image", "Image stays larger than " + byteLimit + " bytes: " + uri);
		return null;
	}

	private boolean decode(BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			return options.outWidth > 0 && options.outHeight > 0;
		} catch (Exception e) {
			Log.e("Mms/image", "Cannot read " + uri, e);
			return false;
		} finally {
			close(in);
		}
	}

	private Bitmap decodeBitmap(BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			Log.e("Mms/image", "Cannot read " + uri, e);
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
