package com.talbenia.contact.mms.pdu;

import com.google.android.mms.pdu.PduBody;

import java.util.ArrayList;

/**
 * The ordered list of parts (the body) of a multimedia message.
 */
public class PduAddress extends ArrayList<MmsPart>
{
    private static final long serialVersionUID = 1L;

    public PduAddress()
    {
    }

    static PduAddress from(PduBody body)
    {
        if (body == null)
        {
            return null;
        }
        PduAddress address = new PduAddress();
        for (int i = 0; i < body.getPartsNum(); i++)
        {
            address.add(MmsPart.from(body.getPart(i)));
        }
        return address;
    }

    final PduBody toBody()
    {
        PduBody body = new PduBody();
        for (MmsPart part : this)
        {
            body.addPart(part);
        }
        return body;
    }
}
