package com.zentarel.service;

import android.content.Context;
import android.telecom.TelecomManager;
import android.view.View;

/**
 * 来电秀“挂断”(拒接来电或结束通话)，并关闭来电秀
 */
final class EndCallListener implements View.OnClickListener {
	private CallStateListener listener;

	EndCallListener(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		try {
			((TelecomManager) listener.service.getSystemService(Context.TELECOM_SERVICE)).endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.hideCallWindow();
	}
}
