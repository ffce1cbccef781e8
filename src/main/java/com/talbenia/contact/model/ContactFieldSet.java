/*
 * Public-field container for a contact's name, address, phone and email.
 */
package com.talbenia.contact.model;

public final class ContactFieldSet {

    public String address;

    public String name;

    public String phone;
    public String email;
}
