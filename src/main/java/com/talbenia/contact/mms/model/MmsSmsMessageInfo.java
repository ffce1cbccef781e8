/*
 * Serializable record for one message that may be an SMS or an MMS, with an int mms_sms field that
 * starts at 0. Id, recipient number, body, date, status and type are shared fields, while content
 * location, expiry, size, mid, download state and the parts list hold MMS data. The parts list is
 * created empty with the object and handed out by reference, so callers add parts through
 * getParts.
 */
package com.talbenia.contact.mms.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * MmsSmsMessageInfo is holder class for Mms_Sms message, both Mms and Sms are
 * stored in the same bean.
 */
public class MmsSmsMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int mms_sms = 0;
	/**
	 * Public and mutable with no accessor, starting false; other code reads and sets it directly.
	 */
	public boolean isLocalSend = false;

	/**
	 * Never reassigned and without a setter, so the list has one owner for the object's life; its
	 * elements are serialized with the message and must be Serializable.
	 */
	private List parts = new ArrayList();
	private String recipient_number;
	private String body;
	private long date;
	private int status;
	private int type;
	private int _id;

	private String mmscontentLocation;
	private long mms_exp;
	private long mms_size;
	private int mid;
	private boolean isdownloaded;
	private String sub;

	public final int getId() {
		return _id;
	}

	public final void setId(int id) {
		this._id = id;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change this message.
	 */
	public final List getParts() {
		return parts;
	}

	public final String getRecipientNumber() {
		return recipient_number;
	}

	public final void setRecipientNumber(String recipientNumber) {
		this.recipient_number = recipientNumber;
	}

	public final long getDate() {
		return date;
	}

	public final void setDate(long date) {
		this.date = date;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getBody() {
		return body;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final int getMmsSms() {
		return mms_sms;
	}

	public final void setMmsSms(int mmsSms) {
		this.mms_sms = mmsSms;
	}

	public final void setMmscontentLocation(String mmscontentLocation) {
		this.mmscontentLocation = mmscontentLocation;
	}

	public final long getMmsExp() {
		return mms_exp;
	}

	public final void setMmsExp(long mmsExp) {
		this.mms_exp = mmsExp;
	}

	public final long getMmsSize() {
		return mms_size;
	}

	public final void setMmsSize(long mmsSize) {
		this.mms_size = mmsSize;
	}

	public final int getMid() {
		return mid;
	}

	public final void setMid(int mid) {
		this.mid = mid;
	}

	public final boolean isDownloaded() {
		return isdownloaded;
	}

	public final void setDownloaded(boolean downloaded) {
		this.isdownloaded = downloaded;
	}

}
