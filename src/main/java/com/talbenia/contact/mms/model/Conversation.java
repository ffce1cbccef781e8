/*
 * Serializable bean for one message thread, holding its id, recipient ids, snippet, counts, date
 * and attachment flag, each set by callers one field at a time. It also keeps, as private
 * constants, a column projection and a conversations Uri with simple=true appended.
 */
package com.talbenia.contact.mms.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

public class Conversation implements Serializable{

	/**
	 * Fixed so previously serialized instances still deserialize; changing it makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private long thread_id;
	private String recipientIds;
	private String snippet;
	/**
	 * A raw List, so the element type is not checked at compile time; serializing a Conversation
	 * serializes this list too, so its elements must be Serializable or writeObject throws
	 * NotSerializableException.
	 */
	private List recipientList;
	private int msg_count;
	private int un_read_msgcount;
	/**
	 * The date is kept as a String, not a numeric timestamp.
	 */
	private String date;
	private String snippet_cs;
	private int photoId;
	int has_attachment;
    /**
     * Column names for a thread query; a cursor built from a projection indexes its columns in
     * this order.
     */
    private static final String[] PROJECTION = new String[] {
		"_id",
		"date",
		"message_count",
		"recipient_ids",
		"snippet",
		"snippet_cs",
		"read",
		"error",
		"has_attachment"
	};
    /**
     * Parsed once when the class loads, with the query parameter simple=true appended to the base
     * conversations Uri.
     */
    private static final Uri CONVERSATIONS_URI =
            Uri.parse("content://mms-sms/conversations").buildUpon().appendQueryParameter("simple", "true").build();
	
	public final long getThreadId() {
		return thread_id;
	}
	public final void setThreadId(long threadId) {
		this.thread_id = threadId;
	}
	public final String getSnippet() {
		return snippet;
	}
	public final void setSnippet(String snippet) {
		this.snippet = snippet;
	}
	public final String getRecipientIds() {
		return recipientIds;
	}
	public final void setRecipientIds(String recipientIds) {
		this.recipientIds = recipientIds;
	}
	public final String getDate() {
		return date;
	}
	public final void setDate(String date) {
		this.date = date;
	}
	public final void setMsgCount(int msgCount) {
		this.msg_count = msgCount;
	}
	public final int getHasAttachment() {
		return has_attachment;
	}
	public final void setHasAttachment(int hasAttachment) {
		this.has_attachment = hasAttachment;
	}
	public final List getRecipientList() {
		return recipientList;
	}
	public final void setRecipientList(List recipientList) {
		this.recipientList = recipientList;
	}
	public final void setSnippetCs(String snippetCs) {
		this.snippet_cs = snippetCs;
	}

	public final int getUnreadMsgCount() {
		return un_read_msgcount;
	}

	public final void setUnreadMsgCount(int unreadMsgCount) {
		this.un_read_msgcount = unreadMsgCount;
	}
}
