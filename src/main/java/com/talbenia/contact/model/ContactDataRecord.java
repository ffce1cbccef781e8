/*
 * Plain mutable record of one typed contact data row: a numeric record id and type, the owning
 * user id, a data value, a tag and a description, plus a toString for logging.
 */
package com.talbenia.contact.model;

public final class ContactDataRecord {
    private int recordId;
    private String userId;
    private int type;
    private String data;
    private String tag;
    private String description;

    public final int getRecordId() {
        return recordId;
    }

    public final void setRecordId(int id) {
        this.recordId = id;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String uId) {
        this.userId = uId;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String des) {
        this.description = des;
    }

    @Override
    public final String toString() {
        // The tag is left out of this text, and the data and description labels have no colon, so
        // data "x" renders as ",datax".
        return "id:" + recordId + ",uid:" + userId + ",type:" + type + ",data" + data + ",description" + description;
    }
}
