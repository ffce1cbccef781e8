package com.talbenia.contact.mms.pdu;

import android.content.Context;
import android.net.Uri;

import com.google.android.mms.pdu.SendReq;
import com.talbenia.contact.mms.util.MmsException;

/**
 * Stores PDUs in the mms provider (content://mms: the pdu, addr and part rows, part data under
 * content://mms/part/N) and loads them back. The row mapping is done by the host's persister.
 */
public final class PduPersister
{
    private static PduPersister instance;

    private final com.google.android.mms.pdu.PduPersister persister;

    private PduPersister(Context context)
    {
        persister = com.google.android.mms.pdu.PduPersister.getPduPersister(context);
    }

    public static synchronized PduPersister getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PduPersister(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Stores pdu in the box (e.g. content://mms/drafts) and returns the new message's uri. */
    public final Uri persist(GenericPdu pdu, Uri box) throws MmsException
    {
        try
        {
            return persister.persist(toFramework(pdu), box, true, false, null);
        }
        catch (com.google.android.mms.MmsException e)
        {
            throw new MmsException(e);
        }
    }

    public final GenericPdu load(Uri uri) throws MmsException
    {
        try
        {
            return PduParser.fromFramework(persister.load(uri));
        }
        catch (com.google.android.mms.MmsException e)
        {
            throw new MmsException(e);
        }
    }

    /** Rewrites the stored headers (recipients, subject, date) of the message at uri. */
    public final void updateHeaders(Uri uri, MessageRequest messagerequest)
    {
        persister.updateHeaders(uri, toSendReq(messagerequest));
    }

    /** Replaces the stored parts of the message at uri by the given ones. */
    public final void updateAddress(Uri uri, PduAddress pduaddress) throws MmsException
    {
        try
        {
            persister.updateParts(uri, pduaddress.toBody(), null);
        }
        catch (com.google.android.mms.MmsException e)
        {
            throw new MmsException(e);
        }
    }

    /** Adds part to the message with the given id; returns the part's uri. */
    public final Uri persistPart(MmsPart part, long msgId) throws MmsException
    {
        try
        {
            return persister.persistPart(part, msgId, null);
        }
        catch (com.google.android.mms.MmsException e)
        {
            throw new MmsException(e);
        }
    }

    /** Moves the message at from into the box to (e.g. drafts to outbox); returns its new uri. */
    public final Uri move(Uri from, Uri to) throws MmsException
    {
        try
        {
            return persister.move(from, to);
        }
        catch (com.google.android.mms.MmsException e)
        {
            throw new MmsException(e);
        }
    }

    private static com.google.android.mms.pdu.GenericPdu toFramework(GenericPdu pdu) throws MmsException
    {
        if (pdu instanceof MessageRequest)
        {
            return toSendReq((MessageRequest) pdu);
        }
        if (pdu != null && pdu.source != null)
        {
            return pdu.source;
        }
        throw new MmsException("Unsupported PDU: " + pdu);
    }

    private static SendReq toSendReq(MessageRequest request)
    {
        SendReq req = new SendReq();
        PduHeaders h = request.headers;
        if (request.getTo() != null)
        {
            req.setTo(request.getTo());
        }
        if (request.getSubject() != null)
        {
            req.setSubject(request.getSubject());
        }
        if (request.getDate() != -1L)
        {
            req.setDate(request.getDate());
        }
        if (h.getTextString(PduHeaders.TRANSACTION_ID) != null)
        {
            req.setTransactionId(h.getTextString(PduHeaders.TRANSACTION_ID));
        }
        if (request.getAddress() != null)
        {
            req.setBody(request.getAddress().toBody());
        }
        return req;
    }
}
