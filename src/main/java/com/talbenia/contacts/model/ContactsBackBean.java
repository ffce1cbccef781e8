/*
 * Serializable holder for one contact in a backup. Most fields are Strings, the photo is a byte
 * array and two organization entries are raw Maps. Accessors read and write the fields directly
 * and store references as given. equals and hashCode check the same content fields: name, numbers,
 * address, personal details, the photo and both maps. They leave out the id, version, ringtone,
 * contact counters, starred and deleted flags, timestamps and group, so two beans that differ only
 * there are equal and hash the same.
 */
package com.talbenia.contacts.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;

/**
 * @类名称: ContactsBackBean
 * @类描述: 备份bean
 */
public class ContactsBackBean implements Serializable {
    /**
     * Fixed at 1, so streams written before a field is added or removed still deserialize, and
     * fields absent from the stream are left null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Read and written through getId and setId; it is not compared in equals or hashCode.
     */
    private String _id;
    private String version;          // 版本号
    /** 姓名 */
    private String name;
    /** 联系人类型  */
    private String contact_type;
    /** 号码 */
    private String phone;
    /** 地址 */
    private String address;
    /**自定义铃声*/
    private String custom_ringtone;;
    /**联系次数*/
    private String times_contacted;
    /**最近联系时间*/
    private String last_time_contacted;
    /**
     * Flags and counters are stored as Strings, and none of them are compared in equals or
     * hashCode.
     */
    private String starred;
    private String deleted;
    private String delete_time;
    /**
     * Timestamps are plain Strings and are not part of equality.
     */
    private String create_time;
    private String last_update_time;
    /** 头像 */
    private byte[] pic;
    /** 昵称 */
    private String nickname;
    /** 即时消息 */
    private String im;
    /** 邮箱 */
    private String email;
    /** 备注 */
    private String note;
    /** 组 */
    private String group;
    /** 性别 */
    private String sex;
    /** 纪念日 */
    private String memoryDay;
    /** 生日 */
    private String birthDay;
    /*心情*/
    private String mood;
    /**
     * Compared in equals and hashCode like the other content fields.
     */
    private String contact_contacts;
    /**行业*/
    private String industry;
    /** 兴趣 */
    private String interest;
    /*个人信息自定义*/
    private String user_define_personinfo;
    /*网络信息自定义*/
    private String user_define_webinfo;
    private String shopInfo;
    
    /**
     * Raw Map; equality uses Map.equals, so two maps with the same entries match whatever their
     * implementation.
     */
    private Map organizationMap;
    
    /**
     * Treated like organizationMap but compared separately.
     */
    private Map organization2Map;

    public final String getId() {
		return _id;
	}

	public final void setId(String id) {
		this._id = id;
	}

    @SuppressWarnings("rawtypes")
	public final Map getOrganizationMap() {
		return organizationMap;
	}

	@SuppressWarnings("rawtypes")
	public final void setOrganizationMap(Map organizationMap) {
		this.organizationMap = organizationMap;
	}
    
    @SuppressWarnings("rawtypes")
   	public final Map getOrganization2Map() {
   		return organization2Map;
   	}

   	@SuppressWarnings("rawtypes")
   	public final void setOrganization2Map(Map organization2Map) {
   		this.organization2Map = organization2Map;
   	}

    public final String getShopInfo() {
		return shopInfo;
	}

	public final void setShopInfo(String shopInfo) {
		this.shopInfo = shopInfo;
	}

	public final String getContact_type() {
		return contact_type;
	}

	public final void setContact_type(String contact_type) {
		this.contact_type = contact_type;
	}

	public final String getUser_define_personinfo() {
		return user_define_personinfo;
	}

	public final void setUser_define_personinfo(String user_define_personinfo) {
		this.user_define_personinfo = user_define_personinfo;
	}

	public final String getUser_define_webinfo() {
		return user_define_webinfo;
	}

	public final void setUser_define_webinfo(String user_define_webinfo) {
		this.user_define_webinfo = user_define_webinfo;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final byte[] getPic() {
		// Returns the stored array itself, so changes made through it change this bean's equals
		// and hashCode results.
		return pic;
	}

	public final void setPic(byte[] pic) {
		// Stored without copying, so the caller's later writes to the array show up in this bean.
		this.pic = pic;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}


	public final String getCustomRingtone() {
		// Camel-case accessor name over a field named with underscores.
		return custom_ringtone;
	}

	public final void setCustomRingtone(String customRingtone) {
		this.custom_ringtone = customRingtone;
	}

	public final String getTimesContacted() {
		// The count is a String, so callers must parse it to get a number.
		return times_contacted;
	}

	public final void setTimesContacted(String timesContacted) {
		this.times_contacted = timesContacted;
	}

	public final String getLastTimeContacted() {
		return last_time_contacted;
	}

	public final void setLastTimeContacted(String lastTimeContacted) {
		this.last_time_contacted = lastTimeContacted;
	}

	public final String getStarred() {
		return starred;
	}

	public final void setStarred(String starred) {
		this.starred = starred;
	}

	public final void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return the address
	 */
	public final String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public final void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the nickname
	 */
	public final String getNickname() {
		return nickname;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return the im
	 */
	public final String getIm() {
		return im;
	}

	/**
	 * @param im
	 *            the im to set
	 */
	public final void setIm(String im) {
		this.im = im;
	}

	/**
	 * @return the email
	 */
	public final String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public final void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the note
	 */
	public final String getNote() {
		return note;
	}

	/**
	 * @param note
	 *            the note to set
	 */
	public final void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return the group
	 */
	public final String getGroup() {
		// group is not part of equals or hashCode, so beans in different groups can still be
		// equal.
		return group;
	}

	/**
	 * @param group
	 *            the group to set
	 */
	public final void setGroup(String group) {
		this.group = group;
	}

	/**
	 * @return the sex
	 */
	public final String getSex() {
		return sex;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public final void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * @return the memoryDay
	 */
	public final String getMemoryDay() {
		return memoryDay;
	}

	/**
	 * @param memoryDay
	 *            the memoryDay to set
	 */
	public final void setMemoryDay(String memoryDay) {
		this.memoryDay = memoryDay;
	}

	/**
	 * @return the birthDay
	 */
	public final String getBirthDay() {
		return birthDay;
	}

	/**
	 * @param birthDay
	 *            the birthDay to set
	 */
	public final void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	/**
	 * @return the interest
	 */
	public final String getInterest() {
		return interest;
	}

	/**
	 * @param interest
	 *            the interest to set
	 */
	public final void setInterest(String interest) {
		this.interest = interest;
	}

	@Override
	public int hashCode() {
		// Starts at 1 and, for each compared field in turn, multiplies by 31 and adds that field's
		// hash, with null counting as 0 and int overflow wrapping. For example, address "a" (hash
		// 97) gives 31*1+97 = 128, and the next null field makes it 128*31 = 3968.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((birthDay == null) ? 0 : birthDay.hashCode());

		result = prime * result + ((contact_contacts == null) ? 0 : contact_contacts.hashCode());
		result = prime * result + ((contact_type == null) ? 0 : contact_type.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((im == null) ? 0 : im.hashCode());
		result = prime * result + ((industry == null) ? 0 : industry.hashCode());
		result = prime * result + ((interest == null) ? 0 : interest.hashCode());
		result = prime * result + ((memoryDay == null) ? 0 : memoryDay.hashCode());
		result = prime * result + ((mood == null) ? 0 : mood.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((nickname == null) ? 0 : nickname.hashCode());
		result = prime * result + ((note == null) ? 0 : note.hashCode());
		result = prime * result + ((organization2Map == null) ? 0 : organization2Map.hashCode());
		result = prime * result + ((organizationMap == null) ? 0 : organizationMap.hashCode());
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		// Arrays.hashCode hashes the bytes and gives 0 for null, matching the Arrays.equals check
		// in equals.
		result = prime * result + Arrays.hashCode(pic);
		result = prime * result + ((sex == null) ? 0 : sex.hashCode());
		result = prime * result + ((shopInfo == null) ? 0 : shopInfo.hashCode());
		result = prime * result + ((user_define_personinfo == null) ? 0 : user_define_personinfo.hashCode());
		result = prime * result + ((user_define_webinfo == null) ? 0 : user_define_webinfo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means an instance of a subclass never
		// equals a ContactsBackBean, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		ContactsBackBean other = (ContactsBackBean) obj;
		// Each field uses the same pattern: two nulls count as equal, otherwise the field's own
		// equals decides.
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (birthDay == null) {
			if (other.birthDay != null)
				return false;
		} else if (!birthDay.equals(other.birthDay))
			return false;
		if (contact_contacts == null) {
			if (other.contact_contacts != null)
				return false;
		} else if (!contact_contacts.equals(other.contact_contacts))
			return false;
		if (contact_type == null) {
			if (other.contact_type != null)
				return false;
		} else if (!contact_type.equals(other.contact_type))
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (im == null) {
			if (other.im != null)
				return false;
		} else if (!im.equals(other.im))
			return false;
		if (industry == null) {
			if (other.industry != null)
				return false;
		} else if (!industry.equals(other.industry))
			return false;
		if (interest == null) {
			if (other.interest != null)
				return false;
		} else if (!interest.equals(other.interest))
			return false;
		if (memoryDay == null) {
			if (other.memoryDay != null)
				return false;
		} else if (!memoryDay.equals(other.memoryDay))
			return false;
		if (mood == null) {
			if (other.mood != null)
				return false;
		} else if (!mood.equals(other.mood))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (nickname == null) {
			if (other.nickname != null)
				return false;
		} else if (!nickname.equals(other.nickname))
			return false;
		if (note == null) {
			if (other.note != null)
				return false;
		} else if (!note.equals(other.note))
			return false;
		if (organization2Map == null) {
			if (other.organization2Map != null)
				return false;
		} else if (!organization2Map.equals(other.organization2Map))
			return false;
		if (organizationMap == null) {
			if (other.organizationMap != null)
				return false;
		} else if (!organizationMap.equals(other.organizationMap))
			return false;
		if (phone == null) {
			if (other.phone != null)
				return false;
		} else if (!phone.equals(other.phone))
			return false;
		// Arrays.equals compares length and each byte, and treats two null arrays as equal.
		if (!Arrays.equals(pic, other.pic))
			return false;
		if (sex == null) {
			if (other.sex != null)
				return false;
		} else if (!sex.equals(other.sex))
			return false;
		if (shopInfo == null) {
			if (other.shopInfo != null)
				return false;
		} else if (!shopInfo.equals(other.shopInfo))
			return false;
		if (user_define_personinfo == null) {
			if (other.user_define_personinfo != null)
				return false;
		} else if (!user_define_personinfo.equals(other.user_define_personinfo))
			return false;
		if (user_define_webinfo == null) {
			if (other.user_define_webinfo != null)
				return false;
		} else if (!user_define_webinfo.equals(other.user_define_webinfo))
			return false;
		// Reached only when every compared field matched.
		return true;
	}
     
}
