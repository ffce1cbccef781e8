package com.zentarel.service;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.contacts.R;
import com.galvovel.contacts.mms.transcation.MmsSender;
import com.talbenia.contact.mms.data.MessageSender;
import com.talbenia.contact.mms.model.ContactRecord;
import com.talbenia.contact.mms.pdu.MmsPart;
import com.talbenia.contact.mms.pdu.PduPersister;

import java.io.ByteArrayOutputStream;

import telephony.ThreadIds;

/**
 * 来电秀：把当前的来电秀图片(及其标题)用彩信发给来电秀上显示的号码，
 * 与短信页发彩信同一流程(草稿 + 图片部件 + MmsSender)
 */
final class SendBitmapMmsListener implements View.OnClickListener {
	private CallStateListener listener;
	private ContactRecord contactRecord;

	SendBitmapMmsListener(CallStateListener listener, ContactRecord contactRecord) {
		this.listener = listener;
		this.contactRecord = contactRecord;
	}

	@Override
	public void onClick(View v) {
		CoreService service = listener.service;
		if (service.view == null || service.bitmap == null)
			return;
		String number = ((TextView) service.view.findViewById(R.id.call_number_text)).getText().toString();
		if (TextUtils.isEmpty(number))
			return;
		try {
			String[] to = { number };
			Uri msgUri = new MessageSender(service.getApplicationContext()).updateMessage(to, null, null);
			long msgId = ContentUris.parseId(msgUri);
			PduPersister persister = PduPersister.getInstance(service.getApplicationContext());

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			service.bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			String name = "Image" + System.currentTimeMillis();
			MmsPart image = new MmsPart();
			image.setContentType("image/jpeg".getBytes());
			image.setContentLocation((name + ".jpg").getBytes());
			image.setContentId(name.getBytes());
			image.setData(out.toByteArray());
			persister.persistPart(image, msgId);

			if (contactRecord != null && !TextUtils.isEmpty(contactRecord.getNote())) {
				MmsPart text = new MmsPart();
				text.setCharset(106);
				text.setName("text".getBytes());
				text.setContentType("text/plain".getBytes());
				text.setData(contactRecord.getNote().getBytes());
				persister.persistPart(text, msgId);
			}
			new MmsSender(service.getApplicationContext(), msgUri).send(
					ThreadIds.getOrCreateThreadId(service.getApplicationContext(), number));
			Toast.makeText(service.getApplicationContext(), "彩信已发送!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(service.getApplicationContext(), "彩信发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}
