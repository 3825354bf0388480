/*
 * Each constant is one setting an adapter may look up, such as an API key.
 */
package com.nordenor.android.sdk.type;

/**
 * Names of a network's parameters in an ad server answer.
 */
public enum AdNetworkParameter {
    AD_UNIT_ID, APPLICATION_ID, PLACEMENT_ID, DISPLAY_MANAGER, INVENTORY_HASH, API_KEY
}
