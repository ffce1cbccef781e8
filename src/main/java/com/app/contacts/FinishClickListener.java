package com.app.contacts;

import android.view.View;

/**
 * 快速拨号界面的取消按钮：不保存，关闭界面
 */
final class FinishClickListener implements View.OnClickListener {

	private QuickDialActivity activity;

	FinishClickListener(QuickDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
