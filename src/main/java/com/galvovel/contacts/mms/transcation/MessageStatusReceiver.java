package com.galvovel.contacts.mms.transcation;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.telephony.SmsMessage;

import com.talbenia.contact.mms.util.ContentResolverUtil;

public class MessageStatusReceiver extends BroadcastReceiver {
    private static final Uri statusUri = Uri.parse("content://sms/status");
    private static final String[] PROJECTION = new String[] {
        BaseColumns._ID                   // 0
    };
    
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.talbenia.contact.mms.transcation.MessageStatusReceiver.MESSAGE_STATUS_RECEIVED".equals(action)) {
            // This local hides the static statusUri: the query uses the intent's Uri, while the
            // update inside readStatusMessage builds on the static one.
            Uri statusUri = intent.getData();
            SmsMessage message = readStatusMessage(context,statusUri,intent.getByteArrayExtra("pdu"));
            int state = message.getStatus();
            System.out.println("state==="+state);
        }
	}
	private static SmsMessage readStatusMessage(Context context, Uri uri,byte[] pdu) {
        Cursor cursor = ContentResolverUtil.query(context.getContentResolver(), uri, PROJECTION, null, null, null);
        SmsMessage message = SmsMessage.createFromPdu(pdu);
        try {
        	   // With no cursor or no row, nothing is written but the message is still returned;
        	   // the finally block closes the cursor on both paths.
        	   if(cursor != null && cursor.moveToFirst()){
               int messageId = cursor.getInt(0);
               Uri updateUri = ContentUris.withAppendedId(statusUri, messageId);
               int state = message.getStatus();
               ContentValues values = new ContentValues(1);
               values.put("status", state);
               ContentResolverUtil.update(context.getContentResolver(), updateUri, values, null, null);
        	   	}
              return message;
        } finally {
           if (cursor != null) {
               cursor.close();
           }
        }
    }
}
