/*
 * Mutable holder for a person's name parts (first, middle, last, prefix, suffix) together with
 * created and updated times stored as longs. No conversion, ordering or check links the two times:
 * both default to 0, and the setters accept any value, including an updated time earlier than the
 * created time.
 */
package com.talbenia.contact.model;

public final class ContactTimestampedName {
    private String firstName;
    private String lastName;
    private String middleName;
    private String prefix;
    private String suffix;

    /**
     * Zero until set, so a 0 cannot be told apart from a time never assigned.
     */
    private long createdTime;
    private long updatedTime;

    public final long getCreatedTime() {
        return createdTime;
    }

    public final void setCreatedTime(long createdOn) {
        this.createdTime = createdOn;
    }

    public final long getUpdatedTime() {
        return updatedTime;
    }

    public final void setUpdatedTime(long updatedOn) {
        this.updatedTime = updatedOn;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final String getSuffix() {
        return suffix;
    }

    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
