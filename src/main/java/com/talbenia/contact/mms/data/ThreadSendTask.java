/*
 * Runnable that builds an SmsSendTransaction for the addresses and text and sends it for the
 * stored thread id.
 */
package com.talbenia.contact.mms.data;

import android.util.Log;

import com.galvovel.contacts.mms.transcation.SendTransaction;
import com.galvovel.contacts.mms.transcation.SmsSendTransaction;

final class ThreadSendTask implements Runnable
{
    private final String addresses[];
    private final String text;
    private final long threadId;
    private MessageSender owner;

    ThreadSendTask(MessageSender messagesender, long l, String s, String as[])
    {
        owner = messagesender;
        threadId = l;
        text = s;
        addresses = as;
    }

    @Override
    public final void run()
    {
        SendTransaction sendtransaction = new SmsSendTransaction(owner.context, addresses, text, threadId);

        try
        {
            sendtransaction.send(threadId);
        }
        catch (Exception exception)
        {
            Log.e("WorkingMessage", (new StringBuilder("Failed to send SMS message, threadId=")).append(threadId).toString(), exception);
        }
        // Runs whether or not the send succeeded, since every exception is caught and logged
        // above. It clears the thread's cached snippet and its type 3 rows.
        owner.deleteMessage(threadId);
    }
}
