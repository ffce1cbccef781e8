package com.zentarel.service;

import android.view.View;

/**
 * “保存陌生号码”浮窗的关闭与“不保存”：把浮窗从窗口和浮窗列表中移除
 */
final class DismissPanelListener implements View.OnClickListener {
	private CoreService service;

	DismissPanelListener(CoreService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		dismiss(service);
	}

	static void dismiss(CoreService service) {
		service.popupHandler.removeMessages(1);
		CoreService.removePopup(service);
	}
}
