/*
 * Takes the resized image for an MMS attachment and makes it the compose screen's only attachment.
 * When recipients exist, the draft is updated and the part is stored under it. The attach button
 * then shows a thumbnail. A null part or any exception leaves the screen out of MMS mode and shows
 * a toast.
 */
package com.galvovel.contacts.mms;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.talbenia.contact.mms.pdu.MmsPart;
import com.talbenia.contact.mms.pdu.PduPersister;
import com.talbenia.contact.mms.util.ImageResizeListener;
import com.talbenia.contact.mms.util.SmsUtil;
import com.galvovel.contacts.mms.transcation.MmsSender;

import java.util.ArrayList;

final class AttachmentLoadCallback implements ImageResizeListener {
	
	private ComposeMessageActivity activity;
	
	AttachmentLoadCallback(ComposeMessageActivity activity) {
		this.activity = activity;
	}
	
	public final void onImageResized(MmsPart part) {
		if (part == null) {
			activity.isMms = false;
			Toast.makeText(activity, "添加附件失败...", Toast.LENGTH_SHORT).show();
		} else {
			activity.messageSender.deleteThreadMessages(activity.threadId);
			SmsUtil.mmsByThread.remove(Long.valueOf(activity.threadId));
			
			// pp stays null when there are no recipients; persistPart below sits behind the same
			// check, so it only runs once pp has been set.
			PduPersister pp = null;
			if (activity.recipientArray != null && activity.recipientArray.length > 0) {
				pp = PduPersister.getInstance(activity);
				activity.draftUri = activity.messageSender.updateMessage(
						activity.recipientArray, activity.draftUri, null);
				activity.mmsSender = new MmsSender(activity, activity.draftUri);
			}
			// A fresh list means a new image replaces any earlier attachment rather than joining
			// it.
			activity.attachments = new ArrayList<MmsPart>();
			try {
				activity.attachments.add(part);
				if (activity.recipientArray != null && activity.recipientArray.length > 0) {
					pp.persistPart(part, ContentUris.parseId(activity.draftUri));
					activity.hasMmsAttachment = true;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height, so a 640x480 image
				// gives a 320x240 thumbnail.
				options.inSampleSize = 2;
				Bitmap thumbImage = BitmapFactory.decodeByteArray(
						part.getData(), 0, part.getData().length, options);
				activity.attachButton.setBackgroundDrawable(new BitmapDrawable(thumbImage));
				// Set only after the preview is shown; an exception clears it and the attachments.
				activity.isMms = true;
			} catch (Exception e) {
				e.printStackTrace();
				activity.attachments.clear();
				activity.isMms = false;
				Toast.makeText(activity, "添加附件失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
