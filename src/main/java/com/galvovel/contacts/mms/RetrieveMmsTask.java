package com.galvovel.contacts.mms;

import android.content.Intent;
import android.net.Uri;

import com.talbenia.contact.mms.model.MmsSmsMessageInfo;
import com.galvovel.contacts.mms.transcation.TransactionService;

/**
 * 获取彩信内容的线程代码
 * 
 * 
 */
final class RetrieveMmsTask implements Runnable {
	private MessageItemClickListener holder;
	private final MmsSmsMessageInfo message;

	RetrieveMmsTask(MessageItemClickListener holder,
			final MmsSmsMessageInfo message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final void run() {

		// 取该彩信
		Uri mmsUri = Uri.parse("content://mms/inbox/" + message.getMid());

		// 开启彩信下载服务
		Intent intent = new Intent(holder.activity, TransactionService.class);

		intent.putExtra("uri", mmsUri.toString());
		// TransactionService does the download. This task only starts it, passing the URI as a
		// string and TYPE_RETRIEVE.
		intent.putExtra("type", TransactionService.TYPE_RETRIEVE);

		holder.activity.startService(intent);
	}
}
