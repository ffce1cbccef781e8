/*
 * Background job that deletes the selected SMS and MMS messages of ComposeMessageActivity one by
 * one and advances the progress dialog after each success. It then posts code 201 to the
 * activity's messageHandler, with the deleted items as obj and the number that failed under the
 * key failcount.
 */
package com.galvovel.contacts.mms;

import android.os.Bundle;
import android.os.Message;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量删除短信和彩信的线程
 * 
 * 
 */
final class DeleteConversationsTask implements Runnable {
	private BatchStartListener holder;

	DeleteConversationsTask(BatchStartListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		int suces = 0;

		List<MmsSmsMessageInfo> threads = new ArrayList<MmsSmsMessageInfo>();

		for (int i : (List<Integer>) holder.activity.selectedPositions) {
			MmsSmsMessageInfo thread = (MmsSmsMessageInfo) holder.activity.messages
					.get(i);
			boolean result = false;

			int mmsSms = thread.getMmsSms();

			// mmsSms 0 marks an SMS, which is deleted by its id; any other value is treated as MMS
			// and deleted by mid.
			if (mmsSms == 0) {
				int id = thread.getId();
				result = holder.activity.smsUtil.deleteSms(id);
			} else {
				int mid = thread.getMid();
				result = holder.activity.smsUtil.deleteMms(mid);
			}

			if (result) {
				suces++;
				holder.activity.progressDialog.setProgress(suces);
				threads.add(thread);
			}
		}

		Message message = new Message();
		message.what = 201;
		message.obj = threads;

		// Example: 4 selected positions and 3 successful deletes give failcount 1.
		int failcount = holder.activity.selectedPositions.size() - suces;
		Bundle data = message.getData();
		data.putInt("failcount", failcount);

		holder.activity.messageHandler.sendMessage(message);
	}
}
