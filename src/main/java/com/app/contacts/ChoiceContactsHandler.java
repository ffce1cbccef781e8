/*
 * Updates the contact chooser UI from posted messages, on the thread that owns this handler. Code
 * 1 installs a fresh ChoiceContactsAdapter and shows the confirm and cancel buttons only when
 * groupMode is 1. Code 110 fills an ImageView with a cached bitmap found in imageTagMap through
 * the view's Integer tag. Every other code is ignored.
 */
package com.app.contacts;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.talbenia.contact.adapter.ChoiceContactsAdapter;

import java.lang.ref.SoftReference;

final class ChoiceContactsHandler extends Handler {
    private ChoiceContactsActivity activity;

    ChoiceContactsHandler(ChoiceContactsActivity activiy) {
        this.activity = activiy;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.listAdapter = new ChoiceContactsAdapter(this.activity);
                this.activity.contactList.setAdapter(this.activity.listAdapter);
                if (this.activity.groupMode == 1) {
                    this.activity.confirmButton.setVisibility(View.VISIBLE);
                    this.activity.cancelButton.setVisibility(View.VISIBLE);
                    return;
                }
                this.activity.confirmButton.setVisibility(View.GONE);
                this.activity.cancelButton.setVisibility(View.GONE);
                return;
            case 110: {
                ImageView tag = (ImageView) msg.obj;
                if (tag != null) {
                    // A tag of 0 is skipped; any other tag is the key of a SoftReference in
                    // imageTagMap.
                    int tagNum = ((Integer) tag.getTag()).intValue();
                    if (tagNum != 0) {
                        SoftReference<Bitmap> ref = (SoftReference<Bitmap>) this.activity.imageTagMap.get(tagNum);
                        if (ref != null) {
                            Bitmap bmp = ref.get();
                            // The bitmap has been reclaimed, so the stale map entry is dropped and
                            // the view is left unchanged.
                            if (bmp == null) {
                                this.activity.imageTagMap.remove(Integer.valueOf(tagNum));
                                return;
                            }
                            tag.setImageBitmap(ref.get());
                            // Under the view's lock it checks again that the tag still equals
                            // tagNum before removing the view from imageViews, so a view whose tag
                            // changed in the meantime stays in imageViews.
                            synchronized (tag) {
                                if (((Integer) tag.getTag()).intValue() == tagNum) {
                                    tag.setImageBitmap(bmp);
                                    this.activity.imageViews.remove(tag);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
