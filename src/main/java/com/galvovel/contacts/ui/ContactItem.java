package com.galvovel.contacts.ui;

/**
 * Marker interface for items passed to {@link ItemClickListener}.
 */
public interface ContactItem {

}
