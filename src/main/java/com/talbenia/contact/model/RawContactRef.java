/*
 * Public-field holder for a label with an int length and position.
 */
package com.talbenia.contact.model;

public final class RawContactRef {
    public String label;
    public int length;
    public int position;
}
