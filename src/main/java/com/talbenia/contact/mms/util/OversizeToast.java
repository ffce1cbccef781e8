/*
 * Shows a short toast on the given context saying the image is too large and is being compressed.
 */
package com.talbenia.contact.mms.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 超过图片大小提示
 */
final class OversizeToast implements Runnable {

	/** 上下文 */
    private final Context context;

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    OversizeToast(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, "图片过大。正在压缩…", Toast.LENGTH_SHORT).show();
    }
}
