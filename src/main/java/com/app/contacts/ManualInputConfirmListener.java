/*
 * Confirm handler of the manual blocked-number dialog: it reads the number and name fields at
 * click time, writes them through the activity's blackNumberHelper, then dismisses the dialog and
 * refreshes the activity's list.
 */
package com.app.contacts;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

final class ManualInputConfirmListener implements DialogInterface.OnClickListener {

    private BlackNumberSettingActivity settingActivity;
    private final EditText blackNumberInput;
    private final EditText nameInput;

    ManualInputConfirmListener(BlackNumberSettingActivity activity, EditText input, EditText nameInput) {
        this.settingActivity = activity;
        this.blackNumberInput = input;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String number = blackNumberInput.getText().toString();
        // An empty number writes nothing and only shows a toast; an empty name is accepted and
        // stored as the empty string.
        if (!TextUtils.isEmpty(number)) {
            String name = nameInput.getText().toString();
            // Update an existing entry, otherwise add a new one
            if (settingActivity.blackNumberHelper.contains(number)) {
                settingActivity.blackNumberHelper.updateName(number, name);
            } else {
                settingActivity.blackNumberHelper.addNumber(number, name);
            }
            // refreshList runs after the helper write, so the list picks up the added or renamed
            // entry.
            dialog.dismiss();
            settingActivity.refreshList();
        } else {
            Toast.makeText(settingActivity, "请输入号码", Toast.LENGTH_SHORT).show();
        }
    }
}
