// Stand-in for the InMobi SDK's InMobiSdk: SDK-wide start and user targeting, which this stand-in
// accepts and does not use.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public class InMobiSdk {

    public enum Gender {
        MALE, FEMALE
    }

    public static void init(Context context, String accountId) {
    }

    public static String getVersion() {
        // Fixed here, while the InMobi SDK returns its own version string.
        return "1.0";
    }

    public static void setLocation(Location location) {
    }

    public static void setAge(int age) {
    }

    public static void setYearOfBirth(int yearOfBirth) {
    }

    public static void setGender(Gender gender) {
    }

    public static void setInterests(String interests) {
    }

    public static void setLanguage(String language) {
    }
}
