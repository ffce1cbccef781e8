/*
 * Opens ChoiceContactsActivity from the compose screen after closing the attachment popup. It sets
 * the extra come_from to 8, and the result comes back to ComposeMessageActivity under request code
 * 21.
 */
package com.galvovel.contacts.mms;

import android.content.Intent;
import android.view.View;

import com.app.contacts.ChoiceContactsActivity;

/**
 * 打开联系人选择界面
 */
final class ChooseContactsListener implements View.OnClickListener {

    private ComposeMessageActivity activity;

    ChooseContactsListener(ComposeMessageActivity activity) {
        this.activity = activity;
    };

    @Override
    public final void onClick(View view) {
        activity.hideAttachPopup();
        Intent intent = new Intent(activity, ChoiceContactsActivity.class);
        intent.putExtra("come_from", 8);
        activity.startActivityForResult(intent, 21);
    }
}
