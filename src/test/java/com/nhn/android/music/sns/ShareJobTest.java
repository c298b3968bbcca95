/*
 * Opens an album by id, taps its share icon and reads the dialog's grid labels, comparing them in
 * order with the string ids of eight share types. It drains earlier started intents so the next
 * one polled belongs to the tapped target. The decoded extras must then hold the tweet intent path
 * and the local server's short-link path. With the shadow network set to none, the Facebook target
 * must start the post activity, which shows the not-connected dialog and finishes on confirm.
 * Last, a league content converted to a track is shared, and its extras must carry the league info
 * page with its id.
 */
package com.nhn.android.music.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.league.MusicianLeagueTrackConverter;
import com.nhn.android.music.model.entry.MusicianLeagueContent;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** Sharing an album from its title bar: the dialog lists its targets, and a target gets the album's short URL; offline, the share screen says so and leaves. A league track shares its own page. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void shareListsItsTargetsAndSharesTheShortUrl() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        Bundle args = new Bundle();
        args.putInt("KEY_ALBUM_ID_EXTRA", 201);
        main.showFragmentWithArgs(AlbumEndFragment.class, args);
        // Three settle passes let the album load before its title bar icon is clicked.
        AppHarness.settle(3);
        main.getCurrentFragment().getView().findViewById(R.id.titlebar_icon_share).performClick();

        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        ViewGroup grid = dialog.findViewById(R.id.share_grid_layout);
        List<String> targets = new ArrayList<>();
        // Labels are read in grid order, so the comparison below checks order as well as
        // membership.
        for (int i = 0; i < grid.getChildCount(); i++) {
            targets.add(((TextView) grid.getChildAt(i).findViewById(R.id.share_sns_name)).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        for (SnsType type : new SnsType[] { SnsType.BLOG, SnsType.CAFE, SnsType.KAKAOTALK, SnsType.BAND, SnsType.TWITTER,
                SnsType.FACEBOOK, SnsType.LINE, SnsType.PHOLAR }) {
            expected.add(main.getString(type.getStringId()));
        }
        assertEquals(expected, targets);

        // Empty body: each call pops one started intent until none remain, so the peek below sees
        // only intents from the share tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started before the share
        }
        // The grid child is found by its label's index in targets, which relies on the order
        // matched above.
        grid.getChildAt(targets.indexOf(main.getString(SnsType.TWITTER.getStringId()))).performClick();
        assertTrue(AppHarness.await(() -> shadowOf(main).peekNextStartedActivity() != null, 10));
        Intent tweet = shadowOf(main).getNextStartedActivity();
        // The extras bundle is turned into text and URL-decoded, so the check matches whether or
        // not the link sits encoded inside another URL.
        String page = URLDecoder.decode(String.valueOf(tweet.getExtras()), "UTF-8");
        assertTrue(page, page.contains("twitter.com/intent/tweet") && page.contains("127.0.0.1:8080/s/"));

        // Offline, Facebook's share screen says so in a dialog and leaves when it is confirmed.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        grid.getChildAt(targets.indexOf(main.getString(SnsType.FACEBOOK.getStringId()))).performClick();
        assertTrue(AppHarness.await(() -> shadowOf(main).peekNextStartedActivity() != null, 10));
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(SnsPostActivity.class.getName(), facebook.getComponent().getClassName());
        SnsPostActivity post = Robolectric.buildActivity(SnsPostActivity.class, facebook).setup().get();
        // The offline dialog is shown during setup, so it is the latest dialog right after the
        // activity is built.
        MaterialDialog offline = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.network_not_connect), offline.getContentView().getText().toString());
        offline.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(post.isFinishing());

        // A league track shares its own page, not its musician's picture.
        MusicianLeagueContent content = new MusicianLeagueContent();
        // Sets the id, titles and musician image; the check below looks only for the league page
        // with this id.
        content.id = 501;
        content.title = "Garage Morning";
        content.musicianName = "Sora Kim";
        content.musicianImageUrl = "http://127.0.0.1:8080/image/musician/701.png";
        AlbumArtistNavigator.shareTrack(main, MusicianLeagueTrackConverter.convertToTrack(content));
        ViewGroup leagueGrid = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_layout);
        // The league dialog is taken to list targets in the same order, so the earlier index picks
        // the same target.
        leagueGrid.getChildAt(targets.indexOf(main.getString(SnsType.FACEBOOK.getStringId()))).performClick();
        assertTrue(AppHarness.await(() -> shadowOf(main).peekNextStartedActivity() != null, 10));
        String leaguePage = URLDecoder.decode(String.valueOf(shadowOf(main).getNextStartedActivity().getExtras()), "UTF-8");
        // The page link carries the content id 501 as its trackId.
        assertTrue(leaguePage, leaguePage.contains("http://127.0.0.1:8080/url_league_info_description?trackId=501"));
    }
}
