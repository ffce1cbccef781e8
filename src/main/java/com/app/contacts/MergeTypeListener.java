package com.app.contacts;

import android.content.DialogInterface;

/**
 * 去重标准单选：第 0 项按姓名（1），第 1 项按电话（2），第 2 项按邮件地址（3）。
 */
final class MergeTypeListener implements DialogInterface.OnClickListener {

	private SettingIntelligenceHelp activity;

	MergeTypeListener(SettingIntelligenceHelp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.mergeStandard = which + 1;
	}
}
