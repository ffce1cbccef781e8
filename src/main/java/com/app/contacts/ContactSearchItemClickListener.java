/*
 * Opens the contact info screen when a search result row is tapped, after saving a search-result
 * flag to preferences and submitting a log event; the contact comes from the activity's buffer.
 */
package com.app.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

/**
 * 联系人列表界面-ListView控件，条目点击事件
 * 
 */
final class ContactSearchItemClickListener implements AdapterView.OnItemClickListener {

	private ContactsListActivity activity;
	
	ContactSearchItemClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Row 0 opens nothing; other rows shift down one, so row 1 reads buffer index 0.
		if (position != 0) {
			position--;
			ContactDetail detail = (ContactDetail) activity.buffer.get(position);
			
			ContactUtils.savePreference(activity, "searchresult", "1", "userlog");
			UserLog.submitLog(activity, UserLogEnum.LOG084);
			
			Intent intent = new Intent(activity, ContactsInfoActivity.class);
			String name = detail.getName();
			// The contact's name, not a numeric id, goes under the "id" key.
			intent.putExtra("id", name);
			activity.startActivity(intent);
		}
	}

}
