/*
 * Mutable record of one contact entry: an integer record id plus title, summary and note strings.
 * The id defaults to 0 and the strings to null until set, and getters return stored values with no
 * copying or checks.
 */
package com.talbenia.contact.model;

public final class ContactRecord {
    private int recordId;
    private String title;
    private String summary;
    private String note;

    public final int getRecordId() {
        return recordId;
    }

    public final void setRecordId(int id) {
        this.recordId = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}
