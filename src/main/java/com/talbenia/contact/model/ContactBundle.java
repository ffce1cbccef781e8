package com.talbenia.contact.model;

import java.util.ArrayList;

/**
 * Bundle of contact values. phoneList and emailList stay null until set.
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
}
