/*
 * Broadcast receiver for the compose screen: whatever broadcast it receives, it calls the
 * activity's loadMessagesAsync. Which events cause a refresh therefore depends only on how the
 * receiver is registered.
 */
package com.galvovel.contacts.mms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时刷新界面
 */
final class ComposeRefreshReceiver extends BroadcastReceiver {
    
    private ComposeMessageActivity activity;
    
    ComposeRefreshReceiver(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.loadMessagesAsync();
    }
}
