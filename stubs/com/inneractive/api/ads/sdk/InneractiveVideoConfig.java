// Stand-in for the Inneractive SDK's InneractiveVideoConfig: video settings.
package com.inneractive.api.ads.sdk;

public class InneractiveVideoConfig {

    public void setMaxWifiBitrate(int bitrate) {
    }
}
