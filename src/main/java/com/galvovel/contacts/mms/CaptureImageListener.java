/*
 * Takes a photo for a message. The attachment popup is closed, a new file is named under the
 * activity's camera directory, and the camera app is asked to write its picture there.
 */
package com.galvovel.contacts.mms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talbenia.contact.util.ContactUtils;

import java.io.File;

/**
 * 捕捉图片的监听
 */
final class CaptureImageListener implements View.OnClickListener {

    private ComposeMessageActivity activity;

    CaptureImageListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ComposeMessageActivity act = activity;
        act.hideAttachPopup();
        // The file is kept in the activity's photoFile field, so the path can still be reached
        // after this click returns and the request-code-1 result arrives.
        act.photoFile = new File(ComposeMessageActivity.CAMERA_DIR, ContactUtils.newImageFileName());
        Intent mIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(act.photoFile));
        act.startActivityForResult(mIntent, 1);
    }
}
