/*
 * Wraps one immutable ErrorType, NETWORK or VIEW_IS_NULL, as handed to onShowImageFailed.
 */
package com.nordenor.android.sdk.nativeads;

/**
 * Why an image could not be shown.
 */
public class ImageDisplayError {
    public enum ErrorType { NETWORK, VIEW_IS_NULL }

    private final ErrorType errorType;

    public ImageDisplayError(ErrorType errorType) {
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
