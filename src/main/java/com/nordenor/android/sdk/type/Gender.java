/*
 * Two targeting values; an unset gender stays null in TargetingParams.
 */
package com.nordenor.android.sdk.type;

/**
 * The user's gender for ad targeting.
 */
public enum Gender {
    MALE, FEMALE
}
