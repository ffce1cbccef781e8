/*
 * Reacts to each edit of the dialer input. It stores the text without spaces as t9Input and runs
 * T9 matching when the result is all digits. When the input is empty it shows the call-log list
 * and hides the search views. It also picks the field's text size by length.
 */
package com.app.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

final class DialerInputWatcher implements TextWatcher
{
    private TwelveKeyDialer dialer;

    DialerInputWatcher(TwelveKeyDialer dialer)
    {
        this.dialer = dialer;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        dialer.t9Input = s.toString();
        if (dialer.t9Input != null)
        {
            dialer.t9Input = dialer.t9Input.replaceAll(" ", "");
        }
        if (!TextUtils.isEmpty(dialer.t9Input))
        {
            // Input with any non-digit, such as * or #, triggers no match and leaves the current
            // list as it is.
            if (TextUtils.isDigitsOnly(dialer.t9Input))
            {
                dialer.runT9Match();
            }
        }
        if (TextUtils.isEmpty(dialer.t9Input))
        {
            dialer.callLogListView.setVisibility(View.VISIBLE);
            dialer.searchListView.setVisibility(View.GONE);
            dialer.noSearchResultLayout.setVisibility(View.GONE);
        }

        // Up to 14 characters use size 22, and from 15 on the text shrinks to 18, e.g. a 15-digit
        // number; gravity stays centered either way.
        if (dialer.t9Input.length() > 14)
        {
            dialer.phoneEdit.setTextSize(18);
            dialer.phoneEdit.setGravity(Gravity.CENTER);
        }
        else
        {
            dialer.phoneEdit.setTextSize(22);
            dialer.phoneEdit.setGravity(Gravity.CENTER);
        }
    }
}
