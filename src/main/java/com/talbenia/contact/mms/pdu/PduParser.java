package com.talbenia.contact.mms.pdu;

import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.ReadOrigInd;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;

/**
 * Reads a binary MMS PDU (a WAP push body, or an MMS centre's answer) into this package's PDU
 * classes. The decoding itself is done by the host's parser.
 */
public final class PduParser
{
    private final byte[] data;

    public PduParser(byte[] pduData)
    {
        data = pduData;
    }

    /** Null when the bytes are not a valid PDU. */
    public final GenericPdu parse()
    {
        if (data == null)
        {
            return null;
        }
        return fromFramework(new com.google.android.mms.pdu.PduParser(data, true).parse());
    }

    static GenericPdu fromFramework(com.google.android.mms.pdu.GenericPdu pdu)
    {
        if (pdu == null)
        {
            return null;
        }
        PduHeaders h = new PduHeaders();
        int type = pdu.getMessageType();
        h.setOctet(type, PduHeaders.MESSAGE_TYPE);
        h.setOctet(pdu.getMmsVersion(), PduHeaders.MMS_VERSION);
        h.setEncodedStringValue(EncodedString.from(pdu.getFrom()), PduHeaders.FROM);
        GenericPdu out;
        switch (type)
        {
        case PduHeaders.MESSAGE_TYPE_SEND_REQ:
            SendReq req = (SendReq) pdu;
            h.setEncodedStringValues(EncodedString.from(req.getTo()), PduHeaders.TO);
            h.setEncodedStringValue(EncodedString.from(req.getSubject()), PduHeaders.SUBJECT);
            h.setLongInteger(req.getDate(), PduHeaders.DATE);
            h.setTextString(req.getTransactionId(), PduHeaders.TRANSACTION_ID);
            h.setTextString(req.getContentType(), PduHeaders.CONTENT_TYPE);
            out = new MessageRequest(h, PduAddress.from(req.getBody()));
            break;
        case PduHeaders.MESSAGE_TYPE_SEND_CONF:
            SendConf conf = (SendConf) pdu;
            h.setTextString(conf.getTransactionId(), PduHeaders.TRANSACTION_ID);
            h.setTextString(conf.getMessageId(), PduHeaders.MESSAGE_ID);
            h.setOctet(conf.getResponseStatus(), PduHeaders.RESPONSE_STATUS);
            out = new GenericPdu(h);
            break;
        case PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND:
            NotificationInd ind = (NotificationInd) pdu;
            h.setTextString(ind.getTransactionId(), PduHeaders.TRANSACTION_ID);
            h.setTextString(ind.getContentLocation(), PduHeaders.CONTENT_LOCATION);
            h.setLongInteger(ind.getExpiry(), PduHeaders.EXPIRY);
            h.setLongInteger(ind.getMessageSize(), PduHeaders.MESSAGE_SIZE);
            h.setEncodedStringValue(EncodedString.from(ind.getSubject()), PduHeaders.SUBJECT);
            out = new AcknowledgeIndPdu(h);
            break;
        case PduHeaders.MESSAGE_TYPE_RETRIEVE_CONF:
            RetrieveConf rc = (RetrieveConf) pdu;
            h.setEncodedStringValues(EncodedString.from(rc.getTo()), PduHeaders.TO);
            h.setEncodedStringValue(EncodedString.from(rc.getSubject()), PduHeaders.SUBJECT);
            h.setLongInteger(rc.getDate(), PduHeaders.DATE);
            h.setTextString(rc.getMessageId(), PduHeaders.MESSAGE_ID);
            h.setTextString(rc.getTransactionId(), PduHeaders.TRANSACTION_ID);
            h.setTextString(rc.getContentType(), PduHeaders.CONTENT_TYPE);
            out = new SendReqPdu(h, PduAddress.from(rc.getBody()));
            break;
        case PduHeaders.MESSAGE_TYPE_DELIVERY_IND:
            DeliveryInd di = (DeliveryInd) pdu;
            h.setTextString(di.getMessageId(), PduHeaders.MESSAGE_ID);
            h.setOctet(di.getStatus(), PduHeaders.STATUS);
            h.setLongInteger(di.getDate(), PduHeaders.DATE);
            out = new NotifyIndPdu(h);
            break;
        case PduHeaders.MESSAGE_TYPE_READ_ORIG_IND:
            ReadOrigInd ro = (ReadOrigInd) pdu;
            h.setTextString(ro.getMessageId(), PduHeaders.MESSAGE_ID);
            h.setLongInteger(ro.getDate(), PduHeaders.DATE);
            out = new com.talbenia.contact.mms.pdu.SendReq(h);
            break;
        default:
            out = new GenericPdu(h);
            break;
        }
        out.source = pdu;
        return out;
    }
}
