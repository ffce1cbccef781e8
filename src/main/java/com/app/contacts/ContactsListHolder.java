package com.app.contacts;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 联系人列表界面的消息处理：3 联系人加载完成，4 导入进度（obj 为已导入数），5 导入完成后重新加载。
 */
final class ContactsListHolder extends Handler {

	ContactsListActivity activity;

	ContactsListHolder(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.loadContacts(false);
			break;
		case 4:
			activity.importDialog.setProgress((Integer) msg.obj);
			break;
		case 5:
			activity.importDialog.dismiss();
			Toast.makeText(activity, "导入成功", Toast.LENGTH_SHORT).show();
			new Thread(new ContactsReloadTask(this)).start();
			break;
		default:
			break;
		}
	}
}
