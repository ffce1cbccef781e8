package com.talbenia.contact.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个联系人的全部资料（编辑、查看、备份恢复共用）。每条数据行是一个 ContactsItem：
 * data1 为值，data2 为类型，data3 为标签，data4 为职位，tag 为显示的标题。
 */
public class ContactsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 联系人 id，新建时为 null */
	private String id;
	/** 1 普通联系人，2 商户 */
	private int accountType;
	/** 联系人类型，1 为商户 */
	private int contactType;
	private int starred;
	private boolean groupFlag;

	private ContactsItem nameItem = new ContactsItem();
	private ContactsItem genderItem = new ContactsItem();
	private ContactsItem photoItem = new ContactsItem();
	private ContactsItem birthdayItem = new ContactsItem();
	private ContactsItem ringItem = new ContactsItem();

	private List<ContactsItem> phones = new ArrayList<ContactsItem>();
	private List<ContactsItem> emails = new ArrayList<ContactsItem>();
	private List<ContactsItem> internetAccounts = new ArrayList<ContactsItem>();
	private List<ContactsItem> addresses = new ArrayList<ContactsItem>();
	private List<ContactsItem> nicknames = new ArrayList<ContactsItem>();
	private List<ContactsItem> hometowns = new ArrayList<ContactsItem>();
	private List<ContactsItem> descriptions = new ArrayList<ContactsItem>();
	private List<ContactsItem> websites = new ArrayList<ContactsItem>();
	private List<ContactsItem> organizations = new ArrayList<ContactsItem>();
	private List<ContactsItem> anniversaries = new ArrayList<ContactsItem>();
	private List<ContactsItem> aboutContacts = new ArrayList<ContactsItem>();
	/** 分组名 -> 分组项（data1 为分组 id） */
	private Map<String, ContactsItem> groups = new HashMap<String, ContactsItem>();

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final int getAccountType() {
		return accountType;
	}

	public final void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public final int getContactType() {
		return contactType;
	}

	public final void setContactType(Integer contactType) {
		this.contactType = contactType == null ? 0 : contactType.intValue();
	}

	public final int getStarred() {
		return starred;
	}

	public final void setStarred(int starred) {
		this.starred = starred;
	}

	public final boolean isGroupFlag() {
		return groupFlag;
	}

	public final void setGroupFlag(boolean groupFlag) {
		this.groupFlag = groupFlag;
	}

	public final ContactsItem getNameItem() {
		return nameItem;
	}

	public final void setNameItem(ContactsItem nameItem) {
		this.nameItem = nameItem;
	}

	/** 性别：data1 为 "男"/"女" */
	public final ContactsItem getGenderItem() {
		return genderItem;
	}

	/** 头像：photo 为图片，tag 为新选图片，update 表示已更换 */
	public final ContactsItem getPhotoItem() {
		return photoItem;
	}

	public final ContactsItem getBirthdayItem() {
		return birthdayItem;
	}

	public final void setBirthday(ContactsItem birthdayItem) {
		this.birthdayItem = birthdayItem;
	}

	/** 铃声：data1 为铃声 uri */
	public final ContactsItem getRingItem() {
		return ringItem;
	}

	public final List<ContactsItem> getPhones() {
		return phones;
	}

	public final void setPhones(List phones) {
		this.phones = phones;
	}

	public final List<ContactsItem> getEmails() {
		return emails;
	}

	/** 即时通讯帐号 */
	public final List<ContactsItem> getInternetAccounts() {
		return internetAccounts;
	}

	public final List<ContactsItem> getAddresses() {
		return addresses;
	}

	public final void setAddresses(List addresses) {
		this.addresses = addresses;
	}

	public final List<ContactsItem> getNicknames() {
		return nicknames;
	}

	public final void setNicknames(List nicknames) {
		this.nicknames = nicknames;
	}

	/** 籍贯 */
	public final List<ContactsItem> getHometowns() {
		return hometowns;
	}

	/** 备注 */
	public final List<ContactsItem> getDescriptions() {
		return descriptions;
	}

	public final List<ContactsItem> getWebsites() {
		return websites;
	}

	/** 单位：data1 为公司，data4 为职位 */
	public final List<ContactsItem> getOrganizations() {
		return organizations;
	}

	/** 纪念日：data1 为日期，data3 为标签 */
	public final List<ContactsItem> getAnniversaries() {
		return anniversaries;
	}

	public final void setAnniversaries(List anniversaries) {
		this.anniversaries = anniversaries;
	}

	/** 相关联系人：data1 为姓名，data2 为联系人 id，data3 为关系 */
	public final List<ContactsItem> getAboutContacts() {
		return aboutContacts;
	}

	public final Map<String, ContactsItem> getGroups() {
		return groups;
	}

	/**
	 * 名片文本（分享、短信发送用）：姓名、号码、邮箱、地址、单位、网址，每项一行。
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("姓名:").append(nameItem.getData1() == null ? "" : nameItem.getData1());
		appendItems(sb, "电话", phones);
		appendItems(sb, "邮箱", emails);
		appendItems(sb, "地址", addresses);
		appendItems(sb, "单位", organizations);
		appendItems(sb, "网址", websites);
		return sb.toString();
	}

	private static void appendItems(StringBuilder sb, String title, List<ContactsItem> items) {
		for (ContactsItem item : items) {
			if (item.isDelete() || item.getData1() == null || item.getData1().length() == 0) {
				continue;
			}
			sb.append('\n').append(title).append(':').append(item.getData1());
		}
	}
}
