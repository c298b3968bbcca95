/*
 * Describes where play list items came from: an id, usually built as a prefix plus an underscore
 * plus a sub id, and a display title. PlayListItem copies the id into its group and the title into
 * its title. Top100GroupType lists chart groups with numeric ids, localized titles and optional
 * codes. Instances come only from the static factories or a Parcel, and every path rejects an
 * empty id.
 */
package com.nhn.android.music.playlist;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.chart.AgeRange;
import com.nhn.android.music.chart.MusicianLeagueChartFragment.Sort;

/**
 *
 * 재생목록 최초 출처 정보를 정의함
 */
public class PlayListSource implements Parcelable {

    public enum Type {
        UNSPECIFIED,
        LEGACY_PLAYLIST,
        LOCAL_MUSIC,
        NAVER_CLOUD,
        DOWNLOADED_MUSIC,
        MY_LIKE,        // 좋아요 뮤직
        MUSICIAN_LEAGUE,
        RADIO,
        RECENTLY_PLAY, // 최근재생
        PURCHASE_HISTORY, // 구매한 MP3 이력
        MY_LIST,        // 내 재생목록
        TOP_100,
        JAMM,
        ALBUM,
        ARTIST,
        SEARCH,
        RECOGNIZER_HISTORY,
        MY_TOP_30,      // 내 TOP 30
        USER_JAMM,
    }

    /**
     * Each constant's title is read from app resources once, when the enum is first loaded. So
     * MusicApplication.getAppContext() must already return a context at that point, and later
     * locale changes are not reflected.
     */
    public enum Top100GroupType {
        /**
         * Ids do not follow declaration order (oversea is 2, domestic is 1), so constants should
         * be looked up with find rather than by ordinal.
         */
        TOP100_ALL(0, MusicApplication.getAppContext().getString(R.string.top_100_domestic_all)),
        TOP100_OVERSEA(2, MusicApplication.getAppContext().getString(R.string.top_100_oversea_realtime)),
        TOP100_DOMESTIC(1, MusicApplication.getAppContext().getString(R.string.top_100_domestic_realtime)),

        /**
         * The third argument is stored as code, and for these chart constants it is the name of a
         * sort or age range constant.
         */
        MUSICIAN_LEAGUE_CHART_DAILY(10, MusicApplication.getAppContext().getString(R.string.group_title_musician_league_top100_d), Sort.DAILY.name()),
        MUSICIAN_LEAGUE_CHART_WEEKLY(11, MusicApplication.getAppContext().getString(R.string.group_title_musician_league_top100_w), Sort.WEEKLY.name()),
        MUSICIAN_LEAGUE_CHART_MONTHLY(12, MusicApplication.getAppContext().getString(R.string.group_title_musician_league_top100_m), Sort.MONTHLY.name()),

        TOP_CHART_FOR_10_AGE(20, MusicApplication.getAppContext().getString(R.string.group_title_age_top_10), AgeRange.AGE_10.name()),
        TOP_CHART_FOR_10_AGE_FEMALE(21, MusicApplication.getAppContext().getString(R.string.group_title_age_top_10_female), AgeRange.AGE_10.name()),
        TOP_CHART_FOR_20_AGE(22, MusicApplication.getAppContext().getString(R.string.group_title_age_top_20), AgeRange.AGE_20.name()),
        TOP_CHART_FOR_20_AGE_FEMALE(23, MusicApplication.getAppContext().getString(R.string.group_title_age_top_20_female), AgeRange.AGE_20.name()),
        TOP_CHART_FOR_30_AGE(24, MusicApplication.getAppContext().getString(R.string.group_title_age_top_30), AgeRange.AGE_30.name()),
        TOP_CHART_FOR_30_AGE_FEMALE(25, MusicApplication.getAppContext().getString(R.string.group_title_age_top_30_female), AgeRange.AGE_30.name()),
        TOP_CHART_FOR_40_AGE(26, MusicApplication.getAppContext().getString(R.string.group_title_age_top_40), AgeRange.AGE_40.name()),
        TOP_CHART_FOR_40_AGE_FEMALE(27, MusicApplication.getAppContext().getString(R.string.group_title_age_top_40_female), AgeRange.AGE_40.name()),
        TOP_CHART_FOR_50_AGE(28, MusicApplication.getAppContext().getString(R.string.group_title_age_top_50), AgeRange.AGE_OVER_50.name()),
        TOP_CHART_FOR_50_AGE_FEMALE(29, MusicApplication.getAppContext().getString(R.string.group_title_age_top_50_female), AgeRange.AGE_OVER_50.name()),

        /**
         * Genre codes are stored exactly as given and are returned by getCode.
         */
        DOMESTIC_BALLAD_GENRE(50, MusicApplication.getAppContext().getString(R.string.top_100_domestic_ballad_genre), "K01"),
        DOMESTIC_DANCE_GENRE(51, MusicApplication.getAppContext().getString(R.string.top_100_domestic_dance_genre), "K02"),
        DOMESTIC_HIPHOP_GENRE(52, MusicApplication.getAppContext().getString(R.string.top_100_domestic_hiphop_genre), "K03"),
        DOMESTIC_ROCK_GENRE(53, MusicApplication.getAppContext().getString(R.string.top_100_domestic_rock_genre), "K04"),
        DOMESTIC_TROT_GENRE(54, MusicApplication.getAppContext().getString(R.string.top_100_domestic_trot_genre), "K05"),

        OVERSEA_POP_GENRE(60, MusicApplication.getAppContext().getString(R.string.top_100_oversea_pop_genre), "P01"),
        OVERSEA_ROCK_GENRE(61, MusicApplication.getAppContext().getString(R.string.top_100_oversea_rock_genre), "P02"),
        OVERSEA_HIPHOP_GENRE(62, MusicApplication.getAppContext().getString(R.string.top_100_oversea_hiphop_genre), "P03"),
        OVERSEA_RNB_GENRE(63, MusicApplication.getAppContext().getString(R.string.top_100_oversea_rnb_genre), "P04"),
        OVERSEA_ELECTRONICA_GENRE(64, MusicApplication.getAppContext().getString(R.string.top_100_oversea_electronica_genre), "P05"),
        OVERSEA_JPOP_GENRE(65, MusicApplication.getAppContext().getString(R.string.top_100_oversea_jpop_genre), "P06"),
        OVERSEA_WORLD_MUSIC_GENRE(66, MusicApplication.getAppContext().getString(R.string.top_100_oversea_world_music_genre), "P07"),

        ETC_JAZZ_GENRE(70, MusicApplication.getAppContext().getString(R.string.top_100_oversea_jazz_genre), "E01"),
        ETC_CLASSIC_GENRE(71, MusicApplication.getAppContext().getString(R.string.top_100_oversea_classic_genre), "E02"),
        ETC_OST_GENRE(72, MusicApplication.getAppContext().getString(R.string.top_100_ost_genre), "E03"),
        ETC_CCM_GENRE(73, MusicApplication.getAppContext().getString(R.string.top_100_ccm_genre), "E04"),
        ETC_GENRE(74, MusicApplication.getAppContext().getString(R.string.top_100_etc_genre), "E05"),
        ;

        private int id;
        private String title;
        private String code;

        /**
         * Constants built with this constructor have a null code.
         */
        Top100GroupType(int id, String title) {
            this.id = id;
            this.title = title;
        }

        Top100GroupType(int id, String title, String code) {
            this.id = id;
            this.title = title;
            this.code = code;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }

        /**
         * Linear scan by id, where an unknown id returns null, so callers must handle a missing
         * group.
         */
        public static Top100GroupType find(int type) {
            for (Top100GroupType groupType : Top100GroupType.values()) {
                if (type == groupType.id) {
                    return groupType;
                }
            }

            return null;
        }

        /**
         * Matches the constant name exactly, and a null or unknown name returns null.
         */
        public static Top100GroupType findByName(String name) {
            for (Top100GroupType groupType : Top100GroupType.values()) {
                if (TextUtils.equals(name, groupType.name())) {
                    return groupType;
                }
            }

            return null;
        }
    }

    public enum LikeType {
        TRACK,
        LEAGUE;
    }

    /**
     * Never empty once constructed, as the constructors and readFromParcel all check it.
     */
    private String id;
    private String title;

    /**
     * Uses the same group id and title that PlayListItem's fields hold by default.
     */
    public static PlayListSource unspecified() {
        return new PlayListSource("GROUP_UNSPECIFIED", "기타");
    }

    /**
     * The of and create families forward to the same constructors and build identical objects.
     */
    public static PlayListSource of(String groupPrefix, int groupSubId, String title) {
        return new PlayListSource(groupPrefix, groupSubId, title);
    }

    public static PlayListSource of(String groupPrefix, String groupSubId, String title) {
        return new PlayListSource(groupPrefix, groupSubId, title);
    }

    public static PlayListSource of(String id, String title) {
        return new PlayListSource(id, title);
    }

    public static PlayListSource create(String groupPrefix, int groupSubId, String title) {
        return new PlayListSource(groupPrefix, groupSubId, title);
    }

    public static PlayListSource create(String groupPrefix, String groupSubId, String title) {
        return new PlayListSource(groupPrefix, groupSubId, title);
    }

    public static PlayListSource create(String id, String title) {
        return new PlayListSource(id, title);
    }

    public static PlayListSource createDefault() {
        return unspecified();
    }

    /**
     * Example: prefix "CHART" with sub id 2 becomes sub id "2" and then the id "CHART_2".
     */
    private PlayListSource(String groupPrefix, int groupSubId, String title) {
        this(groupPrefix, String.valueOf(groupSubId), title);
    }

    private PlayListSource(String groupPrefix, String groupSubId, String title) {
        // Only the prefix is checked, so the sub id may be empty.
        if (TextUtils.isEmpty(groupPrefix)) {
            throw new IllegalArgumentException("groupPrefix is empty");
        }

        this.id = buildId(groupPrefix, groupSubId);
        this.title = title;
    }

    public static String buildId(String groupPrefix, String groupSubId) {
        if (TextUtils.isEmpty(groupPrefix)) {
            throw new IllegalArgumentException("groupPrefix is empty");
        }

        // A null sub id is appended as the text "null" by string concatenation, giving for example
        // "CHART_null".
        return groupPrefix + "_" + groupSubId;
    }

    /**
     * Takes a complete id as is, without adding a separator.
     */
    private PlayListSource(String id, String title) {
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("id is empty");
        }

        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the title can change after construction, while the id stays fixed.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public PlayListSource(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    /**
     * Fields are read in the order writeToParcel writes them, and an empty id fails here just as
     * it does in the constructors.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        title = in.readString();

        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("id is empty");
        }
    }

    /**
     * Uses the raw Creator type, and createFromParcel still returns PlayListSource instances built
     * by the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PlayListSource createFromParcel(Parcel in) {
            return new PlayListSource(in);
        }

        public PlayListSource[] newArray(int size) {
            return new PlayListSource[size];
        }
    };
}
