/*
 * Maps the logged-in user's gender/age token to a chart AgeRange and GenderType. Each method reads
 * the token from LogInHelper on every call and switches over it. When the token is UNKNOWN, a
 * method picks at random from a small fixed list that the static block fills once.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.profile.GenderAgeToken;

import java.util.ArrayList;
import java.util.Random;

public class ChartTargetHelper {

    /**
     * These are the only candidates for a random age pick, so a user with an unknown token gets
     * AGE_10 or AGE_20, never AGE_30 or higher.
     */
    private static final ArrayList<AgeRange> ageRanges = new ArrayList<>();

    private static final ArrayList<GenderType> genderTypes = new ArrayList<>();

    static {
        ageRanges.add(AgeRange.AGE_10);
        ageRanges.add(AgeRange.AGE_20);

        genderTypes.add(GenderType.MALE);
        genderTypes.add(GenderType.FEMALE);
    }

    public static AgeRange getAgeRange() {
        GenderAgeToken tk = LogInHelper.getInstance().getGenderAgeToken();

        // A null token makes this enum switch throw NullPointerException.
        switch(tk) {
            // 연령 정보가 없으면 임의로 선택
            case UNKNOWN: {
                // The generator is seeded with the current time, so calls in the same millisecond
                // choose the same entry. nextInt(2) yields 0 or 1, which selects AGE_10 or AGE_20.
                Random r = new Random(System.currentTimeMillis());
                return ageRanges.get(r.nextInt(ageRanges.size()));
            }

            case MALE_0_7:
            case FEMALE_0_7:
            case MALE_8_13:
            case FEMALE_8_13:
            case MALE_14_18:
            case FEMALE_14_18:
                return AgeRange.AGE_10;

            case MALE_19_22:
            case FEMALE_19_22:
            case MALE_23_24:
            case FEMALE_23_24:
            case MALE_25_29:
            case FEMALE_25_29:
                return AgeRange.AGE_20;

            case MALE_30_34:
            case FEMALE_30_34:
            case MALE_35_39:
            case FEMALE_35_39:
                return AgeRange.AGE_30;

            case MALE_40_44:
            case FEMALE_40_44:
            case MALE_45_49:
            case FEMALE_45_49:
                return AgeRange.AGE_40;

            // Every token not listed above ends here, such as MALE_50_54, so all ages from 50 up
            // share one range.
            default:
                return AgeRange.AGE_OVER_50;
        }
    }

    public static GenderType getGenderType() {
        GenderAgeToken tk = LogInHelper.getInstance().getGenderAgeToken();

        switch(tk) {
            // 성별 정보가 없으면 임의로 선택
            case UNKNOWN: {
                Random r = new Random(System.currentTimeMillis());
                // Picks index 0 or 1 with the same time-seeded approach, giving MALE or FEMALE.
                return genderTypes.get(r.nextInt(genderTypes.size()));
            }

            case MALE_0_7:
            case MALE_8_13:
            case MALE_14_18:
            case MALE_19_22:
            case MALE_23_24:
            case MALE_25_29:
            case MALE_30_34:
            case MALE_35_39:
            case MALE_40_44:
            case MALE_45_49:
            case MALE_50_54:
            case MALE_55_59:
            case MALE_60_64:
            case MALE_65_69:
            case MALE_70_74:
            case MALE_75_79:
            case MALE_80_84:
            case MALE_85_89:
            case MALE_90_94:
            case MALE_95_99:
            case MALE_100_104:
                return GenderType.MALE;
            // Every token outside the MALE list above ends here, so each FEMALE token, and any
            // value not listed, yields FEMALE.
            default:
                return GenderType.FEMALE;
        }

    }
}
