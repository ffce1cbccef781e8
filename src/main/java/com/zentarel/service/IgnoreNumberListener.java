package com.zentarel.service;

import android.text.TextUtils;
import android.view.View;

import com.talbenia.contact.util.ContactUtils;

/**
 * “不再提醒此号码”：把规范化的号码加入 ignore_phone(逗号分隔)，showAddContactPopup 据此跳过
 */
final class IgnoreNumberListener implements View.OnClickListener {
	private CoreService service;
	private String phone;

	IgnoreNumberListener(CoreService service, String phone) {
		this.service = service;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		String number = ContactUtils.normalizeNumber(phone);
		String ignored = service.preferences.getString("ignore_phone", "");
		ignored = TextUtils.isEmpty(ignored) ? number : ignored + "," + number;
		service.preferences.edit().putString("ignore_phone", ignored).commit();
		DismissPanelListener.dismiss(service);
	}
}
