/*
 * Fetches and caches four groups of radio station lists: recently played, the daily category,
 * genre lists split by a sort flag, and overseas theme lists split the same way. Each load method
 * starts a request through RadioRequestFactory with a listener. That listener stores the result in
 * the matching field, reports it to the caller's RadioListCallback, and clears the pending request
 * and callback. The has and get methods only read those cached fields, letting callers reuse a
 * list without another request.
 */
package com.nhn.android.music.radio;

import android.app.Activity;
import android.content.Context;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.model.entry.RadioCategory;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.radio.parameter.RadioParameter;
import com.nhn.android.music.radio.response.RadioDailyListResponse;
import com.nhn.android.music.radio.response.RadioStationListResponse;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.RadioRequestFactory;
import com.nhn.android.music.utils.RadioUtils;

import java.util.ArrayList;

public class RadioStationLoader {

    /**
     * 최근 재생한 라디오 목록
     */
    ArrayList<RadioStation> stationList;
    /**
     * Pending recent-list request; while it is non-null, loadStationList only swaps in the new
     * callback.
     */
    MusicListRequest stationRequest;
    /**
     * Caller waiting for the recent list; a later call replaces it, and it is cleared once a
     * result is delivered.
     */
    RadioListCallback stationCallback;

    /**
     * 데일리 라디오 목록 및 카테고리 이름
     */
    String categoryName;
    ArrayList<RadioStation> dailyList;
    MusicListRequest dailyRequest;
    RadioListCallback dailyCallback;

    /**
     * 장르 라디오 최신, 인기 라디오 목록
     */
    ArrayList<RadioStation> recentList;
    /**
     * popularList holds the genre result for sort false, and recentList the one for sort true.
     */
    ArrayList<RadioStation> popularList;
    MusicListRequest genreRequest;
    RadioListCallback genreCallback;
    /**
     * Cover and thumb sizes computed once from the Activity passed to loadGenreStations; zero
     * means not yet computed.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * 해외 라디오 목록
     */
    ArrayList<RadioStation> themeRecentList;
    ArrayList<RadioStation> themeList;
    MusicListRequest themeRequest;
    RadioListCallback themeCallback;
    /**
     * Computed once by loadThemeStations; zero means not yet set.
     */
    int thumbWidth = 0;
    int thumbHeight = 0;

    /**
     * Empties and drops all six cached lists. The getters and callbacks hand out these same
     * ArrayList instances, so callers holding them see them emptied too. categoryName and any
     * pending request or callback are left unchanged.
     */
    public void clear() {
        if (stationList != null) {
            stationList.clear();
            stationList = null;
        }
        if (dailyList != null) {
            dailyList.clear();
            dailyList = null;
        }
        if (popularList != null) {
            popularList.clear();
            popularList = null;
        }
        if (recentList != null) {
            recentList.clear();
            recentList = null;
        }
        if (themeRecentList != null) {
            themeRecentList.clear();
            themeRecentList = null;
        }
        if (themeList != null) {
            themeList.clear();
            themeList = null;
        }
    }

    /**
     * Requests the recent stations, passing 15 to the factory, unless a request is marked pending.
     * In that case only the callback is swapped, so the latest caller gets the result.
     */
    public void loadStationList(Context context, RadioListCallback callback) {
        if (stationRequest == null) {
            stationCallback = callback;
            RadioRequestFactory.newRecentRadioRequest(context, 15,
                    new ResultListener<RadioStationListResponse>() {
                        @Override
                        public void onFailure(RadioStationListResponse obj) {
                            // Failure reports false with a null list but leaves any earlier
                            // stationList cached.
                            if (stationCallback != null)
                                stationCallback.onCallback(false, null);

                            stationRequest = null;
                            stationCallback = null;
                        }

                        @Override
                        public void onSuccess(RadioStationListResponse obj) {
                            if (obj != null && obj.getStationListResult() != null) {
                                ArrayList<RadioStation> res = (ArrayList<RadioStation>) obj
                                        .getStationListResult().getRadioStationList();
                                // A null or empty result keeps the previous list, so a success can
                                // report an older list or null.
                                if (res != null && res.size() > 0) {
                                    stationList = res;
                                }
                                if (stationCallback != null)
                                    stationCallback.onCallback(true, stationList);

                                // Clearing both lets the next call start a fresh request.
                                stationRequest = null;
                                stationCallback = null;
                            }
                        }
                    }).execute();
        } else {
            stationCallback = callback;
        }
    }

    public boolean hasDailyStations() {
        return dailyList != null && dailyList.size() > 0;
    }

    public ArrayList<RadioStation> getDailyStations() {
        return dailyList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Follows the same pending-request and callback flow as loadStationList, for the daily
     * category.
     */
    public void loadDailyStations(Context context, RadioListCallback callback) {
        if (dailyRequest == null) {
            dailyCallback = callback;
            RadioParameter.newInstance().setImageSize(130);
            RadioRequestFactory.newDailyRadioRequest(context,
                    new ResultListener<RadioDailyListResponse>() {
                        @Override
                        public void onFailure(RadioDailyListResponse obj) {
                            if (dailyCallback != null)
                                dailyCallback.onCallback(false, null);

                            dailyRequest = null;
                            dailyCallback = null;
                        }

                        @Override
                        public void onSuccess(RadioDailyListResponse obj) {
                            if (obj != null && obj.getDailyListResult() != null) {
                                ArrayList<RadioCategory> res = (ArrayList<RadioCategory>) obj
                                        .getDailyListResult().getCategoryList();
                                // A null or empty category list keeps the previous name and
                                // list.
                                if (res != null && res.size() > 0) {
                                    // Only the first category is read; a null first entry keeps
                                    // the previous name and list.
                                    RadioCategory category = res.get(0);
                                    if (category != null) {
                                        categoryName = category.getCategoryName();
                                        dailyList = category.getList();
                                    }
                                }
                                if (dailyCallback != null)
                                    dailyCallback.onCallback(true, dailyList);

                                dailyRequest = null;
                                dailyCallback = null;
                            }
                        }

                    }).execute();
        } else {
            dailyCallback = callback;
        }
    }

    /**
     * The first call must pass an Activity, because the context is cast to compute the image
     * sizes. sort true fills recentList and false fills popularList.
     */
    public void loadGenreStations(Context context, RadioListCallback callback,
                                  final boolean sort) {
        if (imageWidth == 0 || imageHeight == 0) {
            Activity activity = (Activity) context;
            imageWidth = RadioUtils.calculateCoverSize(activity, 3);
            imageHeight = RadioUtils.calculateThumbSize(activity, 3);
        }
        if (genreRequest == null) {
            genreCallback = callback;
            RadioRequestFactory.newSeedRadioRequest(context, sort,
                    new ResultListener<RadioStationListResponse>() {
                        @Override
                        public void onFailure(RadioStationListResponse obj) {
                            if (genreCallback != null)
                                genreCallback.onCallback(false, null);

                            genreCallback = null;
                            genreRequest = null;
                        }

                        @Override
                        public void onSuccess(RadioStationListResponse obj) {
                            if (obj != null && obj.getStationListResult() != null) {
                                ArrayList<RadioStation> res = (ArrayList<RadioStation>) obj
                                        .getStationListResult().getRadioStationList();
                                // Unlike the recent list, the result is stored even when it is
                                // null or empty, and the callback receives res itself.
                                if (sort)
                                    recentList = res;
                                else
                                    popularList = res;

                                if (genreCallback != null)
                                    genreCallback.onCallback(true, res);

                                genreCallback = null;
                                genreRequest = null;
                            }
                        }
                    }).execute();
        } else {
            genreCallback = callback;
        }
    }

    /**
     * sort picks the list that loadGenreStations filled for the same flag; a null or empty list
     * gives false.
     */
    public boolean hasPopularStations(boolean sort) {
        if (sort)
            return recentList != null && recentList.size() > 0;
        else
            return popularList != null && popularList.size() > 0;
    }

    /**
     * Returns the cached genre list itself, not a copy; it is null before a successful load or
     * after clear.
     */
    public ArrayList<RadioStation> getPopularStations(boolean sort) {
        if (sort)
            return recentList;
        else
            return popularList;
    }

    /**
     * Mirrors loadGenreStations for overseas stations, with sort true filling themeRecentList and
     * false filling themeList. The context must be an Activity while the thumb sizes are still
     * zero.
     */
    public void loadThemeStations(Context context, RadioListCallback callback,
                                  final boolean sort) {
        if (thumbWidth == 0 || thumbHeight == 0) {
            Activity activity = (Activity) context;
            thumbWidth = RadioUtils.calculateListThumbSize(activity, 3);
            thumbHeight = RadioUtils.calculateMiniThumbSize(activity, 3);
        }
        if (themeRequest == null) {
            themeCallback = callback;
            RadioRequestFactory.newOverseaRadioRequest(context, sort,
                    new ResultListener<RadioStationListResponse>() {
                        @Override
                        public void onFailure(RadioStationListResponse obj) {
                            if (themeCallback != null)
                                themeCallback.onCallback(false, null);

                            themeCallback = null;
                            themeRequest = null;
                        }

                        @Override
                        public void onSuccess(RadioStationListResponse obj) {
                            if (obj != null && obj.getStationListResult() != null) {
                                ArrayList<RadioStation> res = (ArrayList<RadioStation>) obj
                                        .getStationListResult().getRadioStationList();
                                if (sort)
                                    themeRecentList = res;
                                else
                                    themeList = res;

                                if (themeCallback != null)
                                    themeCallback.onCallback(true, res);

                                themeCallback = null;
                                themeRequest = null;
                            }
                        }
                    }).execute();
        } else {
            themeCallback = callback;
        }
    }

    /**
     * A null or empty list counts as having no stations.
     */
    public boolean hasThemeStations(boolean sort) {
        if (sort)
            return themeRecentList != null && themeRecentList.size() > 0;
        else
            return themeList != null && themeList.size() > 0;
    }

    /**
     * Returns the cached list itself, which can be null.
     */
    public ArrayList<RadioStation> getThemeStations(boolean sort) {
        if (sort)
            return themeRecentList;
        else
            return themeList;
    }
}
