/*
 * Delete button for the conversation list's batch mode. With no selected positions it only shows a
 * toast. Otherwise it opens a confirm dialog whose buttons are DeleteProgressListener and
 * DeleteSelectedCancelListener.
 */
package com.galvovel.contacts.mms;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.app.contacts.R;

final class DeleteSelectedClickListener implements View.OnClickListener {
    
    final ConversationListActivity activity;

    DeleteSelectedClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        
        // selectedItems holds row positions added by ConversationItemClickListener. Null and empty
        // both count as nothing selected.
        if (activity.selectedItems == null || activity.selectedItems.size() == 0) {
            Toast.makeText(activity, "没有选择需要删除的会话",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Confirm continues in DeleteProgressListener, cancel in DeleteSelectedCancelListener; both
        // get this listener to reach the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setTitle("注意")
                .setMessage("确定删除所选会话？")
                .setPositiveButton(R.string.confirm,
                        new DeleteProgressListener(this))
                .setNegativeButton(R.string.cancel,
                        new DeleteSelectedCancelListener(this))
                .show();
    }
}
