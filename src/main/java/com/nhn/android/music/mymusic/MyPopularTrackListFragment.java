/*
 * Shows the popular track list as a variant of the recently played track screen. It swaps in its
 * own title, adapter, empty view and playlist source, turns swipe off, and replaces the track
 * request. That request is one CallbackRequest whose AsyncTask reads the list from
 * PopularTrackManager off the main thread. It then reports the list through the result handler in
 * onPostExecute, so the base list receives it like any other request result.
 */
package com.nhn.android.music.mymusic;

import android.os.AsyncTask;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.CallbackRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * My TOP 30: the tracks played most in the last month, most played first, read from the popular
 * track table. It is the recently played list with that source; its rows are not removed by a
 * swipe, since the ranking comes from the play history.
 */
public class MyPopularTrackListFragment extends RecentlyPlayTrackListFragment {

    @Override
    protected String getScreenName() {
        // The same string also names the playlist source below, so the screen title and the source
        // title always match.
        return ResourceUtils.getString(R.string.my_music_top_30);
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return new MyMusicTrackListAdapter(getContext(), this);
    }

    @Override
    public boolean isSwipeEnabled() {
        // Rows of this list can never be swiped.
        return false;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_song_b)
                .setTitleResId(R.string.empty_list_tracks));
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // The group key is a fixed string, so every play started from this screen carries the same
        // source whatever the tracks are.
        return PlayListSource.create("GROUP_MY_POPULAR_MUSIC", ResourceUtils.getString(R.string.my_music_top_30));
    }

    /**
     * The ranking is read from local storage on a background thread and handed back on the main
     * thread; the sort of the parameter does not apply to it.
     */
    @Override
    protected List<BaseRequestTemplate> requestTracks(RequestType requestType, ListPagingParameter parameter) {
        // The request type and paging parameter are not read, so every call loads the whole list
        // again.
        return createRequestList(new CallbackRequest() {

            @Override
            protected void request(RequestResultHandler resultHandler) {
                new AsyncTask<Void, Void, List<Track>>() {
                    @Override
                    protected List<Track> doInBackground(Void... params) {
                        // Runs on a worker thread and uses the application context, so no fragment
                        // reference is held while reading.
                        return PopularTrackManager.getPopularTrackList(MusicApplication.getAppContext());
                    }

                    @Override
                    protected void onPostExecute(List<Track> popularTracks) {
                        // A null result becomes an empty list, so the handler always gets a
                        // success with a non-null list and a failed read looks the same as having
                        // no tracks.
                        if (popularTracks == null) {
                            popularTracks = new ArrayList<>();
                        }
                        resultHandler.onSuccess(new DefaultTemplateResult<>(popularTracks));
                    }
                }.execute();
            }
        });
    }
}
