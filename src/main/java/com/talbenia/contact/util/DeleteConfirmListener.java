package com.talbenia.contact.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.talbenia.contact.model.ContactSearchEntry;

/**
 * 确认删除一个号码的通话记录。删除后给拨号界面的 Handler 发消息 2，arg1 为列表位置，失败时为 -1。
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private ContactDialogClickListener owner;
	private final Context context;
	private final Handler handler;
	private final ContactSearchEntry contact;
	private final int position;

	DeleteConfirmListener(ContactDialogClickListener owner, Context context, Handler handler,
			ContactSearchEntry contact, int position) {
		this.owner = owner;
		this.context = context;
		this.handler = handler;
		this.contact = contact;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Message msg = Message.obtain();
		msg.what = 2;
		try {
			// 通话记录条目的 sortName 保存的是号码
			ContactUtils.deleteContactByPhone(context, contact.getSortName());
			msg.arg1 = position;
		} catch (Exception e) {
			msg.arg1 = -1;
		}
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
}
