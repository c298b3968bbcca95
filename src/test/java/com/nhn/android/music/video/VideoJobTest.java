/*
 * Starts the app and the playback service, opens the video holder and polls the popular page until
 * its two titles load and its thumbnail has a real image. After draining earlier started intents,
 * it taps a row and confirms the streaming dialog. The player intent must carry the stream URL
 * built from the local server base, and the player's VideoView must receive that same URL. An
 * unknown id must then give a failure toast and start nothing. Last, rebuilt video metadata must
 * keep its playable type.
 */
package com.nhn.android.music.video;

import static com.nhn.android.music.ScreenViews.page;
import static com.nhn.android.music.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.ScreenViews;
import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.model.entry.VideoMetadataBuilder;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.view.activities.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The video chart lists the catalogue's domestic videos; one tapped asks its stream URL and the
 * player opens playing it. A video the server does not know opens no player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    @Test
    public void aChartVideoOpensThePlayerOnTheUrlItAsked() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        ScreenViews.runPlaybackService();
        main.showFragment(VideoHolderFragment.class);
        Fragment videos = main.getCurrentFragment();
        // Rows load asynchronously; the count is polled first so the exact list below is not read
        // mid-load.
        assertTrue(AppHarness.await(() -> texts(page(videos, PopularVideoListFragment.class), R.id.album_title).size() == 2, 15));
        assertEquals(Arrays.asList("Harbor Lights (video)", "Paper Moon (live)"), texts(page(videos, PopularVideoListFragment.class), R.id.album_title));
        ImageView thumbnail = page(videos, PopularVideoListFragment.class).findViewById(R.id.thumbnail_image);
        assertTrue(AppHarness.await(() -> thumbnail.getDrawable().getIntrinsicWidth() > 0, 10)); // the video's image, not the placeholder
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts (the intro) are not this job's
        }

        // The row is found by its title text.
        ScreenViews.row(page(videos, PopularVideoListFragment.class), "Paper Moon (live)").performClick();
        ScreenViews.confirmDialog(); // on mobile data the app asks before streaming
        assertTrue(AppHarness.await(() -> shadowOf(main).peekNextStartedActivity() != null, 15));
        Intent player = shadowOf(main).getNextStartedActivity();
        // The expected URL is the running servers' base URL plus the video's stream path.
        String url = AppHarness.startServers().getBaseUrl() + "/stream/video/402.wav";
        assertEquals(url, player.getStringExtra("KEY_VIDEO_PLAY_URL"));
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
        // The player must hand the same URL to its VideoView unchanged.
        assertEquals(url, shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoPath());

        // Cleared so a toast from earlier steps cannot satisfy the poll below.
        ShadowToast.reset();
        // An id the server does not know.
        MusicVideoPlayerHelper.playVideoById(main, 999999);
        assertTrue(AppHarness.await(() -> ShadowToast.getLatestToast() != null, 10));
        assertEquals(main.getString(R.string.failto_show_musicvideo),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // The failed lookup must start no activity, player or otherwise.
        assertNull(shadowOf(main).getNextStartedActivity());

        VideoMetadata played = new VideoMetadataBuilder().setPlayableType(PlayableType.NAVER_MUSIC_VIDEO).setId(402).build();
        assertEquals(PlayableType.NAVER_MUSIC_VIDEO, played.buildUpon().build().getType()); // rebuilt, it keeps its type
    }
}
