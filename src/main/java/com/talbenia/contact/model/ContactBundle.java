package com.talbenia.contact.model;

import java.util.ArrayList;

/**
 * Bundle of contact values. phoneList and emailList stay null until set.
 * The same fields serve other layouts under other names: first/second/third are generic slots over
 * name/address/phone (RecipientIdCache); for a search link bundle (an organization) name is the
 * company, email the position, phone the type, address the label, and phoneList/emailList hold the
 * matched positions in company/position.
 */
public final class ContactBundle implements Cloneable {
    private String name;
    private String phone;
    private String email;
    private String address;
    private ArrayList phoneList;
    private ArrayList emailList;
    private int kind;

    @Override
    public final ContactBundle clone() {
        try {
            return (ContactBundle) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final ArrayList getPhoneList() {
        return phoneList;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public final void setPhoneList(ArrayList pl) {
        this.phoneList = pl;
    }

    public final ArrayList getEmailList() {
        return emailList;
    }

    public final void setEmailList(ArrayList el) {
        this.emailList = el;
    }

    public final int getKind() {
        return kind;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final String getFirst() {
        return name;
    }

    public final void setFirst(String first) {
        this.name = first;
    }

    public final String getSecond() {
        return address;
    }

    public final void setSecond(String second) {
        this.address = second;
    }

    public final String getThird() {
        return phone;
    }

    public final void setThird(String third) {
        this.phone = third;
    }

    /** 单位类型："1" 公司，"2" 其他，"0" 自定义(见 getLabel) */
    public final String getType() {
        return phone;
    }

    /** 自定义类型的标签 */
    public final String getLabel() {
        return address;
    }

    public final String getCompany() {
        return name;
    }

    /** 职位 */
    public final String getPosition() {
        return email;
    }

    /** 公司中匹配到的位置，未匹配时为 null */
    public final ArrayList getCompanyHighlights() {
        return phoneList;
    }

    /** 职位中匹配到的位置，未匹配时为 null */
    public final ArrayList getPositionHighlights() {
        return emailList;
    }
}
