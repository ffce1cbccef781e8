/*
 * Lets the user pick an existing image for a message: the attachment popup is closed and a system
 * chooser opens for any image content.
 */
package com.galvovel.contacts.mms;

import android.content.Intent;
import android.view.View;

/**
 * 附加图片的点击
 */
final class AttachImageListener implements View.OnClickListener {
    
    private ComposeMessageActivity activity;
    
    AttachImageListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        ComposeMessageActivity act = activity;
        act.hideAttachPopup();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(intent, null);
        // The picked image comes back to the activity's onActivityResult under request code 0.
        act.startActivityForResult(wrapperIntent, 0);
    }
}
