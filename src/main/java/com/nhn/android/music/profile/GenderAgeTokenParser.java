/*
 * Maps fixed four-character codes to GenderAgeToken values through a static table and falls back
 * to UNKNOWN for anything else. There is one code for each female and male bucket and none for
 * UNKNOWN, so UNKNOWN can only come from the fallback.
 */
package com.nhn.android.music.profile;

import android.text.TextUtils;

import java.util.HashMap;

public class GenderAgeTokenParser {

    /**
     * Filled once in the static block when the class initialises and only read afterward.
     */
    private final static HashMap<String, GenderAgeToken> tokenMap = new HashMap<String, GenderAgeToken>();

    static {
        tokenMap.put("2fV8", GenderAgeToken.FEMALE_0_7);
        tokenMap.put("34co", GenderAgeToken.FEMALE_8_13);
        tokenMap.put("XBE5", GenderAgeToken.FEMALE_14_18);
        tokenMap.put("chUs", GenderAgeToken.FEMALE_19_22);
        tokenMap.put("mCM4", GenderAgeToken.FEMALE_23_24);
        tokenMap.put("VAWq", GenderAgeToken.FEMALE_25_29);
        tokenMap.put("93p5", GenderAgeToken.FEMALE_30_34);
        tokenMap.put("vIxD", GenderAgeToken.FEMALE_35_39);
        tokenMap.put("Tlk6", GenderAgeToken.FEMALE_40_44);
        tokenMap.put("0PvG", GenderAgeToken.FEMALE_45_49);
        tokenMap.put("L0X7", GenderAgeToken.FEMALE_50_54);
        tokenMap.put("S/15", GenderAgeToken.FEMALE_55_59);
        tokenMap.put("z+XJ", GenderAgeToken.FEMALE_60_64);
        tokenMap.put("DCUt", GenderAgeToken.FEMALE_65_69);
        tokenMap.put("gdOy", GenderAgeToken.FEMALE_70_74);
        tokenMap.put("By/V", GenderAgeToken.FEMALE_75_79);
        tokenMap.put("/mqN", GenderAgeToken.FEMALE_80_84);
        tokenMap.put("OyIm", GenderAgeToken.FEMALE_85_89);
        tokenMap.put("Apew", GenderAgeToken.FEMALE_90_94);
        tokenMap.put("1tAz", GenderAgeToken.FEMALE_95_99);
        tokenMap.put("gC2N", GenderAgeToken.FEMALE_100_104);
        tokenMap.put("K8I8", GenderAgeToken.MALE_0_7);
        tokenMap.put("GJ+N", GenderAgeToken.MALE_8_13);
        tokenMap.put("3EaB", GenderAgeToken.MALE_14_18);
        tokenMap.put("nHB3", GenderAgeToken.MALE_19_22);
        tokenMap.put("2j16", GenderAgeToken.MALE_23_24);
        tokenMap.put("J5d+", GenderAgeToken.MALE_25_29);
        tokenMap.put("AIs2", GenderAgeToken.MALE_30_34);
        tokenMap.put("t1++", GenderAgeToken.MALE_35_39);
        tokenMap.put("Wn3h", GenderAgeToken.MALE_40_44);
        tokenMap.put("UJBS", GenderAgeToken.MALE_45_49);
        tokenMap.put("Jkt2", GenderAgeToken.MALE_50_54);
        tokenMap.put("N9OX", GenderAgeToken.MALE_55_59);
        tokenMap.put("vbTZ", GenderAgeToken.MALE_60_64);
        tokenMap.put("PQ+n", GenderAgeToken.MALE_65_69);
        tokenMap.put("31P8", GenderAgeToken.MALE_70_74);
        tokenMap.put("bHE0", GenderAgeToken.MALE_75_79);
        tokenMap.put("eMHk", GenderAgeToken.MALE_80_84);
        tokenMap.put("Si93", GenderAgeToken.MALE_85_89);
        tokenMap.put("7UNX", GenderAgeToken.MALE_90_94);
        tokenMap.put("c6Fb", GenderAgeToken.MALE_95_99);
        tokenMap.put("BEXH", GenderAgeToken.MALE_100_104);
    }

    /**
     * Null or empty input returns UNKNOWN without a lookup. Otherwise the lookup needs an exact,
     * case-sensitive key match, and any miss also gives UNKNOWN, so the result is never null. For
     * example, a code that differs from a table key only in letter case falls through to UNKNOWN.
     */
    public static GenderAgeToken parseGenderAge(String genderAge) {
        if (TextUtils.isEmpty(genderAge)) {
            return GenderAgeToken.UNKNOWN;
        }

        GenderAgeToken result = tokenMap.get(genderAge);

        if (result == null) {
            return GenderAgeToken.UNKNOWN;
        }

        return result;
    }
}
