package com.galvovel.contacts.mms;

import android.content.Intent;
import android.view.View;

/**
 * 新建信息按钮: 打开空白的写信息界面
 */
final class NewComposeListener implements View.OnClickListener {

	private ConversationListActivity activity;

	NewComposeListener(ConversationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, ComposeMessageActivity.class));
	}
}
