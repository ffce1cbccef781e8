/*
 * Reacts to the item picked in the add-blocked-number choice dialog of BlackNumberSettingActivity,
 * branching on the item index. Item 0 builds a manual-entry dialog whose confirm and cancel
 * buttons go to ManualInputConfirmListener and CancelDialogListener. Items 1 and 2 start
 * SecondWayForBlackActivity and ChoiceContactsActivity for a result, both with request code 100,
 * so the activity's result handling receives both under one code.
 */
package com.app.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

final class AddBlackNumberChoiceListener implements DialogInterface.OnClickListener {

    private BlackNumberSettingActivity activity;

    AddBlackNumberChoiceListener(BlackNumberSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        switch (i) {
            case 0:
                BlackNumberSettingActivity settingActivity = activity;
                // Inflated with a null parent because the view becomes the dialog's content; the
                // two EditText references go to the confirm listener, which reads their text only
                // when the button is pressed.
                View inputDialog = settingActivity.getLayoutInflater().inflate(R.layout.blacknumber_manual_input, null);
                EditText input = (EditText) inputDialog.findViewById(R.id.blacknumber_input);
                EditText nameInputText = (EditText) inputDialog.findViewById(R.id.name_input);
                AlertDialog.Builder builder = new AlertDialog.Builder(settingActivity);
                builder.setTitle("输入黑名单");
                builder.setView(inputDialog);
                builder.setPositiveButton("确定", new ManualInputConfirmListener(settingActivity, input, nameInputText));
                builder.setNegativeButton("取消", new CancelDialogListener(settingActivity));

                AlertDialog alert = builder.create();
                alert.show();
                break;
            case 1:
                Intent intent = new Intent(activity, SecondWayForBlackActivity.class);
                activity.startActivityForResult(intent, 100);
                break;
            case 2:
                Intent intent2 = new Intent(activity, ChoiceContactsActivity.class);
                intent2.putExtra("come_from", 2);
                // ChoiceContactsActivity receives come_from 2 and the activity's current
                // blackNumbers list; any index other than 0, 1 or 2 does nothing.
                intent2.putStringArrayListExtra("blacknumber", activity.blackNumbers);
                activity.startActivityForResult(intent2, 100);
                break;
            default:
                break;
        }
    }
}
