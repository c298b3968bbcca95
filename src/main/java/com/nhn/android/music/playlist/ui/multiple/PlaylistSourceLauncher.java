/*
 * Turns a playlist element's source key into an Intent for the screen the element came from, and
 * starts that Intent from the given Activity. open first calls parseType to classify the key,
 * either by its prefix or by an exact group name, and then switches on the returned type. Typed
 * keys carry an id or keyword after the first underscore, which open pulls out with split. Group
 * keys open a fixed list screen with no arguments. Errors while parsing or launching are logged
 * under TAG and not thrown, and the class keeps no state.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.chart.AgeRange;
import com.nhn.android.music.chart.AgeTopChartHolderFragment;
import com.nhn.android.music.chart.ChartHolderFragment;
import com.nhn.android.music.chart.GenderType;
import com.nhn.android.music.chart.MusicianLeagueChartFragment;
import com.nhn.android.music.genre.GenreBundles;
import com.nhn.android.music.genre.GenreEndListHolderFragment;
import com.nhn.android.music.league.MusicianLeagueHolderFragment;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musician.fragment.MusicianFragmentArgs;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.mymusic.MyPopularTrackListFragment;
import com.nhn.android.music.mymusic.RecentlyPlayTrackListFragment;
import com.nhn.android.music.mymusic.cloud.CloudListFragment;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicHolderFragment;
import com.nhn.android.music.mymusic.local.LocalMusicHolderFragment;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.mymusic.myalbum.MyAlbumTrackListFragment;
import com.nhn.android.music.mymusic.mylike.MyLikeHolderFragment;
import com.nhn.android.music.mymusic.purchase.PurchaseRentListHolderFragment;
import com.nhn.android.music.playlist.PlayListElement;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.search.ui.MusicSearchHistoryFragment;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.tag.ui.TagUserArguments;
import com.nhn.android.music.tag.ui.TagUserProfileHolderFragment;
import com.nhn.android.music.tag.ui.TagUserType;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.component.list.TabArgs;

/**
 * Static-only helper; both methods work on their arguments alone, so calls from different screens
 * do not affect each other.
 */
public class PlaylistSourceLauncher {
    /**
     * Log tag passed to Logger2 by both catch blocks below.
     */
    private static final String TAG = "d";

    // Opens the screen that the given playlist element was taken from.
    public static void open(Activity activity, PlayListElement element) {
        // Without an activity there is nothing to start the screen from, so the call is a silent
        // no-op.
        if (activity == null) {
            return;
        }

        // Only the display name is checked here; a null or empty key still passes and is handled
        // by parseType, which returns UNSPECIFIED, and no case matches that value.
        if (element == null || TextUtils.isEmpty(element.getName())) {
            return;
        }

        // Keys have the form PREFIX_value, such as "ALBUM_123"; the branches below read index 1 of
        // split("_") as the value.
        String key = element.getKey();
        // Every branch runs inside this try, so a key with no underscore (ArrayIndexOutOfBounds)
        // or a non-numeric id (NumberFormatException) ends in the catch block and no screen opens.
        try {
            switch (parseType(key)) {
                case ALBUM: {
                    // Example: "ALBUM_123" splits into ["ALBUM", "123"], so id is 123; any
                    // segments after the second are ignored.
                    int id = Integer.parseInt(key.split("_")[1]);
                    // The album id is placed both in the fragment tag and in the
                    // KEY_ALBUM_ID_EXTRA extra, so both depend on the same parsed value.
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), AlbumEndFragment.class, true, AlbumEndFragment.getFragmentTag(id));
                    intent.putExtra("KEY_ALBUM_ID_EXTRA", id);
                    activity.startActivity(intent);
                    break;
                }
                case ARTIST: {
                    int id = Integer.parseInt(key.split("_")[1]);
                    // The musician home screen gets the id in its tag and, through
                    // MusicianFragmentArgs, with MusicianType.ARTIST.
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MusicianHomeHolderFragment.class, true, MusicianHomeHolderFragment.buildFragmentTag(id));
                    intent.putExtras(MusicianFragmentArgs.createArguments(id, MusicianType.ARTIST));
                    activity.startActivity(intent);
                    break;
                }
                case JAMM: {
                    // The tag id is kept as a String and is not parsed, so non-numeric ids are
                    // accepted here.
                    String id = key.split("_")[1];
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), TagEndFragment.class, true, TagEndFragment.buildKey(id));
                    intent.putExtras(TagEndFragment.createArguments(id));
                    activity.startActivity(intent);
                    break;
                }
                case MY_LIST: {
                    // The intent is created before the id is parsed; if parsing fails, the catch
                    // block discards it unstarted.
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MyAlbumTrackListFragment.class, true);
                    int id = Integer.parseInt(key.split("_")[1]);
                    // The element's subtitle travels with the id, so the my-album screen gets both
                    // from the playlist element.
                    intent.putExtras(MyAlbumIntentHelper.createBundle(id, element.getSubtitle()));
                    activity.startActivity(intent);
                    break;
                }
                case TOP_100: {
                    // The value after the underscore is a numeric group code; for example "TOP_5"
                    // looks up code 5, and an unknown code makes find return null, which opens
                    // nothing.
                    PlayListSource.Top100GroupType top100GroupType = PlayListSource.Top100GroupType.find(Integer.parseInt(key.split("_")[1]));
                    if (top100GroupType != null) {
                        Intent intent;
                        // Group types not listed in any case below fall through the inner switch
                        // without starting a screen.
                        switch (top100GroupType) {
                            case TOP100_ALL:
                            case TOP100_DOMESTIC:
                            case TOP100_OVERSEA:
                                intent = IntentHelper.createIntent(MusicApplication.getAppContext(), ChartHolderFragment.class, true);
                                // The chart holder opens on its REAL_TOP tab, and the enum name is
                                // passed as the tab key.
                                intent.putExtras(TabArgs.createArgumentsWithKey(ChartHolderFragment.Tab.REAL_TOP, top100GroupType.name()));
                                activity.startActivity(intent);
                                break;
                            case MUSICIAN_LEAGUE_CHART_DAILY:
                            case MUSICIAN_LEAGUE_CHART_WEEKLY:
                            case MUSICIAN_LEAGUE_CHART_MONTHLY:
                                // The group's code is looked up by name to choose the daily,
                                // weekly or monthly sort of the musician league chart.
                                MusicianLeagueChartFragment.Sort sort = MusicianLeagueChartFragment.Sort.findByName(top100GroupType.getCode());
                                intent = IntentHelper.createIntent(MusicApplication.getAppContext(), ChartHolderFragment.class, true);
                                // Two bundles are merged into one intent: the tab selection and
                                // the chart sort.
                                intent.putExtras(TabArgs.createArguments(ChartHolderFragment.Tab.MUSICIAN_LEAGUE_TOP));
                                intent.putExtras(MusicianLeagueChartFragment.createArguments(sort));
                                activity.startActivity(intent);
                                break;
                            case TOP_CHART_FOR_10_AGE:
                            case TOP_CHART_FOR_20_AGE:
                            case TOP_CHART_FOR_30_AGE:
                            case TOP_CHART_FOR_40_AGE:
                            case TOP_CHART_FOR_50_AGE:
                                // These five age groups map to the AGE_TOP tab with
                                // GenderType.MALE; the female variants below differ only in
                                // gender.
                                AgeRange ageRange = AgeRange.findByName(top100GroupType.getCode());
                                intent = IntentHelper.createIntent(MusicApplication.getAppContext(), ChartHolderFragment.class, true);
                                intent.putExtras(TabArgs.createArgumentsWithKey(ChartHolderFragment.Tab.AGE_TOP, top100GroupType.name()));
                                intent.putExtras(AgeTopChartHolderFragment.createArguments(ageRange, GenderType.MALE));
                                activity.startActivity(intent);
                                break;
                            case TOP_CHART_FOR_10_AGE_FEMALE:
                            case TOP_CHART_FOR_20_AGE_FEMALE:
                            case TOP_CHART_FOR_30_AGE_FEMALE:
                            case TOP_CHART_FOR_40_AGE_FEMALE:
                            case TOP_CHART_FOR_50_AGE_FEMALE:
                                // The same lookup as the male block, but paired with
                                // GenderType.FEMALE.
                                AgeRange femaleAgeRange = AgeRange.findByName(top100GroupType.getCode());
                                intent = IntentHelper.createIntent(MusicApplication.getAppContext(), ChartHolderFragment.class, true);
                                intent.putExtras(TabArgs.createArgumentsWithKey(ChartHolderFragment.Tab.AGE_TOP, top100GroupType.name()));
                                intent.putExtras(AgeTopChartHolderFragment.createArguments(femaleAgeRange, GenderType.FEMALE));
                                activity.startActivity(intent);
                                break;
                            case DOMESTIC_BALLAD_GENRE:
                            case DOMESTIC_DANCE_GENRE:
                            case DOMESTIC_HIPHOP_GENRE:
                            case DOMESTIC_ROCK_GENRE:
                            case DOMESTIC_TROT_GENRE:
                            case OVERSEA_POP_GENRE:
                            case OVERSEA_ROCK_GENRE:
                            case OVERSEA_HIPHOP_GENRE:
                            case OVERSEA_RNB_GENRE:
                            case OVERSEA_ELECTRONICA_GENRE:
                            case OVERSEA_JPOP_GENRE:
                            case OVERSEA_WORLD_MUSIC_GENRE:
                            case ETC_JAZZ_GENRE:
                            case ETC_CLASSIC_GENRE:
                            case ETC_OST_GENRE:
                            case ETC_CCM_GENRE:
                            case ETC_GENRE:
                                // Every genre group opens the same genre list screen; the group's
                                // code and title tell it which genre to show.
                                intent = IntentHelper.createIntent(MusicApplication.getAppContext(), GenreEndListHolderFragment.class, true);
                                intent.putExtras(GenreBundles.createArgs(top100GroupType.getCode(), top100GroupType.getTitle()));
                                activity.startActivity(intent);
                                break;
                        }
                    }
                    // Ends the outer TOP_100 case, so a null group type does not fall into SEARCH.
                    break;
                }
                case SEARCH: {
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MusicSearchHolderFragment.class, true);
                    // Only the text between the first and second underscore is passed as the
                    // keyword; "SEARCH_jazz" searches for "jazz".
                    intent.putExtras(MusicSearchHolderFragment.createKeywordArgs(key.split("_")[1]));
                    activity.startActivity(intent);
                    break;
                }
                case RECENTLY_PLAY:
                    // Group-type keys like this one carry no value, so the screen opens with no
                    // extra arguments.
                    activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), RecentlyPlayTrackListFragment.class, true));
                    break;
                case PURCHASE_HISTORY:
                    activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), PurchaseRentListHolderFragment.class, true));
                    break;
                case MY_LIKE: {
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MyLikeHolderFragment.class, true);
                    // The segment is compared with the LikeType enum names to choose the holder's
                    // starting tab.
                    String str = key.split("_")[1];
                    if (TextUtils.equals(str, PlayListSource.LikeType.TRACK.name())) {
                        // TRACK and LEAGUE each select a matching tab; any other value adds no tab
                        // arguments, and the intent is still started.
                        intent.putExtras(TabArgs.createArguments(MyLikeHolderFragment.Tab.TRACK));
                    } else if (TextUtils.equals(str, PlayListSource.LikeType.LEAGUE.name())) {
                        intent.putExtras(TabArgs.createArguments(MyLikeHolderFragment.Tab.LEAGUE));
                    }

                    activity.startActivity(intent);
                    break;
                }
                case USER_JAMM: {
                    // The user id is kept as a String and reused for the prefixed fragment key and
                    // for the user-id arguments.
                    String userId = key.split("_")[1];
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), TagUserProfileHolderFragment.class, true, TagUserProfileHolderFragment.getPrefixedKey(userId));
                    intent.putExtras(TagUserArguments.createUserIdArguments(userId));
                    // The profile opens with the CREATED_ADDED_TRACK type, merged into the same
                    // extras as the user id.
                    intent.putExtras(TagUserArguments.createTypeArguments(TagUserType.CREATED_ADDED_TRACK));
                    activity.startActivity(intent);
                    break;
                }
                // The local, downloaded and cloud screens can be reached both by a prefixed key
                // and by the matching GROUP_ key, because parseType maps both forms to these
                // types.
                case LOCAL_MUSIC:
                    activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), LocalMusicHolderFragment.class, true));
                    break;
                case DOWNLOADED_MUSIC:
                    activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), DownloadedMusicHolderFragment.class, true));
                    break;
                case NAVER_CLOUD:
                    activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), CloudListFragment.class, true));
                    break;
                // Reached only through the exact key GROUP_MUSICIAN_LEAGUE.
                case MUSICIAN_LEAGUE:
                    activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), MusicianLeagueHolderFragment.class, true));
                    break;
                // Reached through GROUP_MY_POPULAR_MUSIC, which parseType maps to MY_TOP_30.
                case MY_TOP_30:
                    activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), MyPopularTrackListFragment.class, true));
                    break;
                case RECOGNIZER_HISTORY:
                    // Reached through GROUP_RECOGNIZER_HISTORY and opens the search history
                    // screen.
                    activity.startActivity(IntentHelper.createIntent(MusicApplication.getAppContext(), MusicSearchHistoryFragment.class, true));
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing, intent building or startActivity is logged with its
            // stack trace and swallowed, so callers never see a failure.
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    // Maps a playlist source key to its type by its prefix or its group id.
    static PlayListSource.Type parseType(String key) {
        // Null or empty keys map to UNSPECIFIED at once, which open then ignores.
        if (TextUtils.isEmpty(key)) {
            return PlayListSource.Type.UNSPECIFIED;
        }

        try {
            // Prefix checks run first. No prefix here begins with "G", so the exact GROUP_ names
            // below are still reachable; "GROUP_CLOUD", for example, does not start with "CLOUD".
            if (key.startsWith("ALBUM")) {
                return PlayListSource.Type.ALBUM;
            } else if (key.startsWith("ARTIST")) {
                return PlayListSource.Type.ARTIST;
            } else if (key.startsWith("TOP")) {
                return PlayListSource.Type.TOP_100;
            } else if (key.startsWith("JAMM")) {
                return PlayListSource.Type.JAMM;
            } else if (key.startsWith("ML")) {
                return PlayListSource.Type.MY_LIST;
            } else if (key.startsWith("SEARCH")) {
                return PlayListSource.Type.SEARCH;
            } else if (key.startsWith("LIKE")) {
                return PlayListSource.Type.MY_LIKE;
            } else if (key.startsWith("UJ")) {
                return PlayListSource.Type.USER_JAMM;
            } else if (key.startsWith("CLOUD")) {
                return PlayListSource.Type.NAVER_CLOUD;
            } else if (key.startsWith("LOCAL")) {
                return PlayListSource.Type.LOCAL_MUSIC;
            } else if (key.startsWith("DOWNLOAD")) {
                return PlayListSource.Type.DOWNLOADED_MUSIC;
            } else if (TextUtils.equals(key, "GROUP_CLOUD")) {
                return PlayListSource.Type.NAVER_CLOUD;
            } else if (TextUtils.equals(key, "GROUP_LOCAL_MUSIC")) {
                return PlayListSource.Type.LOCAL_MUSIC;
            } else if (TextUtils.equals(key, "GROUP_SAVED_MUSIC")) {
                return PlayListSource.Type.DOWNLOADED_MUSIC;
            } else if (TextUtils.equals(key, "GROUP_MUSICIAN_LEAGUE")) {
                return PlayListSource.Type.MUSICIAN_LEAGUE;
            } else if (TextUtils.equals(key, "GROUP_RECENTLY_PLAY")) {
                return PlayListSource.Type.RECENTLY_PLAY;
            } else if (TextUtils.equals(key, "GROUP_MY_POPULAR_MUSIC")) {
                return PlayListSource.Type.MY_TOP_30;
            } else if (TextUtils.equals(key, "GROUP_PURCHASE_HISTORY")) {
                return PlayListSource.Type.PURCHASE_HISTORY;
            } else if(TextUtils.equals(key, "GROUP_RECOGNIZER_HISTORY")) {
                return PlayListSource.Type.RECOGNIZER_HISTORY;
            }
        } catch (Exception e) {
            // Failures are logged under TAG and the method falls through to UNSPECIFIED rather
            // than throwing.
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        // UNSPECIFIED has no case in open's switch, so an unrecognised key opens no screen.
        return PlayListSource.Type.UNSPECIFIED;
    }
}
