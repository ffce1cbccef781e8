/*
 * Click handler that removes the message overlay through SendSmsListener.removeOverlay for the
 * listener's service.
 */
package com.zentarel.service;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private CallStateListener listener;

	CloseClickListener(CallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		SendSmsListener.removeOverlay(this.listener.service);
	}
}
