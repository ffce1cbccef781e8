/*
 * Byte-array HTTP entity that writes its body in 4096-byte chunks and broadcasts a progress intent
 * tagged with a token after each chunk. Progress is -1 before the first write, a percent after
 * each chunk, 100 when done, and -2 if a write fails.
 */
package com.talbenia.contact.mms.data;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ByteArrayEntity;

public final class ProgressEntity extends ByteArrayEntity
{
    private final Context context;
    private final byte[] data;
    private final long token;

    public ProgressEntity(Context context, long token, byte[] data)
    {
        super(data);
        this.context = context;
        this.data = data;
        this.token = token;
    }

    /**
     * Percent is rounded down. For 10000 bytes the chunks are 4096, 4096 and 1808, giving 40, 81
     * and 100, then a final 100. Empty data sends -1 then 100 without writing. The failure value
     * is broadcast before the original throwable is rethrown.
     */
    public final void writeTo(OutputStream outputstream) throws IOException
    {
        if (outputstream == null)
        {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        try
        {
            broadcastProgress(-1);
            int i = 0;
            do
            {
                int j = data.length;
                if (i < j)
                {
                    int k = 4096;
                    int l = data.length - i;
                    if (l < 4096)
                    {
                        k = l;
                    }
                    outputstream.write(data, i, k);
                    outputstream.flush();
                    i += k;
                    broadcastProgress((i * 100) / data.length);
                }
                else
                {
                    broadcastProgress(100);
                    return;
                }
            }
            while (true);
        }
        catch (Throwable throwable)
        {
            broadcastProgress(-2);
            throw throwable;
        }
    }

    private void broadcastProgress(int i)
    {
        // A token of zero or less turns off every broadcast.
        if (token > 0L)
        {
            Intent intent = new Intent("com.android.mms.PROGRESS_STATUS");
            intent.putExtra("progress", i);
            intent.putExtra("token", token);
            context.sendBroadcast(intent);
        }
    }
}
