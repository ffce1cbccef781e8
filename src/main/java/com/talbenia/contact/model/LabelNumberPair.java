/*
 * Mutable pair of a string label and an int number, both set by the only constructor and
 * changeable afterwards through setters.
 */
package com.talbenia.contact.model;

public final class LabelNumberPair {
    private String label;
    private int number;

    public LabelNumberPair(String mLabel, int mNumber) {
        label = mLabel;
        number = mNumber;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String mLabel) {
        this.label = mLabel;
    }

    public final int getNumber() {
        return this.number;
    }

    public final void setNumber(int mNumber) {
        this.number = mNumber;
    }
}
