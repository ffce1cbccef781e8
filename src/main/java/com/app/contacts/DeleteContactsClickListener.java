/*
 * Guards the delete action on SIMContactsActivity: only when the selection for the current mode is
 * non-empty does it ask for confirmation, leaving the deletion to DeleteAllListener.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

final class DeleteContactsClickListener implements View.OnClickListener {

    final SIMContactsActivity activity;

    DeleteContactsClickListener(SIMContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Search mode keeps its own selection map, so selectedSearchItems is tested there and
        // selectedItems otherwise; either empty case shows a toast and returns before any dialog.
        if (activity.searchMode) {
            if (activity.selectedSearchItems.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.import_nobody), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (activity.selectedItems.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.import_nobody), Toast.LENGTH_SHORT).show();
            return;
        }

        // DeleteAllListener is given this listener, not the activity; the cancel button uses a
        // no-op listener.
        new AlertDialog.Builder(activity).setTitle("请注意").setMessage("确认删除联系人")
                .setPositiveButton("确定", new DeleteAllListener(this))
                .setNegativeButton("取消", new EmptyDialogListener())
                .show();
    }

}
