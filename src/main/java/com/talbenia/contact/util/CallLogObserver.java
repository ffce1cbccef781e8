/*
 * Content observer that marks the call log as changed and due for reloading in GlobalProperties on
 * each notification. The handler passed to the constructor decides which thread runs onChange.
 */
package com.talbenia.contact.util;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听通话记录变化的类
 */
final class CallLogObserver extends ContentObserver {

	/**
	 * 构造方法
	 * @param handler
	 * 		Handler对象
	 */
	public CallLogObserver(final Handler handler) {
		super(handler);
	}

	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		GlobalProperties.callLogChanged = true;
		GlobalProperties.needReloadCallLog = true;// 通话记录更新后，重新加载
	}

}
