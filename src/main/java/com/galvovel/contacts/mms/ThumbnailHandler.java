/*
 * Applies loaded thumbnails to the conversation list. A message with what 110 carries an ImageView
 * whose integer tag is a key into the activity's conversationMap of soft bitmap references. A
 * reference whose bitmap has been collected is removed from the map. Otherwise the bitmap is set
 * on the view, which then leaves the selectedIds queue.
 */
package com.galvovel.contacts.mms;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * 设置缩略图
 */
final class ThumbnailHandler extends Handler {
    
    private ConversationListActivity activity;

    ThumbnailHandler(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once the activity is finishing, messages are ignored and no view is touched.
        if (!activity.isFinishing()) {
            switch (msg.what) {
            case 110:
                ImageView iv = (ImageView) msg.obj;
                if (null != iv) {
                    int hash = (Integer) iv.getTag();
                    // A tag of 0 is not looked up in the map.
                    if (hash != 0) {
                        SoftReference<Bitmap> sr = (SoftReference<Bitmap>) activity.conversationMap
                                .get(hash);
                        if (sr != null) {
                            Bitmap bitmap = sr.get();
                            
                            if(bitmap == null) {
                                activity.conversationMap.remove(Integer.valueOf(hash));
                                return;
                            }

                            iv
                                    .setImageBitmap(sr.get());
                            // The view is removed from selectedIds only if its tag still equals
                            // the key read above. A view re-tagged for another row stays queued
                            // for the next idle reload.
                            synchronized (iv) {
                                if (((Integer) iv.getTag())
                                        .intValue() == hash) {
                                    iv.setImageBitmap(bitmap);
                                    
                                    activity.selectedIds.remove(iv);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
