package com.talbenia.contact.mms.pdu;

/**
 * An m-notification-ind: the WAP push that announces a new multimedia message waiting at the
 * MMS centre. The message is fetched later from its content location.
 */
public class AcknowledgeIndPdu extends GenericPdu
{
    AcknowledgeIndPdu(PduHeaders pduheaders)
    {
        super(pduheaders);
    }

    /**
     * The content location (ct_l) that identifies the waiting message; two pushes with the same
     * one announce the same message.
     */
    public final byte[] getTransactionId()
    {
        return headers.getTextString(PduHeaders.CONTENT_LOCATION);
    }
}
