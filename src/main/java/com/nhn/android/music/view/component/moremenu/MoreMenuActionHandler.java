/*
 * Turns a more-menu tap into navigation, sharing and click logging for a single item, held
 * alongside a weak reference to its activity. Each constructor stores either a Track or a
 * NewVideo. Both callbacks first resolve the activity and do nothing if it has been collected. A
 * track sends every menu id through performAction's switch, while a video handles only
 * ARTIST_DETAIL. Each step that succeeds then reports a fixed click code through the shared
 * NClickSender instance.
 */
package com.nhn.android.music.view.component.moremenu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.data.LikeActionable;
import com.nhn.android.music.like.data.LikeInfoCache;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.model.entry.NewVideo;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.Video;
import com.nhn.android.music.model.entry.Video.VideoType;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.sns.SnsMessageBuilder;
import com.nhn.android.music.sns.SnsMessageType;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MoreMenuCallback implementor
 *
 */
public class MoreMenuActionHandler implements MoreMenuCallback {
    /**
     * Held weakly so a pending handler does not keep a closed activity in memory; every callback
     * returns early once get() yields null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Each constructor sets only one of track and newVideo, and both callbacks test track first,
     * then newVideo, then video.
     */
    private Track track;
    private NewVideo newVideo;
    private Video video;

    public MoreMenuActionHandler(Activity activity, Track track) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.track = track;
    }

    public MoreMenuActionHandler(Activity activity, NewVideo newVideo) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.newVideo = newVideo;
    }

    /**
     * Each log method sends one fixed code; the caller picks the method that matches the action
     * just taken.
     */
    public void logAlbumClick() { NClickSender.getInstance().requestClick("uni.album"); }
    public void logArtistClick() { NClickSender.getInstance().requestClick("uni.artist"); }
    public void logMvClick() { NClickSender.getInstance().requestClick("uni.mv"); }
    public void logSaveClick() { NClickSender.getInstance().requestClick("uni.save"); }
    public void logShareClick() { NClickSender.getInstance().requestClick("uni.share"); }

    public void logScontpgClick() { NClickSender.getInstance().requestClick("mlg.scontpg"); }
    public void logTmoreClick() { NClickSender.getInstance().requestClick("ncl.tmore"); }
    public void logVmoreClick() { NClickSender.getInstance().requestClick("ncl.vmore"); }

    @Override
    public void onShareRequested() {
        Activity activity = activityRef.get();
        if (activity == null) return;

        // A track shares through AlbumArtistNavigator and is logged here, whereas the video
        // branches are logged inside shareVideo, so each share is counted once.
        if (track != null) {
            AlbumArtistNavigator.shareTrack(activity, track);
            logShareClick();
        } else if (newVideo != null) {
            // The type decides the message kind later: MUSICIAN_LEAGUE gives a musician-league
            // video message, and any other type gives a plain video message.
            Video.VideoType videoType = newVideo.getVideoType();
            shareVideo(activity, newVideo, videoType);
        } else if (video != null) {
            shareVideo(activity, video, video.getType());
        }
    }

    @Override
    public void onMenuItemSelected(MoreMenuId menuId) {
        Activity activity = activityRef.get();
        if (activity == null) return;

        // Without a track only ARTIST_DETAIL reacts; every other id is ignored for videos.
        if (track != null) {
            performAction(activity, menuId);
        } else {
            switch (menuId) {
            case ARTIST_DETAIL:
                if (newVideo != null) {
                    // A musician-league video opens one musician screen from its single artist id,
                    // typed as ARTIST, instead of an artist list.
                    if (newVideo.isMusicianLeague()) {
                        ScreenNavigator.openMusician(activity, newVideo.getArtistId(), MusicianType.ARTIST);
                    } else {
                        List<Artist> artists = new ArrayList<Artist>();
                        List<NewArtist> videoArtists = newVideo.getArtists();
                        // With no artist list on the video, the artists come from the track of the
                        // video cast as RealVideo; otherwise each NewArtist is rebuilt as an
                        // Artist that carries only its name and id.
                        if (videoArtists == null) {
                            AlbumArtistNavigator.openArtists(activity, ((RealVideo) newVideo).getTrack().getArtists());
                        } else {
                            for (NewArtist artist : videoArtists) {
                                artists.add(new ArtistBuilder().setArtistName(artist.getArtistName()).setArtistId(artist.getArtistId()).build());
                            }
                            AlbumArtistNavigator.openArtists(activity, artists);
                        }
                    }
                } else if (video != null) {
                    // Of the video paths, only this branch logs an artist click.
                    AlbumArtistNavigator.openArtists(activity, video.artists);
                    logArtistClick();
                }
                break;
            }
        }
    }

    /**
     * Each handled case navigates and then logs, except SAVE, which logs first; ids with no case
     * here, such as DELETE_TRACK_LIST or REPORT_TRACK, do nothing.
     */
    private void performAction(Activity activity, MoreMenuId menuId) {
        switch (menuId) {
        case ALBUM_DETAIL:
            AlbumArtistNavigator.openAlbum(activity, track);
            logAlbumClick();
            break;
        case ARTIST_DETAIL:
            AlbumArtistNavigator.openArtist(activity, track);
            logArtistClick();
            break;
        case ATTACH_TAG:
            AlbumArtistNavigator.attachTag(activity, track);
            attachTagDone();
            break;
        case DETAIL_INFO:
        case VIDEO_DETAIL:
        case TRACK_DETAIL:
            // The three detail ids act only for a legacy musician-league track, which is what
            // makes the cast to MusicianLeagueTrack hold. The musician image URL opens in a web
            // view, and the cached like entry keyed by MusicianLeague and the track's like id is
            // removed.
            if (track.isLegacyMusicianLeague()) {
                Intent intent = new Intent(activity, WebViewLoaderActivity.class);
                intent.putExtras(WebViewLoaderActivity.createExtras(((MusicianLeagueTrack) track).getMusicianImageUrl()));
                activity.startActivity(intent);
                LikeInfoCache.getInstance().remove(LikeKeys.makeKey(LikeActionType.MusicianLeague, track.getLikeId()));

                // The click code follows the id: TRACK_DETAIL gives ncl.tmore, VIDEO_DETAIL gives
                // ncl.vmore, and DETAIL_INFO gives mlg.scontpg.
                if (menuId == MoreMenuId.TRACK_DETAIL) {
                    logTmoreClick();
                } else if (menuId == MoreMenuId.VIDEO_DETAIL) {
                    logVmoreClick();
                } else {
                    logScontpgClick();
                }
            }
            break;
        case SAVE:
            logSaveClick();
            AlbumArtistNavigator.saveTrack(activity, track);
            break;
        case MY_LIST_ADD:
            // A one-element list is joined into the id string, with 1 as the helper's first
            // argument; request code 9993 identifies the result when the activity's
            // onActivityResult receives the chosen album.
            Intent addIntent = MyAlbumIntentHelper.createIntent(1, TrackUtils.joinTrackIds(Collections.singletonList(track)));
            addIntent.setComponent(new ComponentName(activity, MyAlbumChoiceListActivity.class));
            activity.startActivityForResult(addIntent, 9993);
            break;
        case MUSIC_VIDEO:
            AlbumArtistNavigator.openMusicVideo(activity, track);
            logMvClick();
            break;
        case TRACK_INFO:
            AlbumArtistNavigator.openTrackInfo(activity, track);
            logTmoreClick();
            break;
        }
    }

    /**
     * An empty hook that runs right after a tag is attached; being public and non-final, it can be
     * overridden.
     */
    public void attachTagDone() {
    }

    /**
     * Logs the share, picks the message kind from the video type, then shows the share dialog
     * built from the object; both branches build the same way, and a LikeActionable that is
     * neither NewVideo nor Video shows nothing.
     */
    private void shareVideo(Activity activity, LikeActionable vid, VideoType videoType) {
        logShareClick();

        SnsMessageType msgType;
        if (videoType == VideoType.MUSICIAN_LEAGUE) {
            msgType = SnsMessageType.MUSICIAN_LEAGUE_VIDEO;
        } else {
            msgType = SnsMessageType.VIDEO;
        }

        if (vid instanceof NewVideo) {
            ShareDialog.show(activity, SnsMessageBuilder.create(msgType).fromObject(vid));
        } else if (vid instanceof Video) {
            ShareDialog.show(activity, SnsMessageBuilder.create(msgType).fromObject(vid));
        }
    }
}
