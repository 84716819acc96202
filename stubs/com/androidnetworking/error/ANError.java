package com.androidnetworking.error;

/**
 * Stand-in for Fast Android Networking's request error (not served by any registry).
 */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
