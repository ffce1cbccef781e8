package com.app.contacts;

import android.os.Message;

import com.talbenia.contact.util.ContactUtils;
import com.talbenia.contact.util.GlobalProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the call log off the main thread and hands the keys to the dialer's handler (message 3),
 * tagged with the load's token so that only the latest load is shown.
 */
final class ContactLoadRunnable implements Runnable
{
    private TwelveKeyDialer dialer;
    private double token;

    ContactLoadRunnable(TwelveKeyDialer dialer, double token)
    {
        this.dialer = dialer;
        this.token = token;
    }

    public final void run()
    {
        GlobalProperties.setCallLogs(ContactUtils.loadCallLogs(dialer));
        GlobalProperties.callLogChanged = false;
        dialer.allContactMap = dialer.appProperties.getCallRecords();
        dialer.allContacts = dialer.appProperties.getCallNumbers();
        dialer.filteredContactMap.clear();
        dialer.filteredContactMap.putAll(dialer.allContactMap);
        List<String> keys = new ArrayList<String>(dialer.allContacts);
        Message msg = dialer.handler.obtainMessage(3, keys);
        msg.getData().putDouble("token", token);
        dialer.handler.sendMessage(msg);
    }
}
