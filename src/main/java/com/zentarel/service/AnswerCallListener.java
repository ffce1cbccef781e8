package com.zentarel.service;

import android.content.Context;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 来电秀“接听”：接起来电，换成通话中的按钮并开始计时
 */
final class AnswerCallListener implements View.OnClickListener {
	private CallStateListener listener;
	private TextView typeText;
	private LinearLayout incomeLayout;
	private LinearLayout outcallLayout;

	AnswerCallListener(CallStateListener listener, TextView typeText, LinearLayout incomeLayout,
			LinearLayout outcallLayout) {
		this.listener = listener;
		this.typeText = typeText;
		this.incomeLayout = incomeLayout;
		this.outcallLayout = outcallLayout;
	}

	@Override
	public void onClick(View v) {
		try {
			((TelecomManager) listener.service.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
		} catch (SecurityException e) {
			// 没有接听权限时，用耳机键广播接听
			listener.sendHeadsetEvents();
		}
		incomeLayout.setVisibility(View.GONE);
		outcallLayout.setVisibility(View.VISIBLE);
		typeText.setText("通话中");
		listener.startDelayedCheck();
	}
}
