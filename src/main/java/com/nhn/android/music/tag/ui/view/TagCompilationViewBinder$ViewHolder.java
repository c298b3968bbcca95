package com.nhn.android.music.tag.ui.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeView;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.ratio.RatioImageView;

/**
 * Holds the compilation card views and runs a one-time slide of the first two images when the card
 * is first selected.
 */
public class TagCompilationViewBinder$ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
    @BindView(R.id.tag_image1) public RatioImageView tagImageView1;
    @BindView(R.id.tag_image2) public RatioImageView tagImageView2;
    @BindView(R.id.tag_image3) public RatioImageView tagImageView3;
    @BindView(R.id.tag_title) public TagTextView tagTitleView;
    @BindView(R.id.tag_play_count) public TextView tagPlayCount;
    @BindView(R.id.tag_committer_count) public TextView tagCommitterCount;
    @BindView(R.id.tag_track_count) public TextView tagTrackCount;
    @BindView(R.id.like_view) public LikeView likeView;
    @BindView(R.id.dimmed) public RatioImageView dimmed;
    /**
     * Image margin in pixels, read once in the constructor and used for the slide offsets.
     */
    private int itemMargin;

    @Override
    public ItemListener createListener(ItemListener userSelectionListener) {
        return this.createBinder(userSelectionListener);
    }

    public TagCompilationViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemMargin = itemView.getResources().getDimensionPixelSize(R.dimen.tag_home_compilation_image_margin);
    }

    public AbstractItemListener<TagEventListener, Area> createBinder(ItemListener<TagEventListener, Area> userSelectionListener) {
        return new TagCompilationViewBinder(this);
    }

    @Override
    public void onDisappear() {
        // Running slides are stopped before the holder disappears. Only images 1 and 2 ever slide.
        this.cancelAnimations(this.tagImageView1, this.tagImageView2);
        super.onDisappear();
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        // The view tag marks that the slide already ran, so later selections leave the images
        // where they are.
        if(this.itemView.getTag(R.id.view_tag_animated) == null) {
            this.itemView.setTag(R.id.view_tag_animated, Boolean.valueOf(true));
            // Image 1 moves twice as far as image 2 and starts 250 ms sooner. With a 10 px margin
            // they end at -20 px and -10 px.
            this.animateSlide(this.tagImageView1, -this.itemMargin * 2, 500, 0);
            this.animateSlide(this.tagImageView2, -this.itemMargin, 500, 250);
        }
    }

    private void animateSlide(View v, final int translationX, int duration, int delay) {
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(v);
        animator.translationX(translationX);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setListener(new TagCompilationViewBinder$ViewHolder$1(this, translationX, animator)).start();
    }
}
