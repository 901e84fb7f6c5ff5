/*
 * Unchecked wrapper that lets repo and asset I/O failures propagate without throws clauses.
 */
package com.alnovio.cooperation.container.exception;

public class SDKException extends RuntimeException {

    public SDKException(String message) {
        super(message);
    }

    public SDKException(Throwable cause) {
        super(cause);
    }
}
