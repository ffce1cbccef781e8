/*
 * Turns the picker's selection into an action chosen by sourceType when the confirm button is
 * clicked. Each selected index is resolved to a ContactDetail, from filteredContacts when
 * listSource is 0 and otherwise from pendingItems. Then sourceType 5 adds the contacts to the
 * group named by the "groupid" extra, and 6 opens ComposeMessageActivity with the numbers joined
 * by semicolons. Types 7 and 8 return the numbers as a "recipientsList" string list. With nothing
 * selected the activity just finishes, and any other sourceType leaves it open.
 */
package com.app.contacts;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talbenia.contact.model.ContactDetail;
import com.talbenia.contact.model.ItemHigh;
import com.talbenia.contact.util.ContactUtils;
import com.galvovel.contacts.mms.ComposeMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认按钮监听器.
 * 
 */
final class ChoiceContactsConfirmClickListener implements View.OnClickListener {

	/**
	 * 要处理的activity.
	 */
	private ChoiceContactsActivity activity;

	/**
	 * 构造.
	 * 
	 * @param activity
	 *            {ChoiceContactsActivity}
	 */
	ChoiceContactsConfirmClickListener(final ChoiceContactsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Nothing is chosen only when the single position is -1 and the multi-select list is
		// empty; the picker then closes without setting a result.
		if (activity.selectedPosition == -1
				&& activity.selectedItems.size() == 0) {
			activity.finish();
			return;
		}
		if (activity.sourceType == 5) {
			List<ContactDetail> result = new ArrayList<ContactDetail>();
			// selectedItems holds indexes into the list currently shown. The cast expects Integer
			// elements, and listSource decides which backing list an index refers to.
			for (int id : (List<Integer>) activity.selectedItems) {
				ContactDetail contactDetail = null;
				if (activity.listSource == 0) {
					contactDetail = (ContactDetail) activity.filteredContacts.get(id);
				} else {
					contactDetail = (ContactDetail) activity.pendingItems.get(id);
				}
				result.add(contactDetail);
			}
			// A missing "groupid" extra yields 0. The int becomes a String because
			// addContactsToGroup takes the id as text.
			int dataId = activity.getIntent().getIntExtra(
					"groupid", 0);
			String groupId = dataId + "";
			ContactUtils.addContactsToGroup(activity, groupId, result);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (activity.sourceType == 6) {
			// Every number of every selected contact is collected, so a contact with three phones
			// contributes three recipients.
			List<ItemHigh> result = new ArrayList<ItemHigh>();
			for (int id : (List<Integer>) activity.selectedItems) {
				ContactDetail contactDetail = null;
				if (activity.listSource == 0) {
					contactDetail = (ContactDetail) activity.filteredContacts.get(id);
				} else {
					contactDetail = (ContactDetail) activity.pendingItems.get(id);
				}
				result.addAll(contactDetail.getPhones());
			}
			StringBuilder recipients = new StringBuilder();
			for (ItemHigh item : result) {
				recipients.append(";").append(item.getItem());
			}
			// Each number was prefixed with ';', so dropping the first character turns ";a;b;c"
			// into "a;b;c". With no numbers the builder stays empty and is left alone.
			if (recipients.length() > 0) {
				recipients.deleteCharAt(0);
			}
			Intent intent = new Intent(activity, ComposeMessageActivity.class);
			intent.putExtra("recipients", recipients.toString());
			String body = "和我一起使用示例联系簿吧，"
					+ "可生日提醒、安全备份、骚扰拦截、桌面操作、集成生活常用号码。下载：http://download.example";
			intent.putExtra("sms_body", body);
			activity.startActivity(intent);
			activity.finish();
		} else if (activity.sourceType == 7) {
			ArrayList<String> result = new ArrayList<String>();
			for (int id : (List<Integer>) activity.selectedItems) {
				ContactDetail contactDetail = null;
				if (activity.listSource == 0) {
					contactDetail = (ContactDetail) activity.filteredContacts.get(id);
				} else {
					contactDetail = (ContactDetail) activity.pendingItems.get(id);
				}
				for (ItemHigh itemHigh : contactDetail.getPhones()) {
					result.add(itemHigh.getItem());
				}
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("recipientsList", result);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else if (activity.sourceType == 8) {
			ArrayList<String> result = new ArrayList<String>();
			for (int id : (List<Integer>) activity.selectedItems) {
				ContactDetail contactDetail = null;
				if (activity.listSource == 0) {
					contactDetail = (ContactDetail) activity.filteredContacts.get(id);
				} else {
					contactDetail = (ContactDetail) activity.pendingItems.get(id);
				}
				// Each entry is prefixed by the contact's getPhone() value and a colon when that
				// value is non-empty. For example, "X" with number "123" gives "X:123"; an empty
				// value leaves the bare number.
				String contactName = contactDetail.getPhone();
				if (TextUtils.isEmpty(contactName)) {
					contactName = "";
				} else {
					contactName += ":";
				}
				for (ItemHigh itemHigh : contactDetail.getPhones()) {
					result.add(contactName + itemHigh.getItem());
				}
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("recipientsList", result);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
