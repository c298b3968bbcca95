/*
 * Compares a pre-split pattern with the element names a parser keeps on its current path. matches
 * checks a path already pushed, and matchWithTail checks that path plus one name not yet pushed.
 * Both share the same length and anchoring checks, and on a match both record the matched path
 * length in depth.
 */
package com.nhn.android.apptoolkit.parser;

/**
 * Matches a path such as "/songs/song/title" against the names of the current element path.
 * A leading "/" anchors the path at the root; otherwise it matches the end of the current path.
 * A "*" segment matches any one name. depth is the depth of the last match (at first the number of
 * segments).
 */
public class PathMatcher {
    /**
     * Split on runs of slashes, so "a//b" gives two segments; an empty or all-slash pattern gives
     * none and never matches.
     */
    final String[] segments;
    final boolean absolute;
    public int depth;

    public PathMatcher(String path) {
        absolute = path.startsWith("/");
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        segments = trimmed.length() == 0 ? new String[0] : trimmed.split("/+");
        depth = segments.length;
    }

    /**
     * Matches path[0..tail-1] followed by key (when key is not null).
     * @return the number of matched segments, or 0 if the path does not match
     */
    public int matchWithTail(String key, String[] path, int tail) {
        int length = tail + (key != null ? 1 : 0);
        if (segments.length == 0 || length < segments.length || (absolute && length != segments.length)) {
            return 0;
        }
        // Example: segments song,title with path songs,song, tail 2 and key title give length 3
        // and start 1, so song is checked against path[1] and title against the key; depth becomes
        // 3.
        int start = length - segments.length;
        for (int i = 0; i < segments.length; i++) {
            int pos = start + i;
            String name = (pos == tail && key != null) ? key : path[pos];
            if (!matchSegment(segments[i], name)) {
                return 0;
            }
        }
        // depth changes only on a match; a failed call keeps the previous value.
        depth = length;
        return segments.length;
    }

    /**
     * Matches the end of path[0..count-1], anchored or not.
     * @return the number of matched segments, or 0 if the path does not match
     */
    public int matches(String[] path, int count) {
        if (segments.length == 0 || count < segments.length || (absolute && count != segments.length)) {
            return 0;
        }
        int start = count - segments.length;
        for (int i = 0; i < segments.length; i++) {
            if (!matchSegment(segments[i], path[start + i])) {
                return 0;
            }
        }
        depth = count;
        return segments.length;
    }

    /**
     * A null name never matches, not even a * segment.
     */
    private static boolean matchSegment(String segment, String name) {
        return name != null && (segment.equals("*") || segment.equals(name));
    }
}
