/*
 * Feeds push messages to the app's FCM intent service in the form the push library delivers them,
 * then inspects the notifications posted and the screens their taps start. The app start must
 * first finish push registration, and its settings must turn push on, or messages are ignored.
 * Started activities are consumed from the application's shadow queue, so the queue is drained
 * before each tap is read.
 */
package com.nhn.android.music.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.navercorp.npush.FcmMessaging;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.FcmIntentService;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push messages: a text and an image message each make a notification, whose tap opens its album
 * or artist page; a message with no link makes none.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void messagesMakeNotificationsThatOpenTheirPages() throws Exception {
        AppHarness.startApp();
        Context app = RuntimeEnvironment.getApplication();
        // The start registers for push and fetches its settings, which turn push on.
        assertTrue(AppHarness.await(() -> PushManager.isPushEnabled() && !FcmMessaging.getDeviceId(app).isEmpty(), 10));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Each call removes one queued start; the empty body just drains the queue so the first
        // tap's screen is read cleanly.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts (the intro) are not this job's
        }

        receive("TEXT_ONLY", null, "comnhncorpnavermusic://albumEnd?version=3&albumId=201");
        assertTrue(AppHarness.await(() -> notifications.size() == 1, 10));
        assertEquals(AlbumEndFragment.class.getName(), tap(notifications.getAllNotifications().get(0)).getStringExtra("EXTRA_CLASSNAME"));

        receive("IMAGE", "http://127.0.0.1:8080/image/artist/102.png", "comnhncorpnavermusic://artistEnd?version=3&artistId=102");
        assertTrue(AppHarness.await(() -> notifications.size() == 2, 10));
        Notification image = null;
        Notification text = null;
        // Notifications are split by whether they carry a big picture. If several match, the last
        // one wins.
        for (Notification n : notifications.getAllNotifications()) {
            image = n.extras.get(Notification.EXTRA_PICTURE) != null ? n : image;
            text = n.extras.get(Notification.EXTRA_PICTURE) == null ? n : text;
        }
        assertEquals(MusicianHomeHolderFragment.class.getName(), tap(image).getStringExtra("EXTRA_CLASSNAME"));
        // The earlier notification still opens its own page after a push with another link.
        assertEquals(AlbumEndFragment.class.getName(), tap(text).getStringExtra("EXTRA_CLASSNAME"));

        // A message without a link must add no notification. After the settle the count stays at
        // 2.
        receive("TEXT_ONLY", null, null);
        AppHarness.settle(2);
        assertEquals(2, notifications.size());
    }

    /** Hands the app's push service a message as the push library does. */
    private static void receive(String type, String imageUrl, String url) {
        // Null values are stored as given, which is how the absent image and link reach the
        // service.
        Bundle bundle = new Bundle();
        bundle.putString("title", "Music news");
        bundle.putString("content", "New this week");
        bundle.putString("pushType", type);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("url", url);
        Intent message = new Intent("com.navercorp.npush.intent.MESSAGE").putExtra("fcm_bundle", bundle);
        // The service is created and its intent handled on the test thread, so the notification is
        // posted asynchronously or right away, never before this returns.
        Robolectric.buildIntentService(FcmIntentService.class, message).create().handleIntent();
    }

    /** Taps the notification; returns the screen it starts. */
    private static Intent tap(Notification notification) throws Exception {
        // Fires the notification's pending intent as a tap would.
        notification.contentIntent.send();
        assertTrue(AppHarness.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drains any further starts so the next tap's first screen is not confused with this one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Only the first screen the tap starts counts.
        }
        return started;
    }
}
