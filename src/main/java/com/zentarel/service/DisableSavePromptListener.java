package com.zentarel.service;

import android.view.View;

/**
 * “不再显示”：关闭保存陌生号码的提示(isShow_intenliigence_add_contact_popup)
 */
final class DisableSavePromptListener implements View.OnClickListener {
	private CoreService service;

	DisableSavePromptListener(CoreService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		service.preferences.edit().putBoolean("isShow_intenliigence_add_contact_popup", false).commit();
		DismissPanelListener.dismiss(service);
	}
}
