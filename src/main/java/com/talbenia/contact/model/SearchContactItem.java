package com.talbenia.contact.model;

/**
 * 备份搜索结果中的一条记录：某次备份里的一个联系人。
 */
public class SearchContactItem {
	/** 备份中联系人的序号，取单个联系人时作为 i 参数 */
	private int id;
	private String backupName;
	private String backupTime;
	private String contactName;

	public SearchContactItem(int id, String backupName, String backupTime, String contactName) {
		this.id = id;
		this.backupName = backupName;
		this.backupTime = backupTime;
		this.contactName = contactName;
	}

	public final int getId() {
		return id;
	}

	public final String getBackupName() {
		return backupName;
	}

	/** 联系人姓名 */
	public final String getName() {
		return contactName;
	}
}
