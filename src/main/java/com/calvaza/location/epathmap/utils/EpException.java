package com.calvaza.location.epathmap.utils;

/**
 * A failed query on its way to a view; the cause is the query's own exception.
 */
public class EpException extends Exception {

    public EpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
