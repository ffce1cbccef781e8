package com.app.contacts;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallStateListener extends PhoneStateListener {
	
	private IntelligenceDialActivity activity;

	PhoneCallStateListener(IntelligenceDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallStateChanged(int status, String phoneNumber) {
		switch (status) {
		// 等待接
		case TelephonyManager.CALL_STATE_RINGING:
			if(phoneNumber.equals(activity.phoneNumber)) {
				activity.handler.removeMessages(110);
			}
			break;
		}
		super.onCallStateChanged(status, phoneNumber);
	}
	
}
