package com.zentarel.service;

import android.content.Intent;
import android.view.View;

import com.app.contacts.EditContactsActivity;

/**
 * “保存陌生号码”浮窗的“保存”：带着号码打开新建联系人页，再关闭浮窗
 */
final class EditContactListener implements View.OnClickListener {
	private CoreService service;
	private String phone;

	EditContactListener(CoreService service, String phone) {
		this.service = service;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(service, EditContactsActivity.class);
		intent.putExtra("contacts_phone", phone);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
		DismissPanelListener.dismiss(service);
	}
}
