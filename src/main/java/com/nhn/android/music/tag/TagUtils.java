/*
 * Static helpers that count substring matches, collect tag names, and read artist fields with
 * fallbacks for missing data.
 */
package com.nhn.android.music.tag;

import java.util.ArrayList;
import java.util.List;

public class TagUtils {

    public static int countOccurrences(String src, String find) {
        int count = 0, index = 0;
        while (src.indexOf(find, index) != -1) {
            // Searching resumes one past the last match, so overlaps count: in "aaa", "aa" is
            // found at 0 and 1, giving 2; an empty find gives length plus one.
            index = src.indexOf(find, index) + 1;
            count++;
        }
        return count;
    }

    public static List<String> getTagNames(List<Tag> tags) {
        List<String> tagNames = new ArrayList<String>();
        for (Tag tag : tags) {
            tagNames.add(tag.getTagName());
        }
        return tagNames;
    }

    /**
     * Gives -1 unless the tag, its registrant and its artist are all non-null, while getArtistName
     * below does not check the registrant.
     */
    public static int getArtistId(Tag tag) {
        if (tag != null && tag.getRegistrant() != null && tag.getArtist() != null)
            return tag.getArtist().getId();
        else
            return -1; // default
    }

    public static String getArtistName(Tag tag) {
        if (tag != null && tag.getArtist() != null)
            return tag.getArtist().getName();
        else
            return "";
    }
}
