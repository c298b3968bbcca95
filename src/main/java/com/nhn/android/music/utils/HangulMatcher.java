package com.nhn.android.music.utils;

/**
 * Matches keywords typed as initial consonants against Hangul text.
 */
public class HangulMatcher {
    private static final char[] CONSONANTS = new char[] {
            '\u3131', '\u3132', '\u3134', '\u3137', '\u3138', '\u3139', '\u3141', '\u3142', '\u3143', '\u3145', '\u3146',
            '\u3147', '\u3148', '\u3149', '\u314a', '\u314b', '\u314c', '\u314d', '\u314e'
    };

    /**
     * Returns true when the keyword matches a contiguous run of the target, where each consonant
     * may stand for a syllable beginning with it. Once a partial match fails, the search restarts
     * one character after where that match began.
     */
    public static boolean matchesChosung(String target, String keyword) {
        if (target == null || keyword == null)
            return false;

        // An empty keyword matches any target, so the loop never reads past its end.
        if (keyword.length() == 0)
            return true;

        if (keyword.length() > target.length())
            return false;

        int i = 0;
        int j = 0;
        char c;

        do {
            c = target.charAt(i);

            if (isHangulSyllable(c) && isConsonant(keyword.charAt(j))) {
                if (keyword.charAt(j) == toChosung(c)) {
                    ++i;
                    ++j;
                    continue;
                }
            } else if (keyword.charAt(j) == c) {
                ++i;
                ++j;
                continue;
            }

            if (j > 0) {
                i -= j;
                j = 0;
            }

            ++i;
        } while (i < target.length() && j < keyword.length());

        return j == keyword.length();
    }

    private static boolean isConsonant(char c) {
        for (char it : CONSONANTS) {
            if (c == it)
                return true;
        }

        return false;
    }

    private static char toChosung(char c) {
        if (!isHangulSyllable(c))
            return c;

        // Each initial consonant spans 588 syllables (21 vowels times 28 finals), e.g. 0xAC00 plus
        // 588 is the first syllable of the second initial.
        return CONSONANTS[(c - 0xAC00) / 588];
    }

    private static boolean isHangulSyllable(char c) {
        return c >= 0xAC00 && c <= 0xD7A3;
    }
}
