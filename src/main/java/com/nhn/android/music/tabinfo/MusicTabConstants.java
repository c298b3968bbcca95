/*
 * Holds the default selection for each tab group as two parallel arrays. TAG_NAMES gives the key,
 * and TAG_TAB_VALUES at the same index gives the name of one constant from the enums below.
 * TabInfoManager.populateDefaults walks TAG_NAMES by index and reads the value at that same index,
 * so both arrays must keep the same order, and TAG_TAB_VALUES must be at least as long; both hold
 * 24 entries. The constant names are the strings TabInfoManager saves, joined with '&' and '/', so
 * no constant name may contain either character.
 */
package com.nhn.android.music.tabinfo;

/**
 * To add a tab group, append its key and its default value at the same position in both arrays.
 * Saved settings only gain the new key when TabInfoManager's SITE_VERSION_CODE changes, because a
 * saved string with a matching version is loaded without the defaults.
 */
public class MusicTabConstants {

    /**
     * 탭 정보 고유의 이름
     */
    public static final String[] TAG_NAMES = new String[]{
            "TAG_HOME",
            "TAG_MUSIC_CHART_LOCATION",
            "TAG_MUSIC_CHART_TIME",
            "TAG_MUSIC_NEW_ALBUM_LOCATION",
            "TAG_MUSIC_VIDEO_CHART",
            "TAG_MUSIC_ONSTAGE_END",
            "TAG_TODAY_WEEK_END",
            "TAG_TODAY_ALL_THAT_ROCK",
            "TAG_GENRE_END",
            "TAG_MUSICIAN_HOME_TAB_TYPE",
            "TAG_ALBUM_DATE",
            "TAG_ALBUM_STYLE",
            "TAG_FAVORITE_TYPE",
            "TAG_SAVE_TYPE",
            "TAG_SAVE_STYLE",
            "TAG_NDRIVE_TYPE",
            "TAG_LOCAL_TYPE",
            "TAG_LOCAL_STYLE",
            "TAG_PURCHASE_RENT_TYPE",
            "TAG_RECOMMEND_PLAY_LIST_TYPE",
            "TAG_MUSICIAN_LEAGUE_TYPE",
            "TAG_MUSICIAN_LEAGUE_SORT",
            "TAG_MUSICIAN_LEAGUE_PAGE_SUB_TYPE",
            "TAG_MUSICIAN_LEAGUE_CHART_SUB_TAB_TYPE"
    };

    /**
     * 탭 정보 실제 값
     */
    public static final String[] TAG_TAB_VALUES = new String[]{
            MusicHome.Domestic.toString(),                    // 음악 홈
            MusicChartLocation.Domestic.toString(),
            MusicChartTime.Real.toString(),
            MusicNewAlbumLocation.Domestic.toString(),
            MusicVideoChart.New.toString(),
            MusicOnstageEnd.Live.toString(),
            TodayWeekEnd.Live.toString(),
            TodayAllThatRock.TitleMusic.toString(),
            GenreEnd.Top.toString(),
            AlbumType.Track.toString(),
            AlbumSort.Like.toString(),                        // ALBUM_DATE 에 대한 앨범 테이블 정렬
            AlbumStyle.All.toString(),                        // ALBUM_STYLE 에 대한 앨범 타입
            LikeMusic.Music.toString(),
            DownMusicType.Music.toString(),
            DownMusicStyle.App.toString(),
            NDrive.Abc.toString(),
            LocalMusicType.Music.toString(),
            LocalMusicSort.New.toString(),
            PurchaseRentTab.MP3.toString(),
            RecommendPlayListTab.Popular.toString(),
            MusicianLeagueTab.Audio.toString(),
            MusicianLeagueSort.Recent.toString(),
            MusicianLeagueSubTab.MyAudio.toString(),
            MusicianLeagueTopSubTab.DAILY.toString()
    };

    /**
     * 음악홈
     */
    public enum MusicHome {
        Domestic, Oversea
    }

    /**
     * 음악차트 - 국내외
     */
    public enum MusicChartLocation {
        Domestic, Oversea
    }

    /**
     * 음악차트 - 시간별
     */
    public enum MusicChartTime {
        /**
         * Real is the default for TAG_MUSIC_CHART_TIME, so it is the period in use until a choice
         * is saved.
         */
        Real, Day, Week, Age
    }

    /**
     * 신규앨범 - 국내외
     */
    public enum MusicNewAlbumLocation {
        Domestic, Oversea
    }

    /**
     * 인기 뮤직비디오 - 인기 / 신규
     */
    public enum MusicVideoChart {
        /**
         * The default is New, the second constant, not Like.
         */
        Like, New
    }

    /**
     * 온스테이지 END - 라이브 / 타이틀 음악
     */
    public enum MusicOnstageEnd {
        Live, TitleMusic
    }

    /**
     * 오늘 on week end - 라이브 / 타이틀 음악
     */
    public enum TodayWeekEnd {
        Live, TitleMusic
    }

    /**
     * 오늘 the 락 - 타이틀 음악 / 락툰
     */
    public enum TodayAllThatRock {
        TitleMusic, RockToon
    }

    /**
     * 장르 END - TOP / 신규 / 좋아요
     */
    public enum GenreEnd {
        Top, New, Like
    }

    public enum MusicianLeagueTab {
        /**
         * Audio, not the first constant Video, is the default for TAG_MUSICIAN_LEAGUE_TYPE.
         */
        Video, Audio
    }

    public enum MusicianLeagueSort {
        Recent, Like, Play
    }

    public enum MusicianLeagueSubTab {
        /**
         * Pairs with the key TAG_MUSICIAN_LEAGUE_PAGE_SUB_TYPE, and MyAudio is its default.
         */
        MyAudio, MyVideo
    }

    public enum MusicianLeagueTopSubTab {
        /**
         * Pairs with TAG_MUSICIAN_LEAGUE_CHART_SUB_TAB_TYPE, and its default is DAILY, the last
         * constant.
         */
        MONTH, WEEK, DAILY
    }

    /**
     * <pre>
     * 앨범탭 템플릿의 왼쪽 상단 탭 분류 타입
     * </pre>
     */
    public enum AlbumType {
        /**
         * Supplies the default for TAG_MUSICIAN_HOME_TAB_TYPE, which starts as Track.
         */
        Track, Album, Video;
    }

    /**
     * <pre>
     * 앨범탭 템플릿의 정렬 방식
     * </pre>
     */
    public enum AlbumSort {
        /**
         * The default is Like, the second constant, not New.
         */
        New, Like;
    }

    /**
     * <pre>
     * 앨범탭 템플릿의 탐색 스타일
     * </pre>
     */
    public enum AlbumStyle {
        All, Main, Join;
    }

    public enum LikeMusic {
        /**
         * Pairs with TAG_FAVORITE_TYPE, and Music is the default.
         */
        Music, Album, Artist, Movie, MusicianLeague;
    }

    public enum DownMusicType {
        /**
         * Pairs with TAG_SAVE_TYPE, and Music is the default.
         */
        Music, Album, Artist;
    }

    public enum DownMusicStyle {
        /**
         * Pairs with TAG_SAVE_STYLE, and App is the default.
         */
        App, All;
    }

    public enum NDrive {
        Abc, New
    }

    public enum LocalMusicType {
        Music, Album, Artist;
    }

    public enum LocalMusicSort {
        /**
         * Pairs with TAG_LOCAL_STYLE, and New is the default.
         */
        New, Abc;
    }

    public enum PurchaseRentTab {
        MP3, RENT, ML;
    }

    public enum RecommendPlayListTab {
        Popular, Theme, MyLike, MyRecent
    }
}
