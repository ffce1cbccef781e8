package com.app.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.talbenia.contact.util.ContactUtils;

/**
 * SIM 联系人详情的删除确认：删除该 SIM 联系人，成功后以 RESULT_OK 返回列表（列表据此刷新）。
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    private SimInfoClickListener owner;

    DeleteConfirmListener(SimInfoClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        SimContactsInfoActivity activity = owner.activity;
        if (ContactUtils.deleteSimContact(activity, activity.contactName, activity.contactPhone) != 0)
        {
            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else
        {
            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
