package com.nordenor.android.sdk.c;

/**
 * Why an image could not be loaded.
 */
public class t extends Exception {
    public t(String message, Throwable cause) {
        super(message, cause);
    }
}
