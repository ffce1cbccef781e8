package com.talbenia.contact.mms.pdu;

/**
 * An m-send-req: the recipients, subject, date (seconds) and the parts of an outgoing
 * multimedia message.
 */
public class MessageRequest extends GenericPdu
{
    private PduAddress address;

    public MessageRequest()
    {
        headers.setOctet(PduHeaders.MESSAGE_TYPE_SEND_REQ, PduHeaders.MESSAGE_TYPE);
        headers.setOctet(PduHeaders.CURRENT_MMS_VERSION, PduHeaders.MMS_VERSION);
        headers.setTextString("application/vnd.wap.multipart.related".getBytes(), PduHeaders.CONTENT_TYPE);
        headers.setEncodedStringValue(new EncodedString("insert-address-token"), PduHeaders.FROM);
        headers.setTextString(("T" + Long.toHexString(System.currentTimeMillis())).getBytes(), PduHeaders.TRANSACTION_ID);
    }

    MessageRequest(PduHeaders pduheaders, PduAddress pduaddress)
    {
        super(pduheaders);
        address = pduaddress;
    }

    public final EncodedString[] getTo()
    {
        return headers.getEncodedStringValues(PduHeaders.TO);
    }

    public final void setTo(EncodedString[] to)
    {
        headers.setEncodedStringValues(to, PduHeaders.TO);
    }

    public final EncodedString getSubject()
    {
        return headers.getEncodedStringValue(PduHeaders.SUBJECT);
    }

    public final void setSubject(EncodedString subject)
    {
        headers.setEncodedStringValue(subject, PduHeaders.SUBJECT);
    }

    public final long getDate()
    {
        return headers.getLongInteger(PduHeaders.DATE);
    }

    public final void setDate(long seconds)
    {
        headers.setLongInteger(seconds, PduHeaders.DATE);
    }

    public final byte[] getTransactionId()
    {
        return headers.getTextString(PduHeaders.TRANSACTION_ID);
    }

    public final void setAddress(PduAddress pduaddress)
    {
        address = pduaddress;
    }

    public final PduAddress getAddress()
    {
        return address;
    }

    public final PduAddress getPduAddress()
    {
        return address;
    }
}
