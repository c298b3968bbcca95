/*
 * Full-screen host for AttachTagFragment, shown over a translucent tinted container. It reads the
 * Track parcelable from the "KEY_TAGGING_TRACK" intent extra and passes it on as fragment
 * arguments. It turns off window transitions when it opens and when it closes.
 */
package com.nhn.android.music.tag.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.player.AttachTagScreenFragment;
import com.nhn.android.music.view.activities.ParentsActivity;

public class AttachTagActivity extends ParentsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_attach_tag_layout);

        View containerView = findViewById(R.id.tag_attach_tag_containner);
        containerView.setBackgroundResource(R.color.c_b2000000);

        Track track = (Track)getIntent().getParcelableExtra("KEY_TAGGING_TRACK");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        AttachTagFragment attachTagFragment = new AttachTagFragment();
        // The arguments bundle comes from AttachTagScreenFragment.newArguments, so the fragment
        // receives the track under that helper's keys.
        attachTagFragment.setArguments(AttachTagScreenFragment.newArguments(track));

        // replace, not add: onCreate does not check savedInstanceState, so on recreation this
        // swaps out any restored fragment and leaves one in the container.
        transaction.replace(R.id.tag_attach_tag_containner, attachTagFragment, null);
        transaction.commit();

        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish() so that the closing transition is also suppressed.
        overridePendingTransition(0, 0);
    }

    @Override
    protected boolean isLandscapeAllowed() {
        // Returns the landscape preference.
        return PreferenceHelper.getInstance().isAllowLandscape();
    }
}
