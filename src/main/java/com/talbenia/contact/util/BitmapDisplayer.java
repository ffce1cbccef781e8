/*
 * Contract for putting a decoded Bitmap into an ImageView.
 */
package com.talbenia.contact.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * @名称： BitmapDisplayer
 * @描述：Img展示
 */
public interface BitmapDisplayer {
    public void showBitmap(Bitmap bitmap, ImageView imageView);
}
