package com.talbenia.contact.mms.pdu;

/**
 * A position mark in a PduOutput, taken by BufferStack.snapshot(); getLength() gives the number
 * of bytes written since, which must be in the same buffer.
 */
final class BufferSnapshot
{
    private final PduOutput output;
    int position;
    int depth;

    BufferSnapshot(PduOutput pduoutput)
    {
        output = pduoutput;
    }

    final int getLength()
    {
        if (depth != output.stack.depth)
        {
            throw new RuntimeException("BUG: Invalid call to getLength()");
        }
        return output.position - position;
    }
}
