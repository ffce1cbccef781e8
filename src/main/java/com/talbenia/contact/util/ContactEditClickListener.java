/*
 * Turns a dialog choice into an activity launch for the given name and phone: item 0 opens the
 * contact editor, item 1 opens contact selection to attach the phone to an existing contact, and
 * any other index does nothing.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.app.contacts.ChoiceContactsActivity;
import com.app.contacts.EditContactsActivity;

/** 浮框行为：编辑联系人，添加到已有联系人 */
final class ContactEditClickListener implements DialogInterface.OnClickListener
{
	private final Context context;

	private final String name;

	private final String phone;

	ContactEditClickListener(Context context, String name, String phone)
	{
		this.context = context;
		this.name = name;
		this.phone = phone;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{

		switch (which)
		{
			case 0: // 编辑联系人
			{
				Intent editContactsIntent = new Intent(context, EditContactsActivity.class);
				editContactsIntent.putExtra("name", name);
				editContactsIntent.putExtra("contacts_phone", phone);
				// The editor receives the shared GlobalProperties.comeFromTag, while the selection
				// screen gets a fixed 1 under the same key and the phone under phone2.
				editContactsIntent.putExtra("come_from", GlobalProperties.comeFromTag);
				context.startActivity(editContactsIntent);
				break;

			}
			case 1: // 添加到已有联系人
			{
				Intent choiceIntent = new Intent(context, ChoiceContactsActivity.class);
				Bundle choiceIntentBundle = new Bundle();
				choiceIntentBundle.putString("phone2", phone);
				choiceIntentBundle.putInt("come_from", 1);
				choiceIntent.putExtras(choiceIntentBundle);
				context.startActivity(choiceIntent);
				break;
			}
		}
	}
}
