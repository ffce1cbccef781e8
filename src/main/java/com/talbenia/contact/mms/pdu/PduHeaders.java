package com.talbenia.contact.mms.pdu;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The header fields of one MMS PDU, keyed by their MMS encapsulation field number
 * (0x81 Bcc ... 0x98 Transaction-Id). Values are Integer (octet), Long, byte[] (text string),
 * EncodedString or EncodedString[].
 */
public final class PduHeaders
{
    public static final int BCC = 0x81;
    public static final int CC = 0x82;
    public static final int CONTENT_LOCATION = 0x83;
    public static final int CONTENT_TYPE = 0x84;
    public static final int DATE = 0x85;
    public static final int DELIVERY_REPORT = 0x86;
    public static final int EXPIRY = 0x88;
    public static final int FROM = 0x89;
    public static final int MESSAGE_CLASS = 0x8A;
    public static final int MESSAGE_ID = 0x8B;
    public static final int MESSAGE_TYPE = 0x8C;
    public static final int MMS_VERSION = 0x8D;
    public static final int MESSAGE_SIZE = 0x8E;
    public static final int READ_REPORT = 0x90;
    public static final int REPORT_ALLOWED = 0x91;
    public static final int RESPONSE_STATUS = 0x92;
    public static final int STATUS = 0x95;
    public static final int SUBJECT = 0x96;
    public static final int TO = 0x97;
    public static final int TRANSACTION_ID = 0x98;

    public static final int MESSAGE_TYPE_SEND_REQ = 0x80;
    public static final int MESSAGE_TYPE_SEND_CONF = 0x81;
    public static final int MESSAGE_TYPE_NOTIFICATION_IND = 0x82;
    public static final int MESSAGE_TYPE_NOTIFYRESP_IND = 0x83;
    public static final int MESSAGE_TYPE_RETRIEVE_CONF = 0x84;
    public static final int MESSAGE_TYPE_ACKNOWLEDGE_IND = 0x85;
    public static final int MESSAGE_TYPE_DELIVERY_IND = 0x86;
    public static final int MESSAGE_TYPE_READ_ORIG_IND = 0x88;

    /** MMS 1.2 */
    public static final int CURRENT_MMS_VERSION = 0x92;

    private final HashMap<Integer, Object> values = new HashMap<Integer, Object>();

    public PduHeaders()
    {
    }

    final boolean has(int field)
    {
        return values.containsKey(field);
    }

    /** 0 when the octet is not set. */
    public int getOctet(int field)
    {
        Integer i = (Integer) values.get(field);
        return i == null ? 0 : i.intValue();
    }

    public void setOctet(int value, int field)
    {
        values.put(field, Integer.valueOf(value));
    }

    /** -1 when the value is not set. */
    public long getLongInteger(int field)
    {
        Long l = (Long) values.get(field);
        return l == null ? -1L : l.longValue();
    }

    public void setLongInteger(long value, int field)
    {
        values.put(field, Long.valueOf(value));
    }

    public byte[] getTextString(int field)
    {
        return (byte[]) values.get(field);
    }

    public void setTextString(byte[] value, int field)
    {
        put(field, value);
    }

    public EncodedString getEncodedStringValue(int field)
    {
        return (EncodedString) values.get(field);
    }

    public void setEncodedStringValue(EncodedString value, int field)
    {
        put(field, value);
    }

    public EncodedString[] getEncodedStringValues(int field)
    {
        return (EncodedString[]) values.get(field);
    }

    public void setEncodedStringValues(EncodedString[] value, int field)
    {
        put(field, value);
    }

    public void appendEncodedStringValue(EncodedString value, int field)
    {
        ArrayList<EncodedString> list = new ArrayList<EncodedString>();
        EncodedString[] old = getEncodedStringValues(field);
        if (old != null)
        {
            for (EncodedString e : old)
            {
                list.add(e);
            }
        }
        list.add(value);
        values.put(field, list.toArray(new EncodedString[list.size()]));
    }

    private void put(int field, Object value)
    {
        if (value == null)
        {
            values.remove(field);
        }
        else
        {
            values.put(field, value);
        }
    }
}
