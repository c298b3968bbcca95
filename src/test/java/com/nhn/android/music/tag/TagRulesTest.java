/*
 * Checks how a status string from the tag-name check becomes a TagNameVerificationCode, using
 * plain JUnit with no Android runtime.
 */
package com.nhn.android.music.tag;

import static org.junit.Assert.assertEquals;

import com.nhn.android.music.tag.response.TagVerificationResponse.TagNameVerificationCode;

import org.junit.Test;

/** Rules of the tag screens that need no app. */
public class TagRulesTest {
    /** A status the app does not know counts as an invalid name, so the editor's add button stays off. */
    @Test
    public void unknownNameStatusIsInvalid() {
        // Lower-case input still gives BLANK_TAGNAME, so the lookup ignores case.
        assertEquals(TagNameVerificationCode.BLANK_TAGNAME, TagNameVerificationCode.parseName("blank_tagname"));
        assertEquals(TagNameVerificationCode.INVALID_TAGNAME, TagNameVerificationCode.parseName("SOMETHING_NEW"));
        // Null also gives INVALID_TAGNAME instead of throwing.
        assertEquals(TagNameVerificationCode.INVALID_TAGNAME, TagNameVerificationCode.parseName(null));
    }
}
