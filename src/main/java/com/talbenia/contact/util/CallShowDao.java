/*
 * Reads every row of the call_show table whose is_choose column is 1, sorted by type_id, and
 * returns them as a raw List of ContactRecord objects. The database comes from a LogDatabaseHelper
 * created in the constructor.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbenia.contact.mms.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description类名：CallShowDao
 * @Description描述：从数据库读取被选取的来电秀
 */
public final class CallShowDao {
    private LogDatabaseHelper dbHelper;

    public CallShowDao(Context context) {
        this.dbHelper = new LogDatabaseHelper(context);
    }
    
    /**
     * 
     * @return 获取被选取的来电秀
     */
    public final List getChosenCallShows() {
        List chosenCallShowList = null;
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        // When the database reports a lock held by this or another thread, no query runs and the
        // method returns null rather than an empty list, so callers must handle both null and
        // empty.
        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            
            Cursor cursor = db.query("call_show", null, "is_choose=1", null, null, null, " type_id");
            if (cursor != null) {
                chosenCallShowList = new ArrayList();
                while (cursor.moveToNext()) {
                    int call_show_id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int type_id = cursor.getInt(cursor.getColumnIndex("type_id"));
                    String type_title = cursor.getString(cursor.getColumnIndex("type_title"));
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    String pic_name = cursor.getString(cursor.getColumnIndex("pic_name"));
                    String pic_title = cursor.getString(cursor.getColumnIndex("pic_title"));
                    String pic_message = cursor.getString(cursor.getColumnIndex("pic_message"));
                    
                    // ContactRecord fields carry call_show columns: count holds _id, status holds
                    // type_id, name holds type_title, address holds number, email holds pic_name,
                    // organization holds pic_message and note holds pic_title. Readers of the list
                    // must use the same mapping.
                    ContactRecord record = new ContactRecord();
                    record.setCount(call_show_id);
                    record.setStatus(type_id);
                    record.setName(type_title);
                    record.setAddress(number);
                    record.setEmail(pic_name);
                    record.setOrganization(pic_message);
                    record.setNote(pic_title);
                    
                    chosenCallShowList.add(record);
                }
                // The cursor and the database are closed only on the path where the query returned
                // a cursor.
                cursor.close();
                db.close();
            }
        }
        return chosenCallShowList;
    }
}
