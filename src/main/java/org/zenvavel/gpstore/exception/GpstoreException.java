/*
 * Unchecked exception with a message only, so callers need not declare it and it carries no cause.
 */
package org.zenvavel.gpstore.exception;

/**
 * Unchecked failure of a request whose reply could not be had or read.
 */
public class GpstoreException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public GpstoreException(String message) {
        super(message);
    }
}
