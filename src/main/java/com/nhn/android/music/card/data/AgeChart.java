/*
 * Holds one chart of tracks for a gender and age range, along with the chart's date. No accessors
 * are shown, and toString prints all four fields, with the track list printed through its own
 * toString.
 */
package com.nhn.android.music.card.data;

import com.nhn.android.music.chart.AgeRange;
import com.nhn.android.music.chart.GenderType;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;

public class AgeChart {
    private GenderType genderType;
    private AgeRange ageRange;

    private String chartDate;
    private ArrayList<Track> trackList;

    public AgeChart() {
    }

    @Override
    public String toString() {
        return "AgeChart{" +
                "gender='" + genderType + '\'' +
                ", age='" + ageRange + '\'' +
                ", chartDate='" + chartDate + '\'' +
                ", trackList=" + trackList +
                '}';
    }
}
