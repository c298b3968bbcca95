package com.naver.speech.clientapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the speech client's final result, kept under the name the app's code uses: a()
 * gives the candidate texts, best first; b() the speaker gender (0 male, 1 female).
 */
public class c {
    private final List<String> results;
    private final int gender;

    public c(List<String> results, int gender) {
        this.results = new ArrayList<>(results);
        this.gender = gender;
    }

    public List<String> a() {
        return results;
    }

    public int b() {
        return gender;
    }
}
