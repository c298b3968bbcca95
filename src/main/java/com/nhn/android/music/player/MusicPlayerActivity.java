package com.nhn.android.music.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.nhn.android.music.view.activities.ParentsActivity;

/**
 * The full screen music player: hosts MusicPlayerFragment, or its landscape form when the screen
 * is in landscape.
 */
public class MusicPlayerActivity extends ParentsActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MusicPlayerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore the fragment manager has brought the player fragment back itself.
        if (savedInstanceState == null) {
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, landscape ? new MusicPlayerLandscapeFragment() : new MusicPlayerFragment())
                    .commit();
        }
    }
}
