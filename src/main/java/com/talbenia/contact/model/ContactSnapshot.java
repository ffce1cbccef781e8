/*
 * Mutable snapshot of a contact in one account: account name and type fixed at construction, plus
 * display name, sort key, a group list, a version number and a synced flag. Account name and type
 * have no setters, so they keep their constructor values for the object's life. The synced flag
 * only moves from false to true, through markSynced.
 */
package com.talbenia.contact.model;

import java.util.ArrayList;

public final class ContactSnapshot implements Cloneable {
    private String accountType;
    private String accountName;
    private String displayName;
    private String sortKey;

    private String ownerId;
    private ArrayList groups;

    private boolean synced = false;

    private int version;

    /**
     * Owner id and groups start null, so getGroups returns null until setGroups is called.
     */
    public ContactSnapshot(String account, String type) {
        this.accountName = account;
        this.accountType = type;
        this.ownerId = null;
        this.groups = null;
    }

    /**
     * Shallow copy through Object.clone: the copy shares the same groups list, so a change made to
     * that list through one object shows in both.
     */
    @Override
    public final ContactSnapshot clone() {
        try {
            return (ContactSnapshot) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final ArrayList getGroups() {
        return groups;
    }

    public final void setGroups(ArrayList groups) {
        this.groups = groups;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final String getAccountName() {
        return accountName;
    }

    public final String getAccountType() {
        return accountType;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getSortKey() {
        return sortKey;
    }

    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public final boolean isSynced() {
        return synced;
    }

    public final void markSynced() {
        this.synced = true;
    }
}
