package com.app.contacts;

import android.content.DialogInterface;
import android.provider.CallLog;

/**
 * "确定删除全部通话记录?" confirmed: deletes every call-log row off the main thread, then the
 * dialer's handler (message 1) empties the lists.
 */
final class ClearCallLogConfirmListener implements DialogInterface.OnClickListener
{
    private TwelveKeyDialer dialer;

    ClearCallLogConfirmListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                dialer.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
                dialer.handler.sendEmptyMessage(1);
            }
        }).start();
    }
}
