package com.app.contacts;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "确定查看"：按选定的去重标准打开重复联系人列表。
 */
final class MergerLaunchListener implements DialogInterface.OnClickListener {

	private SettingIntelligenceHelp activity;

	MergerLaunchListener(SettingIntelligenceHelp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, MergerContactList.class);
		intent.putExtra("megerType", activity.mergeStandard);
		activity.startActivity(intent);
	}
}
