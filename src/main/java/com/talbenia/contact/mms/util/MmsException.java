/*
 * Checked base exception for MMS errors, whose constructors pass a message or a wrapped cause up
 * to Exception unchanged.
 */
package com.talbenia.contact.mms.util;

/**
 * A generic MMS exception.
 */
public class MmsException extends Exception {
    private static final long serialVersionUID = -7323249827281485390L;

    public MmsException() {
        super();
    }

    public MmsException(String message) {
        super(message);
    }

    public MmsException(Throwable cause) {
        super(cause);
    }
}
