/*
 * Runnable that builds an SmsSendTransaction from the addresses, body and thread id and sends from
 * an existing content URI. An MmsException from the send is printed and dropped. Unlike
 * ThreadSendTask it deletes nothing afterwards, and the caller receives no outcome.
 */
package com.talbenia.contact.mms.data;

import android.net.Uri;

import com.talbenia.contact.mms.util.MmsException;
import com.galvovel.contacts.mms.transcation.SendTransaction;
import com.galvovel.contacts.mms.transcation.SmsSendTransaction;

final class SendTask implements Runnable
{
    private final String addresses[];
    private final String body;
    private final long threadId;
    private final Uri contentUri;
    private MessageSender owner;

    SendTask(MessageSender sender, String[] addresses, String body, long threadId, Uri contentUri)
    {
        owner = sender;
        this.addresses = addresses;
        this.body = body;
        this.threadId = threadId;
        this.contentUri = contentUri;
    }

    @Override
    public final void run()
    {
        SendTransaction sendtransaction = new SmsSendTransaction(owner.context, addresses, body, threadId);

        try
        {
            sendtransaction.sendFromUri(contentUri);
        }
        catch (MmsException mmsexception)
        {
            mmsexception.printStackTrace();
        }
    }
}
