/*
 * The full-screen player activity: it puts the portrait or landscape player fragment in its
 * content area and carries out the navigation the fragment asks for through PlayerView. The Back
 * key goes first to the fragment shown, through BackKeyDispatcher. The album and artist screens
 * open as new activities whose intents IntentHelper builds from the app context. The play list
 * opens whichever activity PlayListActivityResolver names.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.PlayerView;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musician.fragment.MusicianFragmentArgs;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.playlist.PlayListActivityResolver;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.listener.BackKeyDispatcher;

/**
 * The full screen music player: hosts MusicPlayerFragment, or its landscape form when the screen
 * is in landscape, and is the PlayerView the fragment calls: setLoading(true) (the title's back
 * button, the album panel's swipe) closes the player, refresh() (the title's play list button)
 * opens the play list, showTab(albumId) and showTrack(track) open the album and the track's
 * artist in the main screen.
 */
public class MusicPlayerActivity extends ParentsActivity implements PlayerView {

    public static Intent createIntent(Context context) {
        return new Intent(context, MusicPlayerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Also after a restore (a turn of the device): the restored fragment gives way to the form
        // of the present orientation.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The transaction is not added to the back stack, so Back cannot undo this replace.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, landscape ? new MusicPlayerLandscapeFragment() : new MusicPlayerFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment took Back and the activity stays as it is; otherwise
        // the parent class handles it.
        if (BackKeyDispatcher.dispatchBackKey(getSupportFragmentManager().findFragmentById(android.R.id.content))) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setLoading(boolean loading) {
        // Only true closes the player; setLoading(false) is ignored.
        if (loading) {
            finish();
        }
    }

    @Override
    public void refresh() {
        startActivity(new Intent(this, PlayListActivityResolver.getPlayListActivity()));
    }

    @Override
    public void showTab(int albumId) {
        // The album screen gets a fragment tag built from the album id and takes that id again as
        // its arguments.
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), AlbumEndFragment.class, true,
                AlbumEndFragment.getFragmentTag(albumId));
        intent.putExtras(AlbumEndFragment.createArguments(albumId));
        startActivity(intent);
    }

    @Override
    public void showTrack(Track track) {
        // A track whose artist list is null or empty opens nothing.
        if (track.getArtists() == null || track.getArtists().isEmpty()) {
            return;
        }
        // Only the first artist opens, as an ARTIST musician home.
        int artistId = track.getArtists().get(0).getId();
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MusicianHomeHolderFragment.class, true,
                MusicianHomeHolderFragment.buildFragmentTag(artistId));
        intent.putExtras(MusicianFragmentArgs.createArguments(artistId, MusicianType.ARTIST));
        startActivity(intent);
    }

    /**
     * Left empty: a change of selection has no effect here.
     */
    @Override
    public void onSelectionChanged(int position, boolean selectionCountEmpty) {
    }
}
