/*
 * Reads every contact event row from the contacts provider and turns each one whose date passes
 * ContactUtils.isValidDate into a ContactDataRecord. It then posts one notification per record.
 * The first loop only copies cursor columns and normalises the date, and the cursor is closed
 * before any notification is built. The second loop picks the text and ring flag from the event
 * type and attaches an intent that opens ContactsInfoActivity.
 */
package com.talbenia.contact.util;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;

import com.talbenia.contact.model.ContactDataRecord;
import com.app.contacts.ContactsInfoActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmReceivers extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        List remindList = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        //初始化查询内容
        String whereName = Data.MIMETYPE + "=?";
        String whereValue[] = new String[1];
        whereValue[0] = Event.CONTENT_ITEM_TYPE;
        //开始查询
        Cursor cursor = resolver.query(Data.CONTENT_URI, null, whereName, whereValue, null);
        ContactDataRecord data;
        String eventDate;
        //逐行获取符合条件的数据
        while (cursor.moveToNext()) {
            eventDate = cursor.getString(cursor.getColumnIndex(Data.DATA1));
            if (!ContactUtils.isValidDate(eventDate))
                continue;
            data = new ContactDataRecord();
            //获取联系人ID
            data.setUserId(cursor.getString(cursor.getColumnIndex(Data.RAW_CONTACT_ID)));
            //获取类型
            data.setType(cursor.getInt(cursor.getColumnIndex(Data.DATA2)));
            //获取备注
            data.setDescription(cursor.getString(cursor.getColumnIndex(Data.DATA3)));
            //获取联系人名称
            data.setTag(cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME)));
            //获取提醒日期
            if (eventDate != null && eventDate.indexOf("-") == -1) {
                Date tDate = new Date(Long.valueOf(eventDate));
                eventDate = new StringBuilder().append(tDate.getYear() + 1900).append("-").append(tDate.getMonth() + 1).append("-").append(tDate.getDate()).toString();
            }
            data.setData(eventDate);
            data.setRecordId(cursor.getInt(cursor.getColumnIndex(Data._ID)));
            remindList.add(data);
        }
        cursor.close();

        // Only type 1 and type 3 records set ring. A record of any other type keeps the value left
        // by the record before it, or true if it comes first, and its text is the bare date.
        boolean ring = true;
        //遍历提醒列表
        for (Object aRemindList : remindList) {
            data = (ContactDataRecord) aRemindList;
            eventDate = data.getData();
            //纪念日
            if (data.getType() == 1) {
                ring = false;
                eventDate += "是" + data.getDescription() + "(纪念日提醒)";
            }
            //生日
            else if (data.getType() == 3) {
                ring = true;
                eventDate += "是" + data.getTag() + "的生日,别忘祝福哦!(生日提醒)";
            }
            //显示通知
            Intent intent1 = new Intent(context, ContactsInfoActivity.class);
            // The extra holds the raw contact id read from RAW_CONTACT_ID, under the key "id".
            intent1.putExtra("id", data.getUserId());
            ContactUtils.showNotification(data.getRecordId(), context, eventDate, eventDate, intent1, ring);
        }
    }
}
