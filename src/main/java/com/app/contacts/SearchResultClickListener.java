package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talbenia.contact.model.SearchContactItem;
import com.talbenia.contact.util.ContactsBackupUtil;
import com.talbenia.contacts.model.ContactsBackBean;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {

	private SearchBackupActivity activity;
	private final String userInfo;
	
	SearchResultClickListener(SearchBackupActivity activity, String userInfo) {
		this.activity = activity;
		this.userInfo = userInfo;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		SearchContactItem item = activity.resultRecords.get(position);
		int backupId = item.getId();
		ContactsBackBean backup = null;
		try {
			backup = ContactsBackupUtil.fetchContactBean(userInfo, backupId);
		} catch (Throwable e) {
			try {
				backup = ContactsBackupUtil.fetchContactBean(userInfo, backupId);
			} catch (Throwable e1) {
				Toast.makeText(activity, "连接服务器错误，请稍候重试!", Toast.LENGTH_SHORT)
					.show();
			}
		}
		if (null == backup) {
			return;
		}
		Intent intent = new Intent(activity, ContactsInfoActivity.class);
		intent.putExtra("bean", backup);
		intent.putExtra("info_type", 2);
		activity.startActivity(intent);
	}

}
