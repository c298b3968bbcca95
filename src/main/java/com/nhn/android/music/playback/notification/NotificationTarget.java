/*
 * Receives a decoded album image from Glide and writes the bitmap, plus a background color taken
 * from it, into a RemoteViews. It then reposts the notification that owns those views through
 * NotificationManager. Each successful load reposts under the same tag and id, which replaces the
 * notification already shown.
 */
package com.nhn.android.music.playback.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Preconditions;
import com.nhn.android.music.glide.transform.PaletteBitmap;

public class NotificationTarget extends SimpleTarget<PaletteBitmap> {
    private final int notificationId;
    private final String tag;
    private final int backgroundViewId;
    private final int imageViewId;
    private final RemoteViews views;
    private final Notification notification;
    private final Context context;

    public NotificationTarget(Context context,
                              int w,
                              int h,
                              int imageViewId,
                              int backgroundViewId,
                              RemoteViews views,
                              Notification notification,
                              int notificationId,
                              String tag) {

        super(w, h);
        // Glide's checkNotNull throws NullPointerException with the given message, so a missing
        // context, notification or views fails here rather than when the image arrives.
        this.context = Preconditions.checkNotNull(context, "Context must not be null!");
        this.notification = Preconditions.checkNotNull(notification, "Notification object can not be null!");
        this.views = Preconditions.checkNotNull(views, "RemoteViews object can not be null!");
        this.imageViewId = imageViewId;
        this.backgroundViewId = backgroundViewId;
        this.notificationId = notificationId;
        this.tag = tag;
    }

    private void postNotification() {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null tag is allowed; the tag and id pair decides which notification is replaced.
        Preconditions.checkNotNull(manager).notify(tag, notificationId, notification);
    }

    @Override
    public void onResourceReady(@NonNull PaletteBitmap resource, @Nullable Transition<? super PaletteBitmap> glideAnimation) {
        // When the palette produced no swatch, the fixed gray #cccccc is used instead.
        int backgroundColor = resource.swatch != null ?
            resource.swatch.getRgb() : Color.parseColor("#cccccc");
        views.setImageViewBitmap(imageViewId, resource.bitmap);
        // RemoteViews cannot call setters directly, so the color is applied by naming the view's
        // setBackgroundColor method, which runs when the notification is rendered.
        views.setInt(backgroundViewId, "setBackgroundColor", backgroundColor);
        postNotification();
    }
}
