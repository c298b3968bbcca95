package com.nhn.android.music.playback.mediacasting;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v7.media.MediaRouter;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.player.MusicPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Casting up to choosing a renderer: the casting library starts (its service description and logo
 * are there), a renderer it announces becomes a route the player's cast button offers, and the route
 * picked is selected; before any renderer the button finds none; stopping the cast returns to the
 * phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackHarness.WavMediaPlayer.class)
public class CastJobTest {

    @Test
    public void castButtonOffersTheAnnouncedRendererAndSelectsIt() throws Exception {
        ActivityController<MainHolderActivity> app = PlaybackHarness.startApp();
        Application context = RuntimeEnvironment.getApplication();
        PlaybackHarness.listen(app, "301");
        assertTrue(playing("301"));
        // The casting library went through its start (it reads its service descriptions then).
        assertTrue(ShadowLog.getLogsForTag(MediaCastingDefine.LOG_TAG).stream().anyMatch(log -> log.msg.contains("Initialize __ end")));
        assertTrue(new File(context.getFilesDir(), "logo/logo.jpg").length() > 0);

        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, MusicPlayerActivity.createIntent(app.get())).setup().get();
        player.findViewById(R.id.cast_button).performClick();
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No devices found", shadowOf(none).getMessage().toString());
        none.dismiss();

        // The casting library reports a renderer the way MediaCastController passes it on.
        ArrayList<MediaCastProvider.Device> found = new ArrayList<>(Collections.singletonList(
                new MediaCastDeviceBuilder().withId("uuid:renderer-1").withName("Living room TV").withAddress("TV").build()));
        context.sendBroadcast(MediaCastProviderService.createDevicesUpdatedIntent(found));
        await(() -> false, 1);
        player.findViewById(R.id.cast_button).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, chooser.getListView().getCount());
        assertEquals("Living room TV", chooser.getListView().getAdapter().getItem(0).toString());
        shadowOf(chooser).clickOnItem(0);
        MediaRouter.RouteInfo selected = MediaRouter.getInstance(context).getSelectedRoute();
        assertEquals("uuid:renderer-1", selected.getId());
        assertEquals("Living room TV", selected.getName());

        // Stopping the cast: the button offers it while the renderer is selected; the phone's own
        // route and player come back.
        player.findViewById(R.id.cast_button).performClick();
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Living room TV", shadowOf(stop).getTitle().toString());
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> MediaRouter.getInstance(context).getSelectedRoute().isDefault(), 5));
        assertEquals(1, PlaybackService.getInstance().getPlayerType());
    }
}
