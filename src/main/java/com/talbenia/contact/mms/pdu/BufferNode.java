package com.talbenia.contact.mms.pdu;

import java.io.ByteArrayOutputStream;

/**
 * One saved buffer on the BufferStack: the output's buffer and position at the time of the
 * push, and the node below it.
 */
final class BufferNode
{
    ByteArrayOutputStream buffer;
    int position;
    BufferNode next;

    BufferNode()
    {
        buffer = null;
        next = null;
    }
}
