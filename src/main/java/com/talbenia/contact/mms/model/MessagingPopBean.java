/*
 * Parcelable carrier for one message: address, name, body, snippet, date and last date, total and
 * unread counts, id, thread id and type. It is flattened by writeToParcel and rebuilt by the
 * package-private MessagingPopBeanCreator exposed as CREATOR, which must read the fields in the
 * same order and with the same types. The seven-argument constructor fills the message fields; id,
 * name, threadId and type are set afterwards through setters.
 */
package com.talbenia.contact.mms.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessagingPopBean implements Parcelable {

	private String address; 
	private String body;
	private long date;
	private String snippet;
	private long lastDate;
	private int count;
	private int unreadCount;
	private int id;
	private String name;
	private long threadId;
	private int type;
	
	/**
	 * Android finds the creator through this public static field named CREATOR when unparceling;
	 * it is declared as a raw Creator.
	 */
	public static final Creator CREATOR = new MessagingPopBeanCreator(); 
	
	/**
	 * Used by MessagingPopBeanCreator, which then fills every field through the setters.
	 */
	public MessagingPopBean() {}
	
	/**
	 * Leaves id, name, threadId and type at 0 or null; set them separately before parcelling if
	 * they matter.
	 */
	public MessagingPopBean(String address, String body, long date, String snippet, long lastDate, int count, int unreadCount) {
		this.address = address;
		this.body = body;
		this.date = date;
		this.snippet = snippet;
		this.lastDate = lastDate; 
		this.count = count;
		this.unreadCount = unreadCount;
	}
	
	 public final String getAddress() {
		 return address;
	 }
	 public final void setAddress(String address) {
		 this.address = address;
	 }
	 public final String getBody() {
		 return body;
	 }
	 public final void setBody(String body) {
		 this.body = body;
	 }
	 public final long getDate() {
		 return date;
	 }
	 public final void setDate(long date) {
		 this.date = date;
	 }
	 public final String getSnippet() {
		 return snippet;
	 }
	 public final void setSnippet(String snippet) {
		 this.snippet = snippet;
	 }
	 public final long getLastDate() {
		 return lastDate;
	 }
	 public final void setLastDate(long lastDate) {
		 this.lastDate = lastDate;
	 }
	 public final int getCount() {
		 return count;
	 }
	 public final void setCount(int count) {
		 this.count = count;
	 }
	 public final int getUnreadCount() {
		 return unreadCount;
	 }
	 public final void setUnreadCount(int unreadCount) {
		 this.unreadCount = unreadCount;
	 }
	 /** The sms _id, or the mms pdu _id when type is 1. */
	 public final int getId() {
		 return id;
	 }
	 public final void setId(int id) {
		 this.id = id;
	 }
	 public final String getName() {
		 return name;
	 }
	 public final void setName(String name) {
		 this.name = name;
	 }
	 public final long getThreadId() {
		 return threadId;
	 }
	 public final void setThreadId(long threadId) {
		 this.threadId = threadId;
	 }
	 /** 0 for an SMS, 1 for an MMS. */
	 public final int getType() {
		 return type;
	 }
	 public final void setType(int type) {
		 this.type = type;
	 }
  
	 /**
	  * Returns 0 because no field is a file descriptor, so no special-contents flag applies.
	  */
	 public int describeContents() {
		 return 0;
	 }
	 /**
	  * The write order is date, lastDate, snippet, body, address, count, unreadCount, id, name,
	  * threadId, type.
	  * MessagingPopBeanCreator reads back in exactly this order, so change both together.
	  */
	 public void writeToParcel(Parcel parcel, int parcelableFlags) {
		 parcel.writeLong(date);
		 parcel.writeLong(lastDate);
		 // writeString accepts null, so a null snippet, body, address or name comes back as null
		 // after the round trip.
		 parcel.writeString(snippet);
		 parcel.writeString(body);
		 parcel.writeString(address);
		 parcel.writeInt(count);
		 parcel.writeInt(unreadCount);
		 parcel.writeInt(id);
		 parcel.writeString(name);
		 parcel.writeLong(threadId);
		 parcel.writeInt(type);
	 }
}
