/*
 * Mutable description of a contact group: its id, the owning account name and type, a display
 * name, and lists of member and phone entries. The member, email and phone lists start as empty
 * ArrayLists, so getters return an empty list rather than null until a setter replaces it.
 */
package com.talbenia.contact.model;

import java.util.ArrayList;
import java.util.List;

public final class ContactGroupInfo {
    private String groupId;
    private String accountName;
    private String accountType;
    private String displayName;

    private List members = new ArrayList();
    /**
     * Starts null, unlike the other list fields.
     */
    private List extras = null;
    private List emails = new ArrayList();
    private List phones = new ArrayList();

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getAccountName() {
        return accountName;
    }

    public final void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public final String getAccountType() {
        return accountType;
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final String getGroupId() {
        return groupId;
    }

    public final void setGroupId(String mid) {
        this.groupId = mid;
    }

    /**
     * Returns the stored list itself; the ItemHigh element type is asserted without a check, so a
     * list set with other objects fails with ClassCastException only when an element is read as
     * ItemHigh.
     */
    public final List<ItemHigh> getMembers() {
        return members;
    }

    public final void setMembers(List members) {
        this.members = members;
    }

    public final List<ItemHigh> getPhones() {
        return phones;
    }

    public final void setPhones(List phones) {
        this.phones = phones;
    }
}
