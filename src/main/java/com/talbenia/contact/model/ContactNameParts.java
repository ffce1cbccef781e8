/*
 * Mutable holder for the structured parts of a person's name: first, middle and last name,
 * nickname, prefix and suffix. Each field starts null and each getter returns exactly what its
 * setter last stored, with no trimming, validation or joining into a full name, so callers that
 * combine the parts must handle null for any part never set.
 */
package com.talbenia.contact.model;

public final class ContactNameParts {

    private String firstName;
    private String middleName;
    private String lastName;
    private String nickname;
    private String prefix;
    private String suffix;

    public final String getFirstName() {
        return firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickName) {
        this.nickname = nickName;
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
