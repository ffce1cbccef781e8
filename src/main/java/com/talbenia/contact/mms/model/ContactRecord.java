/*
 * Holds one contact's status, name, address, email, organization, note and count as a mutable
 * value object. Callers fill it field by field through setters with no checks, so any string may
 * be null, and read back address, email, organization and note.
 */
package com.talbenia.contact.mms.model;

/**
 * Declared final with final accessors, so neither the class nor its methods can be overridden.
 */
public final class ContactRecord {
	private int status;
	private String name;
	private String address;
	private String email;
	private String organization;
	private String note;
	private int count;
	
	public final void setCount(int count) {
		this.count = count;
	}
	public final void setStatus(int status) {
		this.status = status;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
	public final String getAddress() {
		return address;
	}
	public final String getEmail() {
		return email;
	}
	public final void setEmail(String email) {
		this.email = email;
	}
	public final String getOrganization() {
		return organization;
	}
	public final void setOrganization(String organization) {
		this.organization = organization;
	}
	public final String getNote() {
		return note;
	}
	public final void setNote(String note) {
		this.note = note;
	}
}
