/*
 * A plain holder of user targeting data, filled through setters and read through getters. It
 * checks nothing, so any mix of age, birth year and age range may be set at once. Object fields
 * (location, gender, lists, language) stay null until set. The lists are stored as the same
 * objects passed in.
 */
package com.nordenor.android.sdk.type;

import android.location.Location;

import java.util.List;

/**
 * What the app knows of its user, passed on to the ad networks. Numbers are 0 when unset.
 */
public class TargetingParams {
    /**
     * Null when the app gave no location.
     */
    private Location location;
    private int age;
    private int birthYear;
    /**
     * Bounds of an age range; nothing keeps minAge at or below maxAge.
     */
    private int minAge;
    private int maxAge;
    /**
     * Null when no gender was set.
     */
    private Gender gender;
    /**
     * Stored by reference, so later changes to the caller's list show through getInterests; the
     * same holds for keywords.
     */
    private List<String> interests;
    private List<String> keywords;
    /**
     * Null until set; no format is enforced.
     */
    private String language;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public List<String> getInterests() {
        return interests;
    }

    public void setInterests(List<String> interests) {
        this.interests = interests;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
