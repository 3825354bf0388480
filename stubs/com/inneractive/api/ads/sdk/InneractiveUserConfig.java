// Stand-in for the Inneractive SDK's InneractiveUserConfig: user targeting, accepted and not used.
package com.inneractive.api.ads.sdk;

public class InneractiveUserConfig {

    public enum Gender {
        MALE, FEMALE
    }

    public void setAge(int age) {
    }

    public void setGender(Gender gender) {
    }
}
