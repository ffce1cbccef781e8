package com.talbenia.contact.model;

/**
 * 服务器上的一个备份文件（备份列表中的一项）。
 */
public class BackupFileInfo {
	/** 备份 id，恢复时作为 cbi 参数发给服务器 */
	private String id;
	private String name;
	/** 备份时间 */
	private String time;
	/** 备份的联系人数 */
	private String count;

	public BackupFileInfo(String id, String name, String time, String count) {
		this.id = id;
		this.name = name;
		this.time = time;
		this.count = count;
	}

	/**
	 * 备份的标识，即备份 id。
	 */
	public final String getBackupName() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getTime() {
		return time;
	}

	public final String getCount() {
		return count;
	}
}
