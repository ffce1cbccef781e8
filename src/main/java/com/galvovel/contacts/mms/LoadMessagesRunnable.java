/*
 * Fetches the messages of the activity's current thread into loadedMessages. It then sends message
 * 1 to messageHandler, after the field has already been written.
 */
package com.galvovel.contacts.mms;

/**
 * 读取所有的消息信息
 */
final class LoadMessagesRunnable implements Runnable {
    
    private ComposeMessageActivity activity;

    LoadMessagesRunnable(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ComposeMessageActivity act = activity;
        act.loadedMessages = act.smsUtil.getMessages(Long.valueOf(act.threadId));
        act.messageHandler.sendEmptyMessage(1);
    }
}
