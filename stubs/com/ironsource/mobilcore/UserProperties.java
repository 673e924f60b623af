/*
 * Stand-in for ironSource's MobileCore UserProperties (com.ironsource.mobilcore): no ad is
 * targeted here, so the settings are not kept.
 */
package com.ironsource.mobilcore;

public final class UserProperties {

    public enum Gender {
        FEMALE
    }

    public enum AgeRange {
        _18_24
    }

    public UserProperties setGender(Gender gender) {
        return this;
    }

    public UserProperties setAgeRange(AgeRange ageRange) {
        return this;
    }
}
