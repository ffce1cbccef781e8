/*
 * Serializable record of one backup: its name, its time and raw lists of contacts and calls.
 * Serialization succeeds only if the lists and their elements are serializable too.
 */
package com.talbenia.contacts.model;

import java.io.Serializable;
import java.util.List;

/**
 * @类名称: ContactsBackUtilBean
 * @类描述: 备份辅助类
 */
public class ContactsBackUtilBean implements Serializable {
    private static final long serialVersionUID = 1L;

	private String backupName;//备份记录名称
	private String backupTime;//备份时间
    
    /**
     * Raw List, so elements come back as Object and callers must cast them.
     */
    private List contacts;//联系人
	private List calls;
	
    public final List getContacts() {
		// Returns the stored list itself, so a caller's changes alter this bean.
		return contacts;
	}

	public final void setContacts(List contacts) {
		this.contacts = contacts;
	}

	public final String getBackupName() {
		return backupName;
	}

	public final void setBackupName(String backupName) {
		this.backupName = backupName;
	}

	public final String getBackupTime() {
		return backupTime;
	}

	public final void setBackupTime(String backupTime) {
		this.backupTime = backupTime;
	}

	
}
