/*
 * Builds a full-screen black dialog holding a ViewPager whose adapter creates one ImageView per
 * URL on demand and loads it through MusicGlide. The dialog reference is shared with the adapter,
 * so a tap on any page dismisses it.
 */
package com.nhn.android.music.view.component.photo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.music.glide.MusicGlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full screen pages of photos, such as an album's images, swiped one by one; a tap closes it.
 */
public final class PhotoViewer {

    private PhotoViewer() {
    }

    public static void show(Activity activity, List<String> imageUrls) {
        // Nothing is created for a null or finishing activity, or for a null or empty list.
        if (activity == null || activity.isFinishing() || imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        // The URLs are copied into a new ArrayList, so later changes to the caller's list cannot
        // change the adapter's count.
        pager.setAdapter(new PhotoPagerAdapter(new ArrayList<>(imageUrls), dialog));
        dialog.setContentView(pager);
        dialog.show();
    }

    private static final class PhotoPagerAdapter extends PagerAdapter {
        private final List<String> imageUrls;
        private final Dialog dialog;

        PhotoPagerAdapter(List<String> imageUrls, Dialog dialog) {
            this.imageUrls = imageUrls;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, because instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on any page closes the whole dialog.
            imageView.setOnClickListener(v -> dialog.dismiss());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            MusicGlide.with(container.getContext()).load(imageUrls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, so pages swiped away are not kept in the
            // pager.
            container.removeView((View) object);
        }
    }
}
