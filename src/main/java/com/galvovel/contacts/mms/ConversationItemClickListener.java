/*
 * Handles taps in the conversation list; the activity's batchMode flag chooses between two paths.
 * In batch mode the row's checkbox flips, and its position is added to or removed from
 * selectedItems, which DeleteSelectedClickListener checks. Otherwise the tapped Conversation is
 * put in a Bundle under the key conversation, and ComposeMessageActivity is started with it.
 */
package com.galvovel.contacts.mms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.talbenia.contact.mms.model.Conversation;
import com.app.contacts.R;

/**
 * 会话的点击监听，批量模式下切换选中状态，否则打开会话界面
 *
 */
final class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    private ConversationListActivity activity;
    
    ConversationItemClickListener(ConversationListActivity activity) {
        this.activity  = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (activity.batchMode) {
            CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checked_mms));
            boolean checked = !checkBox.isChecked();
            checkBox.setChecked(checked);

            if (checked) {
                // Each position is stored at most once. Removal boxes the int, so the value is
                // removed, not the element at that index; for example, unchecking row 3 removes
                // the entry 3 wherever it sits.
                if (!activity.selectedItems.contains(position))
                    activity.selectedItems.add(position);
            } else if (activity.selectedItems.contains(position))
                activity.selectedItems.remove(Integer.valueOf(position));
        } else {
            Intent intent =
                new Intent(activity, ComposeMessageActivity.class);
            Conversation conversation = (Conversation) activity.conversations.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("conversation", conversation);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
