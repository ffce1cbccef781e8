package com.talbenia.contact.mms.pdu;

/**
 * An m-retrieve-conf: a received multimedia message with its parts, as downloaded from the
 * MMS centre or loaded from the inbox.
 */
public class SendReqPdu extends GenericPdu
{
    private PduAddress address;

    SendReqPdu(PduHeaders pduheaders, PduAddress pduaddress)
    {
        super(pduheaders);
        address = pduaddress;
    }

    public final PduAddress getPduAddress()
    {
        return address;
    }
}
