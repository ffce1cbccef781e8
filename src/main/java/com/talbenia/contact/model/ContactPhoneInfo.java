/*
 * Public-field holder for a contact name, phone number and number type.
 */
package com.talbenia.contact.model;

public final class ContactPhoneInfo {

    public String name;
    public String number;
    public String type;

}
