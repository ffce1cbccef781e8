package com.talbenia.contact.mms.pdu;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encodes a PDU into the binary MMS encapsulation (WAP 230 / OMA MMS-ENC): m-send-req with
 * its multipart body, and the m-notifyresp-ind and m-acknowledge-ind answers to the MMS centre.
 */
public final class PduOutput
{
    ByteArrayOutputStream buffer;
    int position;
    final BufferStack stack;

    private final ContentResolver resolver;
    private final GenericPdu pdu;

    public PduOutput(Context context, GenericPdu genericpdu)
    {
        resolver = context.getContentResolver();
        pdu = genericpdu;
        buffer = new ByteArrayOutputStream();
        position = 0;
        stack = new BufferStack(this);
    }

    /** The encoded PDU, or null when its type cannot be sent or a part cannot be read. */
    public final byte[] make()
    {
        PduHeaders h = pdu.headers;
        int type = pdu.getMessageType();
        try
        {
            switch (type)
            {
            case PduHeaders.MESSAGE_TYPE_SEND_REQ:
                appendOctetHeader(PduHeaders.MESSAGE_TYPE, type);
                appendTextHeader(h, PduHeaders.TRANSACTION_ID);
                appendOctetHeader(PduHeaders.MMS_VERSION, PduHeaders.CURRENT_MMS_VERSION);
                if (h.getLongInteger(PduHeaders.DATE) > 0)
                {
                    appendOctet(PduHeaders.DATE);
                    appendLongInteger(h.getLongInteger(PduHeaders.DATE));
                }
                appendFrom(h.getEncodedStringValue(PduHeaders.FROM));
                EncodedString[] to = h.getEncodedStringValues(PduHeaders.TO);
                if (to == null || to.length == 0)
                {
                    return null;
                }
                for (EncodedString address : to)
                {
                    appendOctet(PduHeaders.TO);
                    appendEncodedString(addressWithType(address));
                }
                if (h.getEncodedStringValue(PduHeaders.SUBJECT) != null)
                {
                    appendOctet(PduHeaders.SUBJECT);
                    appendEncodedString(h.getEncodedStringValue(PduHeaders.SUBJECT));
                }
                appendBody(h.getTextString(PduHeaders.CONTENT_TYPE), ((MessageRequest) pdu).getAddress());
                break;
            case PduHeaders.MESSAGE_TYPE_NOTIFYRESP_IND:
                appendOctetHeader(PduHeaders.MESSAGE_TYPE, type);
                appendTextHeader(h, PduHeaders.TRANSACTION_ID);
                appendOctetHeader(PduHeaders.MMS_VERSION, PduHeaders.CURRENT_MMS_VERSION);
                appendOctetHeader(PduHeaders.STATUS, h.getOctet(PduHeaders.STATUS));
                break;
            case PduHeaders.MESSAGE_TYPE_ACKNOWLEDGE_IND:
                appendOctetHeader(PduHeaders.MESSAGE_TYPE, type);
                appendTextHeader(h, PduHeaders.TRANSACTION_ID);
                appendOctetHeader(PduHeaders.MMS_VERSION, PduHeaders.CURRENT_MMS_VERSION);
                break;
            default:
                return null;
            }
        }
        catch (IOException e)
        {
            return null;
        }
        return buffer.toByteArray();
    }

    /** Copies length bytes of data to the end of the current buffer. */
    final void append(byte[] data, int length)
    {
        buffer.write(data, 0, length);
        position += length;
    }

    private void appendOctet(int b)
    {
        buffer.write(b);
        position++;
    }

    private void appendOctetHeader(int field, int value)
    {
        appendOctet(field);
        appendOctet(value);
    }

    private void appendTextHeader(PduHeaders h, int field)
    {
        byte[] text = h.getTextString(field);
        if (text != null)
        {
            appendOctet(field);
            appendTextString(text);
        }
    }

    private void appendTextString(byte[] text)
    {
        // A text starting with an octet of 128 or more is quoted with 127.
        if (text.length > 0 && (text[0] & 0xFF) > 127)
        {
            appendOctet(127);
        }
        append(text, text.length);
        appendOctet(0);
    }

    private void appendShortInteger(int value)
    {
        appendOctet((value | 0x80) & 0xFF);
    }

    private void appendUintvar(long value)
    {
        int n = 1;
        while ((value >> (7 * n)) != 0)
        {
            n++;
        }
        for (int i = n - 1; i >= 0; i--)
        {
            int b = (int) ((value >> (7 * i)) & 0x7F);
            appendOctet(i > 0 ? (b | 0x80) : b);
        }
    }

    private void appendValueLength(long length)
    {
        if (length < 31)
        {
            appendOctet((int) length);
        }
        else
        {
            appendOctet(31);
            appendUintvar(length);
        }
    }

    private void appendLongInteger(long value)
    {
        int n = 0;
        for (long v = value; v != 0 && n < 8; v >>>= 8)
        {
            n++;
        }
        if (n == 0)
        {
            n = 1;
        }
        appendOctet(n);
        for (int i = n - 1; i >= 0; i--)
        {
            appendOctet((int) ((value >>> (8 * i)) & 0xFF));
        }
    }

    /** Plain text for US-ASCII, else the value length, the charset and the text. */
    private void appendEncodedString(EncodedString value)
    {
        int charset = value.getCharacterSet();
        byte[] text = value.getTextString();
        if (charset == 3 || charset == 0)
        {
            appendTextString(text);
            return;
        }
        stack.pushBuffer();
        BufferSnapshot start = stack.snapshot();
        if (charset < 128)
        {
            appendShortInteger(charset);
        }
        else
        {
            appendLongInteger(charset);
        }
        appendTextString(text);
        int length = start.getLength();
        stack.popBuffer();
        appendValueLength(length);
        stack.copyBuffer();
    }

    private void appendFrom(EncodedString from)
    {
        appendOctet(PduHeaders.FROM);
        if (from == null || "insert-address-token".equals(from.getString()))
        {
            // value length 1, Insert-address-token: the MMS centre fills in the sender
            appendOctet(1);
            appendOctet(0x81);
            return;
        }
        stack.pushBuffer();
        BufferSnapshot start = stack.snapshot();
        appendOctet(0x80);
        appendEncodedString(addressWithType(from));
        int length = start.getLength();
        stack.popBuffer();
        appendValueLength(length);
        stack.copyBuffer();
    }

    /** Phone numbers get "/TYPE=PLMN"; e-mail addresses stay as they are. */
    private static EncodedString addressWithType(EncodedString address)
    {
        String s = address.getString();
        if (s.indexOf('@') >= 0 || s.contains("/TYPE="))
        {
            return address;
        }
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (Character.isDigit(c) || (c == '+' && number.length() == 0))
            {
                number.append(c);
            }
        }
        return new EncodedString(3, (number + "/TYPE=PLMN").getBytes());
    }

    private static int wellKnownType(String type)
    {
        if ("text/plain".equals(type)) return 0x03;
        if ("image/gif".equals(type)) return 0x1D;
        if ("image/jpeg".equals(type) || "image/jpg".equals(type)) return 0x1E;
        if ("image/png".equals(type)) return 0x20;
        if ("application/vnd.wap.multipart.mixed".equals(type)) return 0x23;
        if ("application/vnd.wap.multipart.related".equals(type)) return 0x33;
        return -1;
    }

    private void appendMediaType(byte[] contentType)
    {
        int code = wellKnownType(new String(contentType));
        if (code >= 0)
        {
            appendShortInteger(code);
        }
        else
        {
            appendTextString(contentType);
        }
    }

    private void appendBody(byte[] contentType, PduAddress parts) throws IOException
    {
        if (contentType == null)
        {
            contentType = "application/vnd.wap.multipart.mixed".getBytes();
        }
        // Content-Type is the last header: value length, media type.
        appendOctet(PduHeaders.CONTENT_TYPE);
        stack.pushBuffer();
        BufferSnapshot start = stack.snapshot();
        appendMediaType(contentType);
        int length = start.getLength();
        stack.popBuffer();
        appendValueLength(length);
        stack.copyBuffer();

        int count = parts == null ? 0 : parts.size();
        appendUintvar(count);
        for (int i = 0; i < count; i++)
        {
            MmsPart part = parts.get(i);
            byte[] data = partData(part);

            // The part's content type and headers are written apart, since their length comes
            // first.
            stack.pushBuffer();
            BufferSnapshot headerStart = stack.snapshot();
            byte[] type = part.getContentType() != null ? part.getContentType() : "application/octet-stream".getBytes();
            stack.pushBuffer();
            BufferSnapshot typeStart = stack.snapshot();
            appendMediaType(type);
            if (part.getCharset() != 0)
            {
                appendShortInteger(0x01); // Charset
                if (part.getCharset() < 128) appendShortInteger(part.getCharset()); else appendLongInteger(part.getCharset());
            }
            byte[] name = part.getName() != null ? part.getName() : part.getContentLocation();
            if (name != null)
            {
                appendShortInteger(0x05); // Name
                appendTextString(name);
            }
            int typeLength = typeStart.getLength();
            stack.popBuffer();
            appendValueLength(typeLength);
            stack.copyBuffer();
            if (part.getContentId() != null)
            {
                appendOctet(0xC0); // Content-ID, a quoted string
                appendOctet(0x22);
                byte[] id = part.getContentId();
                append(id, id.length);
                appendOctet(0);
            }
            if (part.getContentLocation() != null)
            {
                appendOctet(0x8E); // Content-Location
                appendTextString(part.getContentLocation());
            }
            int headerLength = headerStart.getLength();
            stack.popBuffer();
            appendUintvar(headerLength);
            appendUintvar(data.length);
            stack.copyBuffer();
            append(data, data.length);
        }
    }

    private byte[] partData(MmsPart part) throws IOException
    {
        if (part.getData() != null)
        {
            return part.getData();
        }
        Uri uri = part.getDataUri();
        if (uri == null)
        {
            return new byte[0];
        }
        InputStream in = resolver.openInputStream(uri);
        if (in == null)
        {
            throw new IOException("No data for " + uri);
        }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0)
            {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }
}
