/*
 * Mutable model for one contact in a list: name, pinyin, sort key, starred and checked flags, and
 * lists of phone, email, group, source, link and extra entries, plus public display fields
 * (spanned title and summary, a ContactBundle detail, hint, text, children). Both constructors
 * give every list a fresh empty ArrayList and set status to "0"; the String constructor also marks
 * the item custom and stores its text as the remark. Instances order by sort key ignoring case,
 * and clone yields a shallow copy.
 */
package com.talbenia.contact.model;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public final class ContactDetail implements Cloneable, Comparable {
    private List emails;
    private String email;
    private String name;
    private String pinyin;
    private List phones;
    private String phone;
    private String status;
    private boolean starred;
    private boolean checked;
    private String sortKey;

    /**
     * Empty rather than null by default, so getRemark returns "" until setRemark stores something
     * else.
     */
    private String remark = "";

    /**
     * True only for instances built through the String constructor; no setter changes it.
     */
    private boolean custom;

    private List groups;

    private List sources;
    private List links;
    private List extras;

    public Spanned title;
    public Spanned summary;

    public ContactBundle detail;
    public String hint;
    public String text;

    public ArrayList children;

    public ContactDetail() {
        phones = new ArrayList<>();
        emails = new ArrayList<>();
        groups = new ArrayList<>();
        status = "0";

        sources = new ArrayList<>();
        links = new ArrayList<>();
        extras = new ArrayList<>();
    }

    public ContactDetail(String richText) {
        phones = new ArrayList<>();
        emails = new ArrayList<>();
        groups = new ArrayList<>();
        status = "0";

        sources = new ArrayList<>();
        links = new ArrayList<>();
        extras = new ArrayList<>();

        this.custom = true;
        this.remark = richText;
    }

    /**
     * Throws ClassCastException if obj is not a ContactDetail and NullPointerException if either
     * sort key is null; for example "abc" against "ABD" compares 'c' with 'd' ignoring case and
     * returns a negative value.
     */
    @Override
    public final int compareTo(Object obj) {
        ContactDetail person = (ContactDetail) obj;
        return sortKey.compareToIgnoreCase(person.sortKey);
    }

    /**
     * super.clone copies field references only, so the copy shares the phone, email, group,
     * source, link and extra lists with the original.
     */
    @Override
    public final ContactDetail clone() {
        try {
            return (ContactDetail) super.clone();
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

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the stored list itself; the ItemHigh element type is not checked, so a wrongly typed
     * element fails only when read.
     */
    public final List<ItemHigh> getPhones() {
        return phones;
    }

    public final void setPhones(List phones) {
        this.phones = phones;
    }

    public final List getEmails() {
        return emails;
    }

    public final List getGroups() {
        return groups;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * Throws NullPointerException if setPhones was given null.
     */
    public final boolean hasPhones() {
        return phones.size() > 0;
    }

    public final String getSortKey() {
        return sortKey;
    }

    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public final List getSources() {
        return sources;
    }

    public final List getLinks() {
        return links;
    }

    public final String getPinyin() {
        return pinyin;
    }

    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String value) {
        this.remark = value;
    }

    public final List getExtras() {
        return extras;
    }

    public final boolean isCustom() {
        return custom;
    }
}
