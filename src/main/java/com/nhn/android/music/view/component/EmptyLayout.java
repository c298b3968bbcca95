/*
 * A RelativeLayout that inflates the empty-list item layout into itself and fills its image, title
 * and subtitle from an EmptyViewType. It also sets its height to the space left below the parent's
 * first child. The parent is captured on attach and read during measure; before attach, or when
 * the parent has no children, the normal RelativeLayout measurement stands.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.card.data.EmptyViewType;
import com.nhn.android.music.utils.DimensionUtils;

public class EmptyLayout extends RelativeLayout {
    private ImageView emptyImage;
    private TextView titleView;
    private TextView subtitleView;
    private View rootView;
    private ViewGroup parentGroup;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so inflate returns this view itself, and the background set in
        // setEmptyInfo lands on it.
        rootView = LayoutInflater.from(context).inflate(R.layout.listitem_empty_view, this, true);

        emptyImage = (ImageView) findViewById(R.id.empty_view_image);
        titleView = (TextView) findViewById(R.id.empty_view_title);
        subtitleView = (TextView) findViewById(R.id.empty_view_subtitle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        parentGroup = (ViewGroup) getParent();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child's bottom comes from the last layout pass. Example: a 1000px parent, a
        // first child ending at 200px and a 10dp offset of 30px give a height of 770px.
        if (parentGroup != null && parentGroup.getChildCount() > 0) {
            int topOfHeaderView = parentGroup.getChildAt(0).getBottom();
            int offset = (int) DimensionUtils.dpToPixel(10.0F, getContext());
            // myHeight is held at zero if the first child reaches the bottom of the
            // parent. EXACTLY then gives the view no height.
            int myHeight = Math.max(0, parentGroup.getMeasuredHeight() - (topOfHeaderView + offset));
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setEmptyInfo(EmptyViewType type) {

        // A resource id of zero or less means there is no image, so the image is hidden; the title
        // is set without such a check.
        if (type.icon > 0) {
            emptyImage.setImageResource(type.icon);
            emptyImage.setVisibility(VISIBLE);
        } else {
            emptyImage.setVisibility(GONE);
        }

        titleView.setText(type.title);

        if (type.subtitle > 0) {
            subtitleView.setText(type.subtitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }

        // A background resource of 0 removes any background.
        rootView.setBackgroundResource(type.background);

    }
}
