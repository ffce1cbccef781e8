/*
 * Serializable favorite-contact entry holding a raw contact id, name, head image reference, phone
 * list, sort key, name pinyin, sex and contact type, ordered by sort key. Fields start null, and
 * each getter returns whatever its setter last stored.
 */
package com.talbenia.contact.model;

import java.io.Serializable;
import java.util.List;

public class Favorite implements Serializable,Comparable{
	/**
	 * sex and contactType are package-private, so classes in this package can read and write them
	 * directly without the setters.
	 */
	String sex;
	private String Sort_key;
	private String name_pinyin;
    String contactType;
	private String mime_type;
	private String raw_contacts_id;
	private String contacts_name;
	private String contacts_headImg;
	private String date1;
	private List contacts_phone;
	/**
	 * Case-sensitive comparison of sort keys, unlike ContactDetail; for example "a" against "B"
	 * compares 'a' (97) with 'B' (66), so "a" sorts after "B". Throws NullPointerException if
	 * either sort key is null and ClassCastException for an argument that is not a Favorite.
	 */
	@Override
	public int compareTo(Object obj) {
		Favorite person=(Favorite)obj;
		return Sort_key.compareTo(person.Sort_key);
	}
	/**
	 * raw_contacts_id:raw_contacts表中的id
	 * @return raw_contacts_id
	 */
	public final String getRawContactsId() {
		return raw_contacts_id;
	}
	/**
	 * 设置raw_contacts_id
	 * @param rContactsId
	 */
	public final void setRawContactsId(String rContactsId) {
		this.raw_contacts_id = rContactsId;
	}
	/*
	 *contacts_name:联系人姓名 
	 */
	public final String getContactsName() {
		return contacts_name;
	}
	
	public final void setContactsName(String name) {
		this.contacts_name = name;
	}
	/*
	 *contacts_headImg:联系人头像
	 */
	public final String getContactsHeadImg() {
		return contacts_headImg;
	}
	public final void setContactsHeadImg(String headImg) {
		this.contacts_headImg = headImg;
	}
	/*
	 *contacts_phone:电话号码
	 */
	public final List getContactsPhone() {
		return contacts_phone;
	}
	/**
	 *设置联系人电话
	 */
	public final void setContactsPhone(List phone) {
		this.contacts_phone = phone;
	}
	/**
	 * 获取排列关键字
	 */
	public final String getSortKey() {
		return Sort_key;
	}
	/**
	 * 设置排列关键字
	 */
	public final void setSortKey(String sort_key) {
		this.Sort_key = sort_key;
	}
	/**
	 * 性别
	 *  @return sex
	 */
	public final String getSex() {
		return sex;
	}
	/**
	 * 设置性别
	 */
	public final void setSex(String sex) {
		this.sex = sex;
	}
	/**
	 * 拼音
	 */
	public final String getNamePinyin() {
		return name_pinyin;
	}	
	/**
	 * 设置拼音
	 */
	
	public final void setNamePinyin(String name_pinyin) {
		this.name_pinyin = name_pinyin;
	}
	/**
	 * 联系人类型
	 */
	public final String getContactType() {
		return contactType;
	}	
	/**
	 * 设置联系人类型
	 */
	
	public final void setContactType(String type) {
		this.contactType = type;
	}
}
