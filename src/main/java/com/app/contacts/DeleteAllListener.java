package com.app.contacts;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 确认删除所选 SIM 联系人：显示删除进度，在后台删除（搜索列表的选择或主列表的选择），
 * 结果由 handler 的 8/9 号消息处理。
 */
final class DeleteAllListener implements DialogInterface.OnClickListener {

	final DeleteContactsClickListener owner;

	DeleteAllListener(DeleteContactsClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SIMContactsActivity activity = owner.activity;
		int max = activity.searchMode ? activity.selectedSearchItems.size() : activity.selectedItems.size();
		activity.deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.deleteProgressDialog.setTitle("删除sim卡联系人");
		activity.deleteProgressDialog.setMax(max);
		activity.deleteProgressDialog.setProgress(0);
		activity.deleteProgressDialog.setCancelable(false);
		activity.deleteProgressDialog.show();
		if (activity.searchMode) {
			new Thread(new SimContactsCollectTask(this)).start();
		} else {
			new Thread(new SimContactsDeleteTask(this)).start();
		}
	}
}
