/*
 * Static entry points that turn a track, or a tag's content, into the next screen or dialog. Each
 * checks its inputs and returns quietly on null or unsuitable tracks, then hands off to
 * ScreenNavigator, a dialog, a download helper or a WebViewLoaderActivity intent. No state is kept
 * between calls. Musician league tracks are routed apart: legacy league tracks use their musician
 * id and their own description and share types, while newer ones use the artist id.
 */
package com.nhn.android.music.view.component.moremenu;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.api.type.WebViewApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.MusicianHomeTabType;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.sns.SnsMessageBuilder;
import com.nhn.android.music.sns.SnsMessageType;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.ui.AttachTagActivity;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.activities.ArtistChoiceDialog;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

import java.util.Collections;
import java.util.List;

/**
 * Opens the screens that belong to a track: its album, its artists, its music video, its info
 * page, tagging, saving and sharing. Local and N drive tracks have no album or artist screen.
 */
public final class AlbumArtistNavigator {

    private AlbumArtistNavigator() {
    }

    /**
     * A tap on a track's info opens its album; a league track has none and opens its musician's
     * league tab, as the play list does.
     */
    public static void navigate(Activity activity, Track track) {
        // A null activity or track falls through to openAlbum, which then returns without action.
        if (activity != null && track != null && track.isMusicianLeagueTrack()) {
            // Legacy league tracks are cast to MusicianLeagueTrack to read the musician id. Others
            // open their artist as ARTIST type, and both land on the LEAGUE tab.
            if (track.isLegacyMusicianLeague()) {
                ScreenNavigator.openMusicianWithTab(activity, ((MusicianLeagueTrack) track).getMusicianId(),
                        MusicianType.MUSICIAN_LEAGUER, MusicianHomeTabType.LEAGUE);
            } else {
                ScreenNavigator.openMusicianWithTab(activity, track.getArtistId(), MusicianType.ARTIST,
                        MusicianHomeTabType.LEAGUE);
            }
            return;
        }
        openAlbum(activity, track);
    }

    public static void openAlbum(Activity activity, Track track) {
        if (activity == null || track == null || TrackUtils.isLocalOrNdrive(track)) {
            return;
        }
        ScreenNavigator.openAlbum(activity, track.getAlbumId());
    }

    public static void openArtist(Activity activity, Track track) {
        if (activity == null || track == null || TrackUtils.isLocalOrNdrive(track)) {
            return;
        }
        openArtists(activity, track.getArtists());
    }

    /**
     * One artist opens directly; with several the user picks one first.
     */
    public static void openArtists(final Activity activity, List<Artist> artists) {
        // A null or empty list returns without showing anything.
        if (activity == null || artists == null || artists.isEmpty()) {
            return;
        }
        if (artists.size() == 1) {
            ScreenNavigator.openArtist(activity, artists.get(0).getId());
            return;
        }
        // The dialog's callback gives back the chosen artist id, which is opened the same way as
        // in the single-artist case.
        new ArtistChoiceDialog(activity, artists, artistId -> ScreenNavigator.openArtist(activity, artistId)).show();
    }

    /**
     * Tagging needs a logged-in user.
     */
    public static void attachTag(final Activity activity, final Track track) {
        if (activity == null || track == null) {
            return;
        }
        // The intent is built only inside the callback, so nothing starts if the callback is not
        // run. The track travels under the KEY_TAGGING_TRACK extra.
        LogInHelper.getInstance().runIfLoggedIn(activity, () -> {
            Intent intent = new Intent(activity, AttachTagActivity.class);
            intent.putExtra("KEY_TAGGING_TRACK", track);
            activity.startActivity(intent);
        });
    }

    public static void saveTrack(Activity activity, Track track) {
        if (activity == null || track == null) {
            return;
        }
        // The one track is wrapped in a list because distributeTracks takes a list; singletonList
        // is immutable.
        DownloadHelper.distributeTracks(activity, Collections.singletonList(track));
    }

    public static void openMusicVideo(Activity activity, Track track) {
        // Tracks without a video return before the player helper is called.
        if (activity == null || track == null || !track.hasVideo()) {
            return;
        }
        MusicVideoPlayerHelper.playTrackMusicVideo(activity, track);
    }

    /**
     * The track's description page; musician league tracks have their own.
     */
    public static void openTrackInfo(Activity activity, Track track) {
        if (activity == null || track == null || TrackUtils.isLocalOrNdrive(track)) {
            return;
        }
        // Legacy league tracks read the league description URL template. The chosen template gets
        // the track id through String.format.
        UrlApiType type = track.isLegacyMusicianLeague() ? UrlApiType.LEAGUE_TRACK_DESCRIPTION
                : UrlApiType.TRACK_DESCRIPTION;
        String url = String.format(ServerApiHelper.getInstance().getUrlString(type), track.getId());
        Intent intent = new Intent(activity, WebViewLoaderActivity.class);
        intent.putExtras(WebViewLoaderActivity.createExtras(url));
        activity.startActivity(intent);
    }

    public static void shareTrack(Activity activity, Track track) {
        if (activity == null || track == null) {
            return;
        }
        // The message type picks how the share content is built from the track; legacy league
        // tracks get the league audio type.
        SnsMessageType messageType = track.isLegacyMusicianLeague() ? SnsMessageType.MUSICIAN_LEAGUE_AUDIO
                : SnsMessageType.PLAYER;
        ShareDialog.show(activity, SnsMessageBuilder.create(messageType).fromObject(track));
    }

    /**
     * The more menu of a track, as a long press on a track row shows it.
     */
    public static void showMoreMenu(Activity activity, Track track) {
        if (track == null || !ActivityUtils.isFragmentHost(activity)) {
            return;
        }
        // The header shows the track's thumbnail, title and artist names. Menu entries come from
        // MoreMenuItems, and each tap goes to a MoreMenuActionHandler bound to this activity and
        // track.
        new MoreMenuDialogBuilder(activity)
                .setTarget(track)
                .setImageUrl(track.getThumbnailImageUrl())
                .setTitle(track.getTrackTitle())
                .setSubtitle(track.getArtistsName())
                .setMenuList(MoreMenuItems.getTrackMenus(track))
                .setListener(new MoreMenuActionHandler(activity, track))
                .build().show();
    }

    /**
     * The report page for one track of a tag: the tag's report page, narrowed to the content.
     */
    public static void showTagContentMenu(Activity activity, String tagId, TagContent content) {
        if (content == null || !ActivityUtils.isFragmentHost(activity)) {
            return;
        }
        // tagId and contentId are appended as parameters to the report URL, and the built string
        // is handed to WebViewLoaderActivity.
        ApiUrlBuilder builder = ServerApiHelper.getInstance().getUrl(WebViewApiType.REPORT_MALICIOUS_TAG);
        builder.appendParam("tagId", tagId);
        builder.appendParam("contentId", content.getContentId());
        activity.startActivity(new Intent(activity, WebViewLoaderActivity.class)
                .putExtras(WebViewLoaderActivity.createExtras(builder.toString(), true)));
    }
}
