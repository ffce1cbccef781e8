/*
 * Pairs an item list, created empty on construction, with an untyped data object.
 */
package com.talbenia.contact.model;

import java.util.ArrayList;
import java.util.List;

public final class ContactPayload {
    public List items;
    public Object data;

    public ContactPayload() {
        items = new ArrayList();
    }
}
