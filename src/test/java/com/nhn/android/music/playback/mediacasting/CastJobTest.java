package com.nhn.android.music.playback.mediacasting;

import static com.nhn.android.music.playback.PlaybackHarness.await;
import static com.nhn.android.music.playback.PlaybackHarness.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v7.media.MediaRouter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackHarness;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.view.component.MediaControllerSeekBarBackgroundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Casting up to choosing a renderer: the casting library starts (its service description and logo
 * are there), a renderer it announces becomes a route the player's cast button offers, and the route
 * picked is selected; before any renderer the button finds none. The cast controller shows and
 * changes the volume in effect; stopping the cast returns to the phone.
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

        // The cast controller: a drag up enters volume mode with the indicator at the volume in
        // effect (5 of 15, then moved by the drag, which sets the volume), and its volume buttons
        // change that volume.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MediaRouteControllerActivity controller = Robolectric.buildActivity(MediaRouteControllerActivity.class).setup().get();
        await(() -> false, 1);
        Rect frame = new Rect();
        controller.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int drag = controller.touchSlop + 8;
        long now = SystemClock.uptimeMillis();
        controller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 600 - drag, 0));
        MediaControllerSeekBarBackgroundView indicator = controller.findViewById(R.id.volume_bg);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals((int) (5 / 15f * frame.height()) + 2 * drag, indicator.getProgress());
        controller.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600 - drag, 0));
        int dragged = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        controller.findViewById(R.id.btn_volume_up).performClick();
        assertEquals(dragged + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.findViewById(R.id.btn_volume_down).performClick();
        assertEquals(dragged, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The play mode picked in the controller's options is still the one in effect after a
        // start (the settings loaded afresh, as in a new process).
        controller.findViewById(R.id.btn_option).performClick();
        controller.findViewById(R.id.playmode_photo).performClick();
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", ReflectionHelpers.callConstructor(PreferenceHelper.class));
        assertEquals(GoogleCastReceiverPlayMode.PHOTO, GoogleCastReceiverPlayMode.find(PreferenceHelper.getInstance().getCastReceiverPlayMode()));
        // Opened again, the options show the chosen mode apart from the others.
        controller.findViewById(R.id.btn_option).performClick();
        assertNotEquals(((TextView) controller.findViewById(R.id.playmode_normal)).getCurrentTextColor(), ((TextView) controller.findViewById(R.id.playmode_photo)).getCurrentTextColor());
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
