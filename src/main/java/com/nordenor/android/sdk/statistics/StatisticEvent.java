/*
 * Kinds of ad event that StatisticsSender writes, printed by constant name.
 */
package com.nordenor.android.sdk.statistics;

/**
 * Events counted for an ad.
 */
public enum StatisticEvent {
    STATISTIC_EVENT_AD_RECEIVED, STATISTIC_EVENT_AD_CLICK
}
