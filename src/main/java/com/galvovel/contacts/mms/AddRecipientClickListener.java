/*
 * Adds the typed number as a recipient of the compose screen on click, working directly on the
 * activity's fields.
 */
package com.galvovel.contacts.mms;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class AddRecipientClickListener implements View.OnClickListener {
	
	private ComposeMessageActivity activity;
	
	AddRecipientClickListener(ComposeMessageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
        String address = activity.recipientInput.getText().toString();
        // Empty input is ignored; a duplicate only shows a toast, and any non-empty input clears
        // the field afterwards.
        if (!TextUtils.isEmpty(address)) {
            // The list is created on first use so the duplicate check below never sees null.
            if (activity.pendingRecipients == null) {
               activity.pendingRecipients = new ArrayList<String>();
            }
            if (activity.pendingRecipients.contains(address)) {
               Toast.makeText(activity, "该号码已存在收信人集合中", Toast.LENGTH_SHORT).show();
            } else {
        	   activity.addRecipientView(address, true);
            }
            activity.recipientInput.setText("");
        }
	}
}
