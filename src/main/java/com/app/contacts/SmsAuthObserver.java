package com.app.contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.talbenia.contact.util.GlobalProperties;

/**
 * 短信库（content://sms）变化监听：收到或删除短信后标记会话缓存已过期，下次打开信息列表时重新读取。
 */
final class SmsAuthObserver extends ContentObserver {
	private Context context;

	SmsAuthObserver(Handler handler, Context context) {
		super(handler);
		this.context = context;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		GlobalProperties.conversationsChanged = true;
	}
}
