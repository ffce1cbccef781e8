/*
 * Checked MmsException subtype for an invalid header value, with an optional message; callers must
 * catch or declare it.
 */
package com.talbenia.contact.mms.util;

public class InvalidHeaderValueException extends MmsException {
    private static final long serialVersionUID = -2053384496042052262L;

    public InvalidHeaderValueException() {
        super();
    }

    public InvalidHeaderValueException(String error) {
        super(error);
    }
}
