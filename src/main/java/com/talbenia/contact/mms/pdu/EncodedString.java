package com.talbenia.contact.mms.pdu;

import com.google.android.mms.pdu.EncodedStringValue;

/**
 * A header value: a charset (MIBenum, 106 = UTF-8) and its bytes. Built on the host's
 * EncodedStringValue, so the host's PDU parser and persister take it as it is.
 */
public class EncodedString extends EncodedStringValue
{
    public EncodedString(String s)
    {
        super(s);
    }

    public EncodedString(int charset, byte[] data)
    {
        super(charset, data);
    }

    /** Null for null. */
    static EncodedString from(EncodedStringValue value)
    {
        if (value == null)
        {
            return null;
        }
        if (value instanceof EncodedString)
        {
            return (EncodedString) value;
        }
        return new EncodedString(value.getCharacterSet(), value.getTextString());
    }

    static EncodedString[] from(EncodedStringValue[] values)
    {
        if (values == null)
        {
            return null;
        }
        EncodedString[] out = new EncodedString[values.length];
        for (int i = 0; i < values.length; i++)
        {
            out[i] = from(values[i]);
        }
        return out;
    }
}
