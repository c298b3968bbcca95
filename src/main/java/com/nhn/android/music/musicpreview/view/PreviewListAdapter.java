/*
 * Supplies preview tracks to a RecyclerView and inflates the same grid cell layout for every view
 * type. Binding starts an asynchronous image load. When the image arrives, the cell shows it and
 * pops it in with a scale animation after a random delay, posted on the main thread, so the cells
 * appear staggered.
 */
package com.nhn.android.music.musicpreview.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.musicpreview.data.PreviewItem;
import com.nhn.android.music.musicpreview.data.PreviewViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PreviewListAdapter extends RecyclerView.Adapter {
    private List<PreviewItem> tracks = new ArrayList<>(0);

    /**
     * Shared source of the random delays; the handler runs the pop-ins on the main looper.
     */
    Random random = new Random();
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PreviewViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPreviewViewHolder(parent, viewType);
    }

    /**
     * Keeps the list by reference and notifies no observers, so the RecyclerView sees the change
     * only after a separate notify call.
     */
    public void setTracks(List<PreviewItem> tracks) {
        this.tracks = tracks;
    }

    public PreviewViewHolder createPreviewViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.highlight_grid_item_view, parent, false);

        return new PreviewViewHolder(view);
    }

    /**
     * Position indexes tracks directly, so it must be within the current list.
     */
    public void bindHolder(PreviewViewHolder holder, int position) {
        PreviewItem track = tracks.get(position);

        MusicGlide.with(holder.imageView.getContext())
                .load(track.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        holder.imageView.setImageDrawable(resource);
                        // The delay that follows is drawn from 0 to itemCount*25 - 1 ms; with 8
                        // tracks that is 0 to 199 ms.
                        holder.selected = true;

                        // Pop the thumbnail in after a random delay so the grid doesn't appear all at once
                        handler.postDelayed(() -> animateIn(holder), random.nextInt(getItemCount() * 25));
                    }

                    // The image becomes visible only now and scales on both axes from 0 to 1 over
                    // 300 ms with a fast-out-slow-in curve.
                    private void animateIn(PreviewViewHolder holder) {
                        holder.imageView.setVisibility(View.VISIBLE);

                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.imageView, "scaleX", 0, 1f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.imageView, "scaleY", 0, 1f);
                        AnimatorSet as = new AnimatorSet();
                        as.setDuration(300);
                        as.setInterpolator(new FastOutSlowInInterpolator());
                        as.play(scaleX).with(scaleY);
                        as.start();
                    }
                });

        holder.title = track.getImageUrl();
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }
}
