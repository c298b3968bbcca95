/*
 * Background task that loads the tracks for one content id and reports them through
 * ListenUrlCallback. runInBackground starts a track list request for NAVER_MUSIC and a league
 * request for any other type. It then polls until an adapter sets status and clears running.
 * onPostExecute reports success, with the tracks, only for status 0. The result path and the
 * cancel path both call clearState, which cancels pending requests and drops the callback, id and
 * tracks.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.league.LeagueContentParameter;
import com.nhn.android.music.league.LegacyLeagueContentResponse;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.search.TrackListApi;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.List;

/**
 * Loads the tracks for a content id, either from the track list API
 * or from the musician league API, depending on the track type.
 */
public class ListenUrlTask extends BaseAsyncTask {

    private final static String logTag = ListenUrlTask.class.getSimpleName();

    /**
     * Package-private because TrackListRequest reads contentId when the request is sent and the
     * adapters write tracks.
     */
    String contentId;
    List<Track> tracks;
    private final Track.Type type;
    private ListenUrlCallback callback;
    private ParallelRequestManager requestManager;

    public ListenUrlTask(String contentId, Track.Type type, ListenUrlCallback callback) {
        // Running is set before execution so that the wait loop in runInBackground cannot exit
        // before a callback has fired.
        setRunning(true);
        this.callback = callback;
        this.contentId = contentId;
        this.type = type;

        requestManager=ParallelRequestManager.create();

        if(type == Track.Type.MUSICIAN_LEAGUE){
            NeloLog.info("URL_LISTEN_SCHEME", "Listen Scheme Type : MUSICIAN_LEAGUE");
        }
    }

    protected void handleResult(Void v) {
        super.onPostExecute(v);
        // A cancelled task sends no callback and skips clearState here.
        if (isCancelled())
            return;
        if (callback != null) {
            // Status 6 or 7 from the adapters, or any other non-zero value, becomes a failure with
            // null tracks.
            if (status == 0)
                callback.onCallback(true, tracks);
            else
                callback.onCallback(false, null);
        }
        // Runs after the callback, so the receiver already holds the list; only the task's own
        // reference is dropped.
        clearState();
    }

    protected void handleCancelled(Void v) {
        super.onCancelled(v);
        clearState();
    }

    @Override
    protected void clearState() {
        if(requestManager!=null){
            // Cancels any request that is still pending.
            requestManager.cancel(true);
        }

        callback = null;
        contentId = null;
        tracks = null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        handleResult(aVoid);
    }

    @Override
    protected void onCancelled(Void aVoid) {
        handleCancelled(aVoid);
    }

    @Override
    protected Void runInBackground() {
        Logger2.debug(logTag, "request UrlListenNaverMusicTask");

        if (type == Track.Type.NAVER_MUSIC) {
            // The track type picks the API: NAVER_MUSIC uses the track list endpoint, and
            // MUSICIAN_LEAGUE or any other type uses the league endpoint.
            requestManager.run(createTrackListRequest(new TrackListCallbackAdapter(this)));
        } else {
            requestManager.run(createLeagueRequest(new LeagueCallbackAdapter(this)));
        }

        // Wait until the request callback finishes or the task is cancelled.
        while (isRunning() && isCancelled() == false) {
            // wait(100) needs this object's monitor. Nothing in this code calls notify, so the
            // loop rechecks the flags about every 100 ms.
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException exp) {
                }
            }
        }

        Logger2.debug(logTag, "end of UrlListenNaverMusicTask state:" + status);
        return null;
    }

    private ServiceRequest createLeagueRequest(ResultListener<LegacyLeagueContentResponse> callback){
        LeagueContentParameter parameter= LeagueContentParameter.newInstance();
        // contentId is copied into the parameter when the request is built, whereas
        // TrackListRequest reads it only when sending.
        parameter.setContentIds(contentId);
        return new LeagueContentRequest(this, MusicApiType.MUSIC,LeagueApi.class,parameter,callback);

    }

    private ServiceRequest createTrackListRequest(ResultListener<TrackListResponse> callback){
        return new TrackListRequest(this,RestfulApiType.LISTEN,TrackListApi.class,callback);
    }

}
