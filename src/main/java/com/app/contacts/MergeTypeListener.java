package com.app.contacts;

import android.content.DialogInterface;

/**
 * 去重标准单选：第 0 项按姓名（1），第 1 项按电话（3），第 2 项按邮件地址（2）。
 */
final class MergeTypeListener implements DialogInterface.OnClickListener {

	private SettingIntelligenceHelp activity;

	MergeTypeListener(SettingIntelligenceHelp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// MergerContactList 的类型：1 姓名，2 邮件(members)，3 电话(phones)
		activity.mergeStandard = which == 1 ? 3 : which == 2 ? 2 : 1;
	}
}
