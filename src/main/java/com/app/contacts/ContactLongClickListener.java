/*
 * Handles long presses on the contact list. Row 0 is skipped. Any other row maps to
 * activity.buffer at index position - 1. A usage preference and a log entry are recorded, and the
 * contact's first phone number is stored in activity.phoneNumber. A dialog then offers call, SMS
 * and delete actions, and ContactActionClickListener handles the choice.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;

import java.util.List;

/**
 * 联系人列表界面-ListView控件，条目长按事件
 * 
 */
final class ContactLongClickListener implements AdapterView.OnItemLongClickListener {

	final ContactsListActivity activity;
	
	ContactLongClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 has no entry in buffer, because rows map to index position - 1. The press is
		// consumed without showing a menu.
		if (position == 0) {
			return true;
		}
		ContactUtils.savePreference(activity, "searchresult", "1", "userlog");
		UserLog.submitLog(activity, UserLogEnum.LOG084);
		
		final String[] items = new String[] {"拨打电话", "发送短信", "删除联系人"};
		final ContactDetail detail = (ContactDetail) activity.buffer.get(position - 1);
		
		final String name = detail.getName();
		final List<ItemHigh> serialList = detail.getPhones();

		// Cleared first so a contact with no phones does not keep the number of the contact
		// long-pressed before it.
		activity.phoneNumber = null;
		if (serialList != null && serialList.size() > 0) {
			activity.phoneNumber = serialList.get(0).getItem();
		}
		
		new AlertDialog.Builder(activity)
		.setTitle("选择操作")
		.setItems(items, new ContactActionClickListener(this, detail, name, position))
		.show();
		
		// Returns false, so the event is reported as not consumed even though the dialog was
		// shown.
		return false;
	}

}
