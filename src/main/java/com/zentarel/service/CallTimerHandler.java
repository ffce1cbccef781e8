package com.zentarel.service;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 1：保存陌生号码的浮窗显示 10 秒后自动关闭
 */
final class CallTimerHandler extends Handler {
	private CoreService service;

	CallTimerHandler(CoreService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			DismissPanelListener.dismiss(service);
		}
	}
}
