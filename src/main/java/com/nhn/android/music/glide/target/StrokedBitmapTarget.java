/*
 * Displays a StrokedBitmap from a Glide request in an ImageView by wrapping the bitmap and its
 * optional stroke in a BitmapHolder drawable.
 */
package com.nhn.android.music.glide.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.view.component.BitmapHolder;

public class StrokedBitmapTarget extends ImageViewTarget<StrokedBitmap> {
    public StrokedBitmapTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(@Nullable StrokedBitmap resource) {
        // A null resource leaves the view's current drawable in place rather than clearing it.
        if (resource == null) {
            return;
        }

        view.setImageDrawable(new BitmapHolder(resource.bitmap,resource.stroke));
    }


    @Override
    public void onResourceReady(@NonNull StrokedBitmap resource, @Nullable Transition<? super StrokedBitmap> transition) {
        // ImageViewTarget calls setResource with this resource unless the transition sets the
        // drawable itself.
        super.onResourceReady(resource, transition);
    }


}
