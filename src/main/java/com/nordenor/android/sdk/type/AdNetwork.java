/*
 * Network constants that listeners pass to the view with each event.
 */
package com.nordenor.android.sdk.type;

/**
 * Ad networks an ad server answer can hand a banner to.
 */
public enum AdNetwork {
    MO_PUB, IN_MOBI_V3, INNERACTIVE, IN_LOCO_MEDIA, LEADBOLT, MOBFOX
}
