package com.galvovel.contacts.mms.transcation;

import android.net.Uri;

import com.talbenia.contact.mms.util.MmsException;

/**
 * 一次信息发送
 */
public interface SendTransaction {

	/**
	 * Sends the message as a new one in thread threadId.
	 */
	void send(long threadId) throws MmsException;

	/**
	 * Sends again the message already stored at uri.
	 */
	void sendFromUri(Uri uri) throws MmsException;
}
