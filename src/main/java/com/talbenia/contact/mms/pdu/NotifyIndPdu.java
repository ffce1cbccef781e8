package com.talbenia.contact.mms.pdu;

/**
 * An m-delivery-ind: the delivery report of a sent message. Its id is the Message-ID of the
 * sent m-send-req (m_id of the pdu row).
 */
public class NotifyIndPdu extends GenericPdu
{
    NotifyIndPdu(PduHeaders pduheaders)
    {
        super(pduheaders);
    }

    public final byte[] getTransactionId()
    {
        return headers.getTextString(PduHeaders.MESSAGE_ID);
    }
}
