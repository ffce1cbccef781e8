/*
 * Serializable value item with an optional integer id and a highlight flag; sorting places
 * highlighted items before unhighlighted ones.
 */
package com.talbenia.contact.model;

import java.io.Serializable;

public class ItemHigh implements Serializable, Comparable {
    private static final long serialVersionUID = 372390223866493972L;
    private String item;
    private int id;
    private boolean hasHigh;

    public ItemHigh() {
    }

    public ItemHigh(String value) {
        item = value;
        hasHigh = false;
    }

    public ItemHigh(String value, int id) {
        item = value;
        hasHigh = false;
        this.id = id;
    }

    /**
     * Returns -1 when only this item is highlighted, 1 when only the other is, and 0 otherwise, so
     * a stable sort keeps the original order within each group.
     */
    @Override
    public int compareTo(Object obj) {
        ItemHigh person = (ItemHigh) obj;
        int flag = 0;
        if (hasHigh && !person.hasHigh) {
            flag = -1;
        }
        if (!hasHigh && person.hasHigh) {
            flag = 1;
        }
        return flag;
    }

    /**
     * Builds the copy by hand through the no-argument constructor, so no
     * CloneNotSupportedException can arise even though the class does not implement Cloneable.
     */
    @Override
    public final ItemHigh clone() {
        ItemHigh newItem = new ItemHigh();
        newItem.item = this.item;
        newItem.hasHigh = this.hasHigh;
        newItem.id = this.id;
        return newItem;
    }

    public final int getId() {
        return id;
    }

    public final String getItem() {
        return item;
    }

    public final boolean isHasHigh() {
        return hasHigh;
    }

    public final void markHigh() {
        this.hasHigh = true;
    }
}
