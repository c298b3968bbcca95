/*
 * Keeps the device's push registration and its push and marketing opt-in flags in step with the
 * server, using only static methods. Manage requests are built by PushRequestFactory from the
 * locally stored flags and sent through PushRequests. On success, the flags the request asked for
 * are written back to PreferenceHelper, any server message is shown as a dialog, and a local
 * PUSH_ACTIVATED broadcast is sent. The static syncEnabled flag, set by enableSync, lets the next
 * successful token update or activation trigger one popup request. Popup messages become system
 * notifications whose tap fires a broadcast that PushMessageReceiver handles.
 */
package com.nhn.android.music.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.navercorp.npush.FcmMessaging;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;
import com.nhn.android.music.push.response.PushInfoResponse;
import com.nhn.android.music.push.response.PushManageResponse;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.settings.Response.DeviceIdInfo;
import com.nhn.android.music.settings.Response.DeviceIdInfoResponse;
import com.nhn.android.music.settings.api.SettingsApi;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.DialogFactory;

public class PushManager {

    /**
     * One-shot switch: set by enableSync and cleared by the first handleManageResult that sees it,
     * so at most one popup request follows each enableSync call.
     */
    private static boolean syncEnabled = false;

    /**
     * Clears the local push flag before asking the push client to drop its registration, so the
     * stored flag reads disabled from this point on.
     */
    public static void unregisterPush(Context context) {
        setPushEnabled(false);
        FcmMessaging.unregister(context);
    }

    public static void registerPush(Context context) {
        FcmMessaging.register(context, "YOUR_FCM_SENDER_ID");
    }

    /**
     * With no device hash stored yet, the hash is first fetched with the token and saved, and push
     * is then activated with route "INIT" whatever routeType was passed. Once a hash exists, only
     * the token is updated, with the given routeType.
     */
    public static void initPush(final String token, final String routeType) {
        if (TextUtils.isEmpty(PreferenceHelper.getInstance().getDeviceHash())) {
            ParallelRequestManager manager = ParallelRequestManager.create();
            manager.add(new ServiceRequest<DeviceIdInfoResponse, SettingsApi>(RestfulApiType.DEVICE, SettingsApi.class) {
                @Override
                protected void requestWith(SettingsApi service, RequestResultHandler handler) {
                    service.getDeviceIdInfo(token).enqueue(new RetrofitCallback<>(handler));
                }
            });
            manager.setListener(new DefaultRequestListener<DeviceIdInfoResponse>() {
                @Override
                public void onRequestSuccess(DeviceIdInfoResponse response) {
                    DeviceIdInfo deviceIdInfo = response.getResult().getDeviceIdInfo();
                    // A missing device id info leaves the stored hash empty, but activation still
                    // runs; the manage request then has no device id, because PushRequest drops
                    // empty fields.
                    if (deviceIdInfo != null) {
                        String hashedDeviceId = deviceIdInfo.getHashedDeviceId();
                        PreferenceHelper.getInstance().setDeviceHash(hashedDeviceId);
                    }
                    activatePush(token, "INIT");
                }

            });
            manager.execute();
        } else {
            updateToken(token, routeType);
        }
    }

    public static void enableSync() {
        syncEnabled = true;
    }

    /**
     * Runs after a successful UPDATE_TOKEN or ACTIVATE_PUSH request. The flag is cleared before
     * the switch, so even a request that matches no case uses up the pending sync. Example: after
     * enableSync, updateToken(t, "LOAD") succeeds and the popup is requested for t; a second
     * success afterwards returns early.
     */
    private static void handleManageResult(PushRequest request) {
        if (!syncEnabled) {
            return;
        }

        syncEnabled = false;
        switch (request.getExtra()) {
            case "UPDATE_TOKEN":
                if ("INIT".equals(request.getRouteType()) || "LOAD".equals(request.getRouteType())) {
                    sendPopupRequest(request.getToken());
                }
                break;
            case "ACTIVATE_PUSH":
                if ("INIT".equals(request.getRouteType())) {
                    sendPopupRequest(request.getToken());
                }
                break;
        }
    }

    /**
     * Overwrites both local flags with the server's values, then broadcasts. Only the exact value
     * "Y" turns a flag on; any other value, including null, turns it off. An empty token returns
     * without a request.
     */
    public static void fetchPushInfo(final String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        PushRequests.requestInfo(PushRequestFactory.createInfoRequest(token),
                new OnSuccessListener<PushInfoResponse>() {
                    @Override
                    public void onSuccess(PushInfoResponse response) {
                        setPushEnabled("Y".equals(response.getInfoResult().getIsActivated()));
                        setMarketingEnabled("Y".equals(response.getInfoResult().getIsMarketingActivated()));

                        broadcastActivated();
                    }
                });
    }

    public static void sendPopupRequest(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        PushRequests.requestPopup(PushRequestFactory.createPopupRequest(token));
    }

    /**
     * The caller's listener runs first, so the preferences it updates are already saved when the
     * dialog and the PUSH_ACTIVATED broadcast follow. An empty token returns silently, so then
     * neither the listener nor the broadcast fires.
     */
    public static void sendManageRequest(final PushRequest request, final OnSuccessListener listener) {
        if (TextUtils.isEmpty(request.getToken())) {
            return;
        }

        PushRequests.updateSettings(request, new OnSuccessListener<PushManageResponse>() {
            @Override
            public void onSuccess(PushManageResponse response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }

                if (!TextUtils.isEmpty(response.getManageResult().getMessageText())) {
                    showAlert(response.getManageResult().getMessageText());
                }

                broadcastActivated();
            }
        });
    }

    /**
     * Sends the current push flag with the token. On success it records the token as the most
     * recent one, re-applies the flags that were sent, and may trigger the one-shot popup.
     */
    public static void updateToken(final String token, final String routeType) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        final PushRequest request = PushRequestFactory.createManageRequest(token, routeType, "UPDATE_TOKEN");
        sendManageRequest(request, new OnSuccessListener<PushManageResponse>() {
            @Override
            public void onSuccess(PushManageResponse response) {
                PreferenceHelper.getInstance().setRecentPushToken(request.getToken());
                applyPushSettings(request);
                handleManageResult(request);
            }
        });
    }

    /**
     * The listener does nothing, so the local flags stay unchanged; the alert and the broadcast
     * from sendManageRequest still happen.
     */
    public static void unregisterToken(String token, String routeType) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        PushRequest request = PushRequestFactory.createManageRequest(token, routeType, "UNREGISTER_TOKEN");
        sendManageRequest(request, new OnSuccessListener<PushManageResponse>() {
            @Override
            public void onSuccess(PushManageResponse response) {

            }
        });
    }

    /**
     * The request always carries push "Y", so on success the local push flag becomes true. The
     * token is then stored, and a pending sync requests the popup for route "INIT".
     */
    public static void activatePush(String token, String routeType) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        final PushRequest request = PushRequestFactory.createManageRequest(token, routeType, "ACTIVATE_PUSH");
        sendManageRequest(request, new OnSuccessListener<PushManageResponse>() {
            @Override
            public void onSuccess(PushManageResponse response) {
                applyPushSettings(request);
                PreferenceHelper.getInstance().setRecentPushToken(request.getToken());
                handleManageResult(request);
            }
        });
    }

    /**
     * With a route other than "INIT", the request carries push "N". It also carries marketing "N"
     * when marketing is currently on, so success turns both local flags off; otherwise only push
     * is turned off.
     */
    public static void deactivatePush(String token, String routeType) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        final PushRequest request = PushRequestFactory.createManageRequest(token, routeType, "DEACTIVATE_PUSH");
        sendManageRequest(request, new OnSuccessListener<PushManageResponse>() {
            @Override
            public void onSuccess(PushManageResponse response) {
                applyPushSettings(request);
            }
        });
    }

    /**
     * Marketing opt-in also sends push "Y", so success turns both local flags on.
     */
    public static void activateMarketing(String token, String routeType) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        final PushRequest request = PushRequestFactory.createManageRequest(token, routeType, "ACTIVATE_MARKETING");
        sendManageRequest(request, new OnSuccessListener<PushManageResponse>() {
            @Override
            public void onSuccess(PushManageResponse response) {
                applyPushSettings(request);
            }
        });
    }

    /**
     * Keeps push at its current local value and sends marketing "N"; success clears only the
     * marketing flag.
     */
    public static void deactivateMarketing(String token, String routeType) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        final PushRequest request = PushRequestFactory.createManageRequest(token, routeType, "DEACTIVATE_MARKETING");

        sendManageRequest(request, new OnSuccessListener<PushManageResponse>() {
            @Override
            public void onSuccess(PushManageResponse response) {
                applyPushSettings(request);
            }
        });
    }

    /**
     * Title, text and URL scheme must all be non-empty; type and image URL are optional.
     */
    private static boolean isValidMessage(PushPopupMessage message) {
        return (message != null
                && !TextUtils.isEmpty(message.getTitle()) && !TextUtils.isEmpty(message.getText())
                && !TextUtils.isEmpty(message.getUrlScheme()));
    }

    public static void showNotification(Context context, @NonNull PushPopupMessage message) {
        if (!isValidMessage(message)) {
            return;
        }

        // The action and extra key match what PushMessageReceiver checks, so tapping the
        // notification delivers the URL scheme to that receiver.
        Intent intent = new Intent("com.nhn.android.music.intent.action.EXECUTE_PUSH_MESSAGE");
        intent.putExtra("EXTRA_PUSH_MESSAGE_URL_SCHEME", message.getUrlScheme());
        // The request code follows the URL scheme, so pushes with different schemes keep their own
        // PendingIntent and notifications already shown keep their target.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.getUrlScheme().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel is created before the builder uses its id; on Android 8 and later, a
        // notification posted to a channel that does not exist is not shown.
        NaverMusicNotificationChannel.DEFAULT.createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NaverMusicNotificationChannel.DEFAULT.getId());
        builder.setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_music_48px)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Only "TEXT_ONLY" gets the text layout. A null type and every other type take the image
        // path, which itself falls back to text when the image cannot be loaded.
        if (message.getType() == null) {
            showImageNotification(manager, builder, message);
            return;
        }

        switch (message.getType()) {
            case "TEXT_ONLY":
                showTextNotification(manager, builder, message);
                break;
            case "IMAGE":
                showImageNotification(manager, builder, message);
                break;
            default:
                showImageNotification(manager, builder, message);
                break;
        }
    }

    static void showTextNotification(NotificationManagerCompat manager, NotificationCompat.Builder builder, PushPopupMessage message) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
        style.setBigContentTitle(message.getTitle());
        style.setSummaryText(message.getText());

        builder.setStyle(style);

        // The millisecond clock modulo 10000 gives an id in 0..9999; for example, 123456789 ms
        // gives 6789. Posts made at different moments usually get distinct ids, so they do not
        // replace each other.
        int notificationId = (int)(System.currentTimeMillis() % 10000);
        manager.notify(notificationId, builder.build());
    }

/**
 * Glide's into() must be called on the main thread, so the load is posted to the main looper
 * whichever thread calls this.
 */
private static void showImageNotification(NotificationManagerCompat manager, NotificationCompat.Builder builder, PushPopupMessage message) {
    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);

    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(() -> loadBigPicture(message, style, builder, manager));
}

    /**
     * Loads the image as a bitmap. On success the bitmap becomes both the expanded picture and the
     * large icon; on failure the same builder is posted as a text notification, so the message is
     * still shown.
     */
    private static void loadBigPicture(PushPopupMessage message, NotificationCompat.BigPictureStyle style, NotificationCompat.Builder builder, NotificationManagerCompat manager ) {
            MusicGlide.with(MusicApplication.getAppContext())
                    .asBitmap()
                    .load(message.getImageUrl())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            style.setBigContentTitle(message.getTitle());
                            style.setSummaryText(message.getText());
                            style.bigPicture(resource);

                            builder.setStyle(style);
                            builder.setLargeIcon(resource);

                            int notificationId = (int) (System.currentTimeMillis() % 10000);
                            manager.notify(notificationId, builder.build());
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            showTextNotification(manager, builder, message);
                        }
                    });

    }

    /**
     * The dialog is shown only over a top activity that hosts fragments; otherwise, or for empty
     * text, the message is dropped.
     */
    private static void showAlert(String message) {
        Activity activity = ActivityTrackerFacade.getTopActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogFactory.createDialog(activity).content(message).positiveText(R.string.confirm).show();
    }

    /**
     * Writes the flags the request asked for, not what the server answered. A flag absent from the
     * request leaves the matching preference unchanged, and empty values are never stored in a
     * request. Example: DEACTIVATE_MARKETING with push on carries "Y" and "N", so push stays on
     * and marketing turns off.
     */
    public static void applyPushSettings(PushRequest request) {
        if (!TextUtils.isEmpty(request.getActivated())) {
            setPushEnabled(request.getActivated().equals("Y"));
        }

        if (!TextUtils.isEmpty(request.getMarketingEnabled())) {
            setMarketingEnabled(request.getMarketingEnabled().equals("Y"));
        }
    }

    /**
     * Sent only on the app's LocalBroadcastManager, after fetchPushInfo or a successful manage
     * request; the "succeed" extra is always true.
     */
    static void broadcastActivated() {
        Intent intent = new Intent("com.nhn.android.music.intent.action.PUSH_ACTIVATED");
        intent.putExtra("succeed", true);
        LocalBroadcastManager.getInstance(MusicApplication.getAppContext()).sendBroadcast(intent);
    }

    public static boolean isPushEnabled() {
        return PreferenceHelper.getInstance().isPushEnabled();
    }

    public static void setPushEnabled(boolean enabled) {
        PreferenceHelper.getInstance().setPushEnabled(enabled);
    }

    public static boolean isMarketingEnabled() {
        return PreferenceHelper.getInstance().isPushMarketingEnabled();
    }

    public static void setMarketingEnabled(boolean enabled) {
        PreferenceHelper.getInstance().setPushMarketingEnabled(enabled);
    }

    public static String getDeviceId(Context context) {
        return FcmMessaging.getDeviceId(context);
    }

    public static boolean hasDeviceId(Context context) {
        return !TextUtils.isEmpty(getDeviceId(context));
    }

    /**
     * True only when both push and marketing are off.
     */
    public static boolean isPushDisabled() {
        return !isPushEnabled() && !isMarketingEnabled();
    }

    /**
     * Registration is refused while an app update is needed; otherwise it is allowed when at least
     * one of the two flags is on.
     */
    public static boolean isPushRegistrable() {
        if (MusicApplication.isUpdateNeeded()) {
            return false;
        }

        return !isPushDisabled();
    }

}
