/*
 * A like button that inflates a required layout resource and needs a like_image child, with
 * like_text optional. It mirrors its own selected state onto both children. With animation on,
 * selecting pulses the image. Deselecting keeps the view selected until the pulse's peak, when the
 * deselect animation's listener clears it.
 */
package com.nhn.android.music.like;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;
import com.nhn.android.music.view.component.FocusStrokeLinearLayout;

/**
 * 좋아요 버튼 Base view class
 */
public class LikeView extends FocusStrokeLinearLayout {

    private ImageView likeImage;
    private TextView likeText;

    private final boolean animated;
    private LikeAnimation selectAnimation;
    private LikeAnimation deselectAnimation;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable values are read by index: 2 is layout, 3 is overshoot (default 0.18), 0 is
        // duration in ms (default 300) and 1 is animated (default true).
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.LikeView);
        int layoutResource = a.getResourceId(2, -1);
        float overshootAmount = a.getFloat(3, 0.18f);
        int animDuration = a.getInt(0, 300);
        animated = a.getBoolean(1, true);
        a.recycle();

        // Each direction gets its own instance, so only the deselect one carries the peak
        // listener.
        if (animated) {
            selectAnimation = new LikeAnimation(overshootAmount, animDuration);
            deselectAnimation = new LikeAnimation(overshootAmount, animDuration);
            deselectAnimation.setListener(new LikeAnimationListener() {
                @Override
                public void onPeak() {
                    setSelected(false);
                }
            });
        }

        // Without a layout attribute the default -1 fails this check and construction throws.
        if (layoutResource < 0) {
            throw new IllegalStateException("LikeView must have a valid layoutResource");
        }

        LayoutInflater.from(getContext()).inflate(layoutResource, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        likeImage = (ImageView) findViewById(R.id.like_image);
        likeText = (TextView) findViewById(R.id.like_text);

        // Every image method needs like_image; like_text may be absent and is null-checked
        // wherever it is used.
        if (likeImage == null) {
            throw new IllegalStateException("Cannot add likeView during layout");
        }

        // The children copy the parent's drawable state, so setSelected on this view changes the
        // image and text appearance.
        likeImage.setDuplicateParentStateEnabled(true);
        if (likeText != null) {
            likeText.setDuplicateParentStateEnabled(true);
        }
    }

    public void setLikeImageResource(@DrawableRes int resID) {
        likeImage.setImageResource(resID);
    }

    public void setLikeTextColor(@ColorInt int textColor) {
        if (likeText != null) {
            likeText.setTextColor(textColor);
        }
    }

    /**
     * Without user interaction or animation the state is applied directly. Otherwise the view
     * is forced selected first and the deselect animation clears it at its peak.
     */
    public void setSelected(boolean selected, boolean userInteraction) {
        if (!userInteraction) {
            setSelected(selected);
            return;
        }

        // For example, an animated deselect sets the view selected, runs deselectAnimation, and
        // its onPeak then calls setSelected(false).
        setSelected(selected || animated);
        if (animated) {
            likeImage.startAnimation(selected ? selectAnimation : deselectAnimation);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setText(CharSequence text) {
        if (likeText != null) {
            likeText.setText(text);
            // Empty text hides the label entirely.
            likeText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            likeText.setIncludeFontPadding(false);
        }
    }

    public String getText() {
        // Returns 0 when the layout has no text view.
        return likeText != null ? likeText.getText().toString() : "0";
    }
}
