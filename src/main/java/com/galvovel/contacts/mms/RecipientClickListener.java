/*
 * Removes a recipient chip in two steps, using the view's content description as its state. A chip
 * marked nomal is highlighted: other highlights are reset, it becomes highlightedView, it gets the
 * delete background and is marked del. A chip already marked del is removed from the layout, and
 * its tag string is dropped from recipients.
 */
package com.galvovel.contacts.mms;

import android.view.View;
import android.widget.TextView;

import com.talbenia.contact.util.ContactUtils;

/**
 * 点击收件人：第一次点击标记为待删除，再次点击则移除该收件人
 */
final class RecipientClickListener implements View.OnClickListener {
    
    private ComposeMessageActivity activity;
    
    RecipientClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComposeMessageActivity act = activity;
        String desc = view.getContentDescription().toString();
        if ("del".equals(desc)) {
            act.recipientsLayout.removeView(view);
            String tag = (String) view.getTag();
            act.recipients.remove(tag);
            // The removed chip was the highlighted one, so the highlight reference is cleared.
            act.highlightedView = null;
        } else if ("nomal".equals(desc)) {
            act.resetHighlight();
            act.highlightedView = (TextView) view;
            view.setBackgroundDrawable(
                    ContactUtils.getSkinDrawable(
                            ContactUtils.getSkinContext(act.getApplicationContext()),
                            "mms_recipient_bg_del"));
            view.setContentDescription("del");
        }
    }
}
