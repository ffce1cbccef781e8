package com.zentarel.service;

import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;

/**
 * 浮窗第三行：回复窗口(message，类型 2)回拨对方；未接听窗口(message_1，类型 1)此行为“加入黑名单”
 */
final class DialNumberListener implements View.OnClickListener {
	private CallStateListener listener;
	private String[] items;
	private int msgType;

	DialNumberListener(CallStateListener listener, String[] items, int msgType) {
		this.listener = listener;
		this.items = items;
		this.msgType = msgType;
	}

	@Override
	public void onClick(View v) {
		CoreService service = listener.service;
		String number = SendSmsListener.number(items);
		if (msgType == 1) {
			ContactUtils.addToBlacklist(service.getApplicationContext(), number);
			Toast.makeText(service.getApplicationContext(), "已加入黑名单", Toast.LENGTH_SHORT).show();
		} else {
			ContactUtils.callNumber(service.getApplicationContext(), number);
		}
		SendSmsListener.removeOverlay(service);
	}
}
