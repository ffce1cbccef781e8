/*
 * Rebuilds a MessagingPopBean from a Parcel by reading its eleven fields in the order
 * writeToParcel wrote them, and makes typed arrays for the Parcelable framework.
 */
package com.talbenia.contact.mms.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MessagingPopBeanCreator is Creator class for MessagingPopBean
 */
final class MessagingPopBeanCreator implements Parcelable.Creator {
  
	/**
	 * Each read consumes the next value in the parcel, so any mismatch in order or type with
	 * writeToParcel shifts every later field.
	 */
	public final Object createFromParcel(Parcel parcel) {
		MessagingPopBean bean = new MessagingPopBean();
		
		bean.setDate(parcel.readLong());
		bean.setLastDate(parcel.readLong());
		bean.setSnippet(parcel.readString());
		bean.setBody(parcel.readString());
		bean.setAddress(parcel.readString()); 
		bean.setCount(parcel.readInt());
		bean.setUnreadCount(parcel.readInt());
		bean.setId(parcel.readInt());
		bean.setName(parcel.readString());
		bean.setThreadId(parcel.readLong());
		bean.setType(parcel.readInt());
		  
		  return bean;
	}
	 
	/**
	 * Returns a MessagingPopBean[] rather than Object[], so the array holds the bean type.
	 */
	public final Object[] newArray(int size) {
		 return new MessagingPopBean[size];
	}
 }
