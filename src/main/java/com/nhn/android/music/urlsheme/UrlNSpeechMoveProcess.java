/*
 * Resolves a voice "move" URL into either opening a screen or starting playback. isValidParam
 * parses the to, command and query parameters into fields; doProcess then switches on the target.
 * With command=play it loads a chart or replaces the playlist directly; otherwise it picks a
 * screen. Some targets are reached by building an internal scheme URL in generalUrl and handing it
 * to UrlSchemeHandler at the end, others by starting an activity directly. The parsed fields are
 * instance state, so isValidParam must run before the switch.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.chart.ChartLoader;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.DownloadTrack.Align;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.MyPopularTrackListFragment;
import com.nhn.android.music.mymusic.PopularTrackManager;
import com.nhn.android.music.mymusic.RecentTrackManager;
import com.nhn.android.music.mymusic.RecentlyPlayTrackListFragment;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicHolderFragment;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.mymusic.myalbum.MyAlbumListFragment;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.intent.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * ?to={moveTo}&command=play&query={query}
 * moveTo : top100Domestic, top100Oversea, myTop30, myDownload, myList, recentListen, recentAlbumDomestic, recentAlbumOversea
 * </pre>
 */
public class UrlNSpeechMoveProcess extends UrlSchemeBaseProcess {
    private static final String TAG = "UrlNSpeechMoveProcess";

    private Context context;
    private Uri uri;
    /**
     * Set by isValidParam from the to parameter; null until a value matches.
     */
    private TargetType targetType;
    private String query;
    /**
     * True only when command is exactly "play"; any other or absent command leaves it false, so
     * the target's screen is opened instead.
     */
    private boolean isPlayCommand = false;
    private int albumId;
    private String albumName;

    public UrlNSpeechMoveProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug(TAG, ">> doProcess()");

        // Left empty by the branches that play or start an activity themselves; only a non-empty
        // value is dispatched after the switch.
        String generalUrl = "";
        if (!isValidParam(uri)) {
            Logger2.error(TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        // A "to" value matching no TargetType fails validation above, so targetType is set here.
        switch (targetType) {
            case DOMESTIC:
                if (isPlayCommand) {
                    // Playing a chart is handed to ChartLoader, and no screen URL is dispatched in
                    // this branch.
                    ChartLoader.loadDomesticChart();
                } else {
                    generalUrl = "comnhncorpnavermusic://top100?domain=domestic";
                }
                break;
            case OVERSEA:
                if (isPlayCommand) {
                    ChartLoader.loadOverseaChart();
                } else {
                    generalUrl = "comnhncorpnavermusic://top100?domain=oversea";
                }
                break;
            case MY_TOP30:
                if (isPlayCommand) {
                    List<Track> tracks = PopularTrackManager.getPopularTrackList(context);
                    // A null or empty list only produces a toast; otherwise playback starts at
                    // index 0 of the list.
                    if (tracks != null && tracks.size() > 0) {
                        PlayListManager.listenPlayList(PlayListSource.create("GROUP_UNSPECIFIED", null), tracks, 0, null, null);
                    } else {
                        ToastUtils.showResToast(R.string.voice_search_no_popular_list);
                    }
                } else {
                    startMyPopularTrackListActivity();
                }
                break;
            case MY_DOWNLOAD:
                if (isPlayCommand) {
                    // Downloaded entries are fetched with Align.ADD and unwrapped to Track objects
                    // in that order before becoming the playlist.
                    ArrayList<DownloadTrack> list = DownloadedTrackList.getInstance().getTrackList(Align.ADD);
                    if (list != null && !list.isEmpty()) {
                        ArrayList<Track> tracks = new ArrayList<Track>();
                        for (DownloadTrack track : list) {
                            tracks.add(track.getTrack());
                        }
                        PlayListManager.listenPlayList(PlayListSource.create("GROUP_SAVED_MUSIC", "\ub2e4\uc6b4\ub85c\ub4dc\ud55c \uc74c\uc545"), tracks, 0, null, null);
                    } else {
                        ToastUtils.showResToast(R.string.voice_search_no_download_list);
                    }
                } else {
                    startDownloadedMusicActivity();
                }
                break;
            case RECENT_LISTEN:
                if (isPlayCommand) {
                    List<Track> tracks = RecentTrackManager.getRecentTrackList(context);
                    if (tracks != null && !tracks.isEmpty()) {
                        PlayListManager.listenPlayList(PlayListSource.create("GROUP_RECENTLY_PLAY", "\ucd5c\uadfc \uc7ac\uc0dd\ud55c \uc74c\uc545"), tracks, 0, null, null);
                    } else {
                        ToastUtils.showResToast(R.string.voice_search_no_recent_list);
                    }
                } else {
                    startRecentlyPlayActivity();
                }
                break;
            case MY_LIST:
                // With a non-empty query the album list screen is started, and with play a
                // listenMyList URL is also dispatched after it. For example,
                // to=myList&command=play&query=x does both. With no query only the myAlbum URL is
                // dispatched.
                if (!TextUtils.isEmpty(query)) {
                    if (isPlayCommand) {
                        generalUrl = "comnhncorpnavermusic://listenMyList?myAlbumId=" + albumId + "&myAlbumName=" + albumName;
                    }
                    startMyAlbumListActivity();
                } else {
                    generalUrl = "comnhncorpnavermusic://myAlbum";
                }
                break;
            // Both recent-album targets ignore the play command and always dispatch a newAlbum URL
            // for their domain.
            case RECNET_ALBUM_DOMESTIC:
                generalUrl = "comnhncorpnavermusic://newAlbum?domain=domestic";
                break;
            case RECENT_ALBUM_OVERSEA:
                generalUrl = "comnhncorpnavermusic://newAlbum?domain=oversea";
                break;
        }

        // For example, to=top100Domestic without command=play reaches here with the domestic
        // top100 URL. The local uri declared inside shadows the field.
        if (!TextUtils.isEmpty(generalUrl)) {
            Uri uri = Uri.parse(generalUrl);
            UrlSchemeHandler.executeUriScheme(context, uri, null);
        }
    }

    private void startMyPopularTrackListActivity() {
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                MyPopularTrackListFragment.class, pageStackMaintain);
        context.startActivity(intent);
    }

    private void startRecentlyPlayActivity() {
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                RecentlyPlayTrackListFragment.class, pageStackMaintain);

        context.startActivity(intent);
    }

    private void startDownloadedMusicActivity() {
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                DownloadedMusicHolderFragment.class, pageStackMaintain);

        context.startActivity(intent);
    }

    private void startMyAlbumListActivity() {
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                MyAlbumListFragment.class,
                MyAlbumIntentHelper.createBundle(albumId, albumName),
                pageStackMaintain);

        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) throws Exception {
        Logger2.debug(TAG, ">> isValidParam()");

        String uriString = uri.toString();
        // A URI without '?' has no query string and fails at once.
        if (uriString.indexOf("?") < 0) {
            Logger2.error(TAG, "parameter error!!!!");
            return false;
        }

        String to = uri.getQueryParameter("to");
        Logger2.debug(TAG, "to=" + to);
        if (TextUtils.isEmpty(to)) {
            return false;
        }

        // Exact match on the TargetType strings; an unknown to value leaves targetType null, and
        // validation fails.
        for (TargetType type : TargetType.values()) {
            if (type.getType().equals(to)) {
                targetType = type;
                break;
            }
        }
        if (targetType == null) {
            return false;
        }

        String command = uri.getQueryParameter("command");
        Logger2.debug(TAG, "command=" + command);
        // TextUtils.equals accepts null, so a missing command parameter simply means not play.
        if (TextUtils.equals(command, "play")) {
            isPlayCommand = true;
        }

        // Null when the parameter is absent; only the MY_LIST branch reads it.
        query = uri.getQueryParameter("query");
        Logger2.debug(TAG, "query=" + query);
        return true;
    }

    /**
     * The accepted to values are the camel-case strings, not the constant names, so a URL must use
     * for example "myTop30" rather than MY_TOP30.
     */
    enum TargetType {
        DOMESTIC("top100Domestic"),
        OVERSEA("top100Oversea"),
        MY_TOP30("myTop30"),
        MY_DOWNLOAD("myDownload"),
        MY_LIST("myList"),
        RECENT_LISTEN("recentListen"),
        RECNET_ALBUM_DOMESTIC("recentAlbumDomestic"),
        RECENT_ALBUM_OVERSEA("recentAlbumOversea");

        public String name;

        TargetType(String name) {
            this.name = name;
        }

        public String getType() {
            return name;
        }
    }
}
