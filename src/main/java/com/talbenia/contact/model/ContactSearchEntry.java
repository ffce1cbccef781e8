/*
 * Mutable entry for a sortable, searchable contact list: sort name, pinyin and first letter for
 * ordering and indexing, a phone and email, a member list with a count, and a selection flag. The
 * count is stored on its own and never derived from the members list, so code that changes one has
 * to update the other itself.
 */
package com.talbenia.contact.model;

import java.util.List;

public final class ContactSearchEntry {
    private String sortName;
    private String pinyin;
    private String firstLetter;
    private String phone;
    private String email;
    private List members;
    private int count;
    /**
     * Starts false, so entries are unselected until setSelected(true) is called.
     */
    private boolean selected = false;

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean s) {
        this.selected = s;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getSortName() {
        return sortName;
    };

    public final void setSortName(String sortName) {
        this.sortName = sortName;
    };

    public final String getPinyin() {
        return pinyin;
    };

    public final void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    };

    public final String getFirstLetter() {
        return firstLetter;
    };

    public final void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    };

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    /**
     * Null until setMembers is called; the stored list is returned directly, not copied.
     */
    public final List getMembers() {
        return members;
    }

    public final void setMembers(List m) {
        this.members = m;
    }
}
