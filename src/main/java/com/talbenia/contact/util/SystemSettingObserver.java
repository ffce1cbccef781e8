/*
 * Content observer that sets the data-changed flag in GlobalProperties on each notification. Its
 * constructor also stores the handler in the static ContactUtils.handler, so each new instance
 * replaces the handler that was there.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 内容变化监听类
 */
public final class SystemSettingObserver extends ContentObserver {
    private Context context = null;// 上下文

    /**
     * 构造方法
     * @param handler
     *        Handler对象
     * @param context
     *        上下文
     */
    public SystemSettingObserver(final Handler handler, final Context context) {
        super(handler);
        this.context = context;
        ContactUtils.handler = handler;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        GlobalProperties.setDataChanged(true);
    }

}
