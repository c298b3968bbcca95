package com.nhn.android.music.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Holds the chart element of the response; chart stays null when absent.
 */
@Root
public class ChartVideoListResponse$Result {

    @Element(required = false)
    private ChartVideo chart;

    public ChartVideo getChart() {
        return chart;
    }
}
