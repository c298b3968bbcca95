/*
 * Vertical, centred stack of one image and two texts whose content, visibility, colour, gravity
 * and side padding setEmptyView copies from an EmptyViewBuilder. With setResizable(true),
 * onMeasure checks whether the whole stack fits the height offered and hides the image if it does
 * not. The image stays hidden until the next setEmptyView call turns it back on, so a view that
 * has room again needs its builder re-applied.
 */
package com.nhn.android.music.view.component.orientation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.view.component.EmptyViewBuilder;

/**
 * Empty or error state of a list: an image, a title and a subtitle (or a single text) taken from
 * an EmptyViewBuilder. A resizable view drops its image when its height is too small to hold it
 * with the texts, as in landscape.
 */
public class OrientationEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView subtitleView;
    /**
     * Off by default, so measuring never drops the image until setResizable(true).
     */
    private boolean resizable;

    public OrientationEmptyView(Context context) {
        this(context, null);
    }

    public OrientationEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        imageView = new ImageView(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        subtitleView.setGravity(Gravity.CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
        // requestLayout reruns onMeasure so the new setting applies on the next pass.
        requestLayout();
    }

    /**
     * A text id stands in for the title when no title is given.
     */
    public void setEmptyView(EmptyViewBuilder builder) {
        if (builder == null) {
            return;
        }
        // A 0 image id hides the image rather than clearing it.
        if (builder.getImageResId() != 0) {
            imageView.setImageResource(builder.getImageResId());
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }

        int titleResId = builder.getTitleResId() != 0 ? builder.getTitleResId() : builder.getTextResId();
        // The title shows when asked to, or when it holds the fallback text. Example: with title
        // id 0, a text id set and the title flagged hidden, the text still shows in the title
        // view.
        bindText(titleView, titleResId, builder.isTitleVisible() || builder.getTitleResId() == 0);
        bindText(subtitleView, builder.getSubtitleResId(), builder.isSubtitleVisible());

        // A 0 colour and NO_GRAVITY mean keep what the view had, so values from an earlier builder
        // carry over.
        if (builder.getTextColor() != 0) {
            titleView.setTextColor(builder.getTextColor());
            subtitleView.setTextColor(builder.getTextColor());
        }
        if (builder.getGravity() != Gravity.NO_GRAVITY) {
            setGravity(builder.getGravity());
        }
        // The side margin replaces left and right padding; top and bottom padding stay.
        setPadding(builder.getSideMargin(), getPaddingTop(), builder.getSideMargin(), getPaddingBottom());
    }

    private static void bindText(TextView view, int resId, boolean visible) {
        // A 0 id hides the view even when visible is true.
        if (resId != 0 && visible) {
            view.setText(resId);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Nothing more to do when the image is already gone or the parent sets no height limit.
        if (!resizable || imageView.getVisibility() != VISIBLE
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        // Measures again with unbounded height to get the stack's natural height, then compares it
        // with the offered size. Example: content 520px tall in a 400px landscape slot hides the
        // image.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (getMeasuredHeight() > MeasureSpec.getSize(heightMeasureSpec)) {
            imageView.setVisibility(GONE);
        }
        // A final pass with the real spec, so the measured size reflects the image's new
        // visibility and the parent's limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
