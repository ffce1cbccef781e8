/*
 * Shows the call-log panel on every touch event of the keypad view and returns false, so the view
 * still handles the touch itself.
 */
package com.app.contacts;

import android.view.MotionEvent;
import android.view.View;

final class DialerKeypadTouchListener implements View.OnTouchListener
{
    private TwelveKeyDialer dialer;

    DialerKeypadTouchListener(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        dialer.showCallLogPanel();
        return false;
    }
}
