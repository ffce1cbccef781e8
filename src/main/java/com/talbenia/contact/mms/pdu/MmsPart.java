package com.talbenia.contact.mms.pdu;

import com.google.android.mms.pdu.PduPart;

/**
 * One MIME part of a multimedia message (an image, or the text/plain body). The part headers
 * and data are kept by the host's PduPart.
 */
public class MmsPart extends PduPart
{
    public MmsPart()
    {
    }

    static MmsPart from(PduPart part)
    {
        if (part == null || part instanceof MmsPart)
        {
            return (MmsPart) part;
        }
        MmsPart p = new MmsPart();
        p.setCharset(part.getCharset());
        if (part.getContentType() != null) p.setContentType(part.getContentType());
        if (part.getContentId() != null) p.setContentId(part.getContentId());
        if (part.getContentLocation() != null) p.setContentLocation(part.getContentLocation());
        if (part.getName() != null) p.setName(part.getName());
        if (part.getFilename() != null) p.setFilename(part.getFilename());
        if (part.getData() != null) p.setData(part.getData());
        if (part.getDataUri() != null) p.setDataUri(part.getDataUri());
        return p;
    }
}
