package com.zentarel.service;

import android.view.View;
import android.widget.Toast;

import com.talbenia.contact.mms.data.MessageSender;

/**
 * 回复短信浮窗：把所点行 contentDescription 中的短信发给对方号码，再关闭浮窗。
 * items 为 {号码} 或 {联系人名, 号码}，号码总在最后。
 */
final class SendSmsListener implements View.OnClickListener {
	private CallStateListener listener;
	private String[] items;
	private int msgType;

	SendSmsListener(CallStateListener listener, String[] items, int msgType) {
		this.listener = listener;
		this.items = items;
		this.msgType = msgType;
	}

	@Override
	public void onClick(View v) {
		CoreService service = listener.service;
		String body = v.getContentDescription().toString();
		new MessageSender(service.getApplicationContext()).sendSms(body, number(items));
		Toast.makeText(service.getApplicationContext(), "短信已发送!", Toast.LENGTH_SHORT).show();
		removeOverlay(service);
	}

	static String number(String[] items) {
		return items[items.length - 1];
	}

	static void removeOverlay(CoreService service) {
		if (service.overlayView != null) {
			if (service.globalProperties.floatingWindows.remove(service.overlayView))
				service.windowManager.removeView(service.overlayView);
			service.overlayView = null;
		}
	}
}
