// Stand-in for the MoPub SDK's MediationSettings: per-network settings of a rewarded video.
package com.mopub.common;

public interface MediationSettings {
}
