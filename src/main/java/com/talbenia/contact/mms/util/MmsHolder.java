/*
 * Package-private mutable holder pairing an integer count with an untyped payload.
 */
package com.talbenia.contact.mms.util;

final class MmsHolder {
    int count;
    Object payload;

    MmsHolder() {
        count = 0;
        payload = null;
    }
}
