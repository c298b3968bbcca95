/*
 * Holds the two flags that decide whether a track can use instant play; InstantPlayChecker treats
 * it as available only when both are true. Instances come from NaverInstantPlayInfoBuilder because
 * the constructor is package-private, and there are no setters, so the values stay fixed after
 * build.
 */
package com.nhn.android.music.playback;

/**
 * 즉시듣기
 * - isInstantPlay가 true, useNpayPoint가 true의 경우 즉시듣기 기능 수행
 */
public class NaverInstantPlayInfo {

    private boolean isInstantPlay;
    private boolean useNpayPoint;

    public boolean isInstantPlay() {
        return isInstantPlay;
    }

    public boolean isUseNpayPoint() {
        return useNpayPoint;
    }

    /**
     * Copies both flags at construction, so changing or reusing the builder afterwards does not
     * affect this object.
     */
    NaverInstantPlayInfo(NaverInstantPlayInfoBuilder builder) {
        isInstantPlay = builder.isInstantPlay;
        useNpayPoint = builder.useNpayPoint;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof NaverInstantPlayInfo == false) return false;

        NaverInstantPlayInfo data = (NaverInstantPlayInfo) obj;
        if (isInstantPlay != data.isInstantPlay()) return false;
        if (useNpayPoint != data.isUseNpayPoint()) return false;

        return true;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NaverInstantPlay{");
        sb.append("isInstantPlay=").append(isInstantPlay);
        sb.append(", useNpayPoint=").append(useNpayPoint);
        sb.append('}');
        return sb.toString();
    }
}
