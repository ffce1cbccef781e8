package com.talbenia.contact.mms.pdu;

import com.talbenia.contact.mms.util.InvalidHeaderValueException;

/**
 * The base of every PDU: its header fields.
 */
public class GenericPdu
{
    PduHeaders headers;

    /** The host's PDU this one was read from (by PduParser or PduPersister.load), if any. */
    com.google.android.mms.pdu.GenericPdu source;

    public GenericPdu()
    {
        headers = new PduHeaders();
    }

    GenericPdu(PduHeaders pduheaders)
    {
        headers = pduheaders;
    }

    public final PduHeaders getPduHeaders()
    {
        return headers;
    }

    public final int getMessageType()
    {
        return headers.getOctet(PduHeaders.MESSAGE_TYPE);
    }

    public final void setMessageType(int type) throws InvalidHeaderValueException
    {
        if (type < PduHeaders.MESSAGE_TYPE_SEND_REQ || type > 0x88)
        {
            throw new InvalidHeaderValueException("Invalid message type: " + type);
        }
        headers.setOctet(type, PduHeaders.MESSAGE_TYPE);
    }

    public EncodedString getFrom()
    {
        return headers.getEncodedStringValue(PduHeaders.FROM);
    }

    public void setFrom(EncodedString from)
    {
        headers.setEncodedStringValue(from, PduHeaders.FROM);
    }
}
