package com.galvovel.contacts.ui;

/**
 * Marker interface.
 */
public interface Selectable {

}
