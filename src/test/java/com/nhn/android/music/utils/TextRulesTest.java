/*
 * Checks the Hangul initial-consonant matcher and the ISO date formatter as plain JVM tests
 * without the Android runner. The matcher cases cover adjacent syllable runs, keywords mixing a
 * syllable with consonants, keywords longer than the text, null text, a retry after a false start,
 * double consonants and non-Hangul text. The date test changes the default time zone, so it saves
 * the zone first and restores it in a finally block, keeping other tests unaffected.
 */
package com.nhn.android.music.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

/** Initial-consonant search of the play list index and the ISO time stamps the logs send. */
public class TextRulesTest {
    @Test
    public void chosungKeywordMatchesARunOfSyllables() {
        assertTrue(HangulMatcher.matchesChosung("노래방", "ㄴㄹ"));
        assertTrue(HangulMatcher.matchesChosung("노래방", "ㄹㅂ"));
        assertTrue(HangulMatcher.matchesChosung("노래방", "노ㄹ"));
        // Consonants of the first and third syllables do not match: the run must be adjacent.
        assertFalse(HangulMatcher.matchesChosung("노래방", "ㄴㅂ"));
        // A keyword longer than the text fails instead of reading past its end.
        assertFalse(HangulMatcher.matchesChosung("노래", "ㄴㄹㅂ"));
        assertFalse(HangulMatcher.matchesChosung(null, "ㄴ"));
        // A run that starts like the keyword but breaks off does not end the search.
        assertTrue(HangulMatcher.matchesChosung("노노래", "ㄴㄹ"));
    }

    @Test
    public void chosungTableCoversDoubleAndLastConsonants() {
        assertTrue(HangulMatcher.matchesChosung("까", "ㄲ"));
        // A double consonant matches only itself, not its plain form.
        assertFalse(HangulMatcher.matchesChosung("까", "ㄱ"));
        assertTrue(HangulMatcher.matchesChosung("힣", "ㅎ"));
        // Non-Hangul text matches as an ordinary substring.
        assertTrue(HangulMatcher.matchesChosung("Abc", "bc"));
    }

    @Test
    public void isoDateHasAColonInTheZoneOffset() {
        TimeZone saved = TimeZone.getDefault();
        try {
            Date date = new Date(1704429901123L); // 2024-01-05T04:45:01.123Z
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
            // The same instant, nine hours ahead, with the offset written with a colon.
            assertEquals("2024-01-05T13:45:01.123+09:00", DateFormatter.formatIsoDate(date));
            TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
            // A half-hour offset: three and a half hours behind, written as -03:30.
            assertEquals("2024-01-05T01:15:01.123-03:30", DateFormatter.formatIsoDate(date));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
