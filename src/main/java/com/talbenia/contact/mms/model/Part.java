/*
 * Serializable bean for one MMS part, holding mid, part_id, part_ct and part_text exactly as
 * callers set them.
 */
package com.talbenia.contact.mms.model;

import java.io.Serializable;

/**
 * Part is bean class for Mms Part..
 *
 */
public class Part implements Serializable{
    
	private int mid;
	/**
	 * The getters and setters do no checks, so null strings pass through unchanged.
	 */
	private int part_id;
	private String part_ct;
	private String part_text;
	
	public final void setMid(int mid) {
		this.mid = mid;
	}
	public final int getPartId() {
		return part_id;
	}
	public final void setPartId(int partId) {
		this.part_id = partId;
	}
	public final String getPartCt() {
		return part_ct;
	}
	public final void setPartCt(String partCt) {
		this.part_ct = partCt;
	}
	public final String getPartText() {
		return part_text;
	}
	public final void setPartText(String partText) {
		this.part_text = partText;
	}
}
