/*
 * Handles a click on a contact shown in the conversation. With more than one recipient it passes
 * the name and number to ContactUtils.addContact. Otherwise it logs the action and opens the
 * contact's detail screen.
 */
package com.galvovel.contacts.mms;

import android.content.Intent;
import android.view.View;

import com.talbenia.contact.model.ContactBundle;
import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;
import com.talbenia.contact.util.UserLog;
import com.talbenia.contact.util.UserLog.UserLogEnum;
import com.app.contacts.ContactsInfoActivity;

final class ContactInfoClickListener implements View.OnClickListener {
	private ComposeMessageActivity activity;
    private final String contactName;
    private final String contactNumber;

    ContactInfoClickListener(ComposeMessageActivity activity, String name, String number) {
    	this.activity = activity;
        contactName = name;
        contactNumber = number;
    }

    @Override
    public void onClick(View v) {
        if ((activity.recipients.size() > 1)) {
            ContactUtils.addContact(activity, contactName, contactNumber);
        } else {
            UserLog.submitLog(activity, UserLogEnum.LOG113);
            Intent intent = new Intent(activity, ContactsInfoActivity.class);
            // The id extra comes from the in-memory contact map when that map is loaded, looked up
            // by the name's key. When the map is not loaded, the id comes from a query by number.
            String address = null;
            if(GlobalProperties.contactMap != null){
            	address = ContactUtils.getNameKey(contactName);
            	address = ((ContactBundle) GlobalProperties.contactMap.get(address)).getAddress();
            } else {
            	address = ContactUtils.getContactIdByNumber(activity, contactNumber);
            }
            intent.putExtra("id", address);
            activity.startActivity(intent);
        }
    }
}
