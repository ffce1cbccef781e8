package com.talbenia.contact.mms.pdu;

import java.io.ByteArrayOutputStream;

final class BufferStack
{
    private PduOutput writer;
    private BufferNode top;
    private BufferNode saved;
    int depth;

    BufferStack(PduOutput output)
    {
        this(output, (byte)0);
    }

    private BufferStack(PduOutput output, byte b)
    {
        writer = output;
        top = null;
        saved = null;
        depth = 0;
    }

    /**
     * Saves the writer's buffer and position on the stack and gives the writer a fresh empty
     * buffer. Not allowed while a popped buffer still awaits copyBuffer().
     */
    final void pushBuffer()
    {
        if (saved != null) {
            throw new RuntimeException("BUG: Invalid newbuf() before copy()");
        }

        BufferNode child = new BufferNode();

        child.buffer = writer.buffer;
        child.position = writer.position;
        child.next = top;
        top = child;
        depth++;
        writer.buffer = new ByteArrayOutputStream();
        writer.position = 0;
    }

    /**
     * Restores the parent buffer and keeps the finished child in saved, with its length in
     * position, until copyBuffer() appends it. With an empty stack top is null and this throws.
     */
    final void popBuffer()
    {
        // save child stream and its start position
        ByteArrayOutputStream childBuffer = writer.buffer;
        int childBufferLength = writer.position;

        // restore parent stream and its start position
        writer.buffer = top.buffer;
        writer.position = top.position;

        // put the previous top in saved position
        saved = top;

        // decrement depth and put next node in top
        top = top.next;
        depth--;

        // set the saved with child stream and its start position
        saved.buffer = childBuffer;
        saved.position = childBufferLength;
    }

    /**
     * Must follow popBuffer(); it appends the child's bytes to the restored parent and clears
     * saved, so pushBuffer() is allowed again.
     */
    final void copyBuffer()
    {
        // copy from the saved buffer stream to the current stream
        writer.append(saved.buffer.toByteArray(), saved.position);

        // release the saved buffer
        saved = null;
    }

    final BufferSnapshot snapshot()
    {
        BufferSnapshot snap = new BufferSnapshot(writer);

        snap.position = writer.position;
        snap.depth = depth;
        return snap;
    }
}
