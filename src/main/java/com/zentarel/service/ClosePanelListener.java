package com.zentarel.service;

import android.view.View;

/**
 * 关闭来电浮窗(归属地窗口、来电秀)
 */
final class ClosePanelListener implements View.OnClickListener {
	private CallStateListener listener;

	ClosePanelListener(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.hideCallWindow();
	}
}
