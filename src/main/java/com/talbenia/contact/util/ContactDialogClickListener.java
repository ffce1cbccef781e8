/*
 * Handles a choice from the number record dialog: the index picks deleting the contact, confirming
 * removal of the record, showing details, or toggling the number on the blacklist. Everything it
 * acts on is fixed at construction, and the handler and list position are only passed on to the
 * confirmation listener.
 */
package com.talbenia.contact.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.model.ContactSearchEntry;
import com.app.contacts.ContactsInfoActivity;

/** 号码记录浮框的点击处理 */
final class ContactDialogClickListener implements DialogInterface.OnClickListener
{

	private final ContactSearchEntry contact;

	private final Context context;

	private final int position;

	private final Handler handler;

	private final String contactKey;

	ContactDialogClickListener(Context context, ContactSearchEntry contact, String key, Handler handler,
			int position)
	{
		this.context = context;
		this.contact = contact;
		contactKey = key;
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case 0:
			{
				// Item 0 logs LOG110 and deletes the contact keyed by its sort name at once, with
				// no confirmation dialog.
				UserLog.submitLog(context, UserLog.UserLogEnum.LOG110);
				ContactUtils.deleteContact(context, contact.getSortName());
				break;

			}
			case 1: // 删除记录
			{
				// The record is only removed through DeleteConfirmListener once the user presses
				// the positive button; cancelling goes to NoOpClickListener.
				new AlertDialog.Builder(context).setTitle("提示")
						.setMessage("删除该号码记录")
						.setPositiveButton("确定", new DeleteConfirmListener(this, context, handler, contact, position))
						.setNegativeButton("取消", new NoOpClickListener(this)).show();
				break;

			}
			case 2: // 查看资料
			{
				if (ContactUtils.sIsSearchMode)
				{
					ContactUtils.showNumberInfo(context, contact.getSortName(), contact.getPhone());
				}
				else
				{
					// Needs an entry for contactKey in contactMap, otherwise this throws
					// NullPointerException. Its address is what ContactsInfoActivity receives as
					// "id".
					String address = ((ContactBundle) GlobalProperties.contactMap.get(contactKey)).getAddress();

					Intent i = new Intent(context, ContactsInfoActivity.class);
					i.putExtra("id", address);
					context.startActivity(i);
				}
				break;

			}
			case 3: // 拉黑
			{
				UserLog.submitLog(context, UserLog.UserLogEnum.LOG111);
				BlacklistDao dao = new BlacklistDao(context);
				// In single mode this item takes the normalized number off the blacklist;
				// otherwise it adds it, with getPhone() as the second argument.
				if (ContactUtils.sIsSingleMode)
				{
					dao.removeNumber(ContactUtils.normalizeNumber(contact.getSortName()));
				}
				else
				{
					dao.addNumber(ContactUtils.normalizeNumber(contact.getSortName()), contact.getPhone());
				}
				break;
			}
		}
	}

}
