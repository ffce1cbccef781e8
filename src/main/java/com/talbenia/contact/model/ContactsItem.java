/*
 * Serializable record of one contact data row: an id, a tag, a mime type, four generic data
 * columns, a photo bitmap, and delete, update, flag and primary markers. The photo is transient,
 * so it is dropped on serialization and comes back null after deserialization. The fixed
 * serialVersionUID keeps serialized forms readable across compatible class changes.
 */
package com.talbenia.contact.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ContactsItem implements Serializable{
	private static final long serialVersionUID = -4082605385070933975L;
	private int id;
	private String tag;
	private String mimetype;
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	private transient Bitmap photo;
	private boolean isDelete;
	/**
	 * isUpdate and isprimary start false explicitly; isDelete and flag rely on the Java defaults
	 * of false and 0.
	 */
	private boolean isUpdate=false;
	private int flag;
	private boolean isprimary=false;
	public ContactsItem() {
	}
	/**
	 * Sets only data1; every other field keeps its default.
	 */
	public ContactsItem(String data1) {
		this.data1 = data1;
	}
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final String getTag() {
		return tag;
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}
	public final String getData1() {
		return data1;
	}
	public final void setData1(String data1) {
		this.data1 = data1;
	}
	public final String getData2() {
		return data2;
	}
	public final void setData2(String data2) {
		this.data2 = data2;
	}
	public final String getData3() {
		return data3;
	}
	public final void setData3(String data3) {
		this.data3 = data3;
	}
	public final String getData4() {
		return data4;
	}
	public final void setData4(String data4) {
		this.data4 = data4;
	}
	/**
	 * 设置mime_type
	 * 
	 * @param mimetype
	 */
	public final void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}
	/**
	 * 获取头像
	 * 
	 * @return Bitmap 格式的头像
	 */
	public final Bitmap getPhoto() {
		return photo;
	}
	/**
	 * 设置头像
	 * 
	 * @param pho
	 */
	public final void setPhoto(Bitmap pho) {
		this.photo = pho;
	}
	public final boolean isDelete() {
		return isDelete;
	}
	public final void setDelete(boolean isDelete) {
		this.isDelete=isDelete;
	}
	public final boolean isUpdate() {
		return isUpdate;
	}
	public final void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public final int getFlag() {
		return flag;
	}
	/**
	 * Raises flag to 1; no method in this class sets it back to 0.
	 */
	public final void markFlagged() {
		this.flag = 1;
	}
	public final boolean isPrimary() {
		return isprimary;
	}
	public final void setPrimary(boolean isprimary) {
		this.isprimary = isprimary;
	}
}
