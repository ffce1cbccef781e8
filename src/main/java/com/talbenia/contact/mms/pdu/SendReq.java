/*
 * PDU whose headers are read and written through the inherited header store.
 */
package com.talbenia.contact.mms.pdu;

import com.talbenia.contact.mms.util.InvalidHeaderValueException;

public final class SendReq extends GenericPdu
{
    public SendReq()
        throws InvalidHeaderValueException
    {
        // A new instance is stamped with the MESSAGE_TYPE_READ_ORIG_IND type; the other
        // constructor keeps whatever type the supplied headers hold.
        setMessageType(PduHeaders.MESSAGE_TYPE_READ_ORIG_IND);
    }

    SendReq(PduHeaders pduheaders)
    {
        super(pduheaders);
    }

    @Override
    public final void setFrom(EncodedString encodedstring)
    {
        headers.setEncodedStringValue(encodedstring, PduHeaders.FROM);
    }

    public final byte[] getTransactionId()
    {
        // Reads the MESSAGE_ID header as raw text bytes.
        return headers.getTextString(PduHeaders.MESSAGE_ID);
    }
}
