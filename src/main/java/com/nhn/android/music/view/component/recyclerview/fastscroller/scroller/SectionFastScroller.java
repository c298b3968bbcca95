/*
 * Index scroller with a vertical column of section labels separated by dots, plus a square bubble
 * that shows the section of the current item. A drag offset becomes a fraction of the column
 * height and then one character of sectionChars. The adapter, which must implement
 * SectionScrollableAdapter, maps that character to a list position. The list then jumps there with
 * the item at the top, and the bubble shows the adapter's section text for it. Show and hide fade
 * the column's alpha, and the layout manager must be a GridLayoutManager.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller.scroller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.recyclerview.fastscroller.adapter.SectionScrollableAdapter;
import com.nhn.android.music.view.component.recyclerview.fastscroller.util.MathUtils;

public class SectionFastScroller extends AbstractFastScroller {
    /**
     * 58 slots indexed by a 0..1 fraction. Each Korean consonant fills two slots and '#' fills
     * four, so each of these takes a larger share of the column than a single Latin letter.
     */
    private static final char[] sectionChars = {'ㄱ', 'ㄱ', 'ㄴ', 'ㄴ', 'ㄷ', 'ㄷ', 'ㄹ', 'ㄹ', 'ㅁ', 'ㅁ', 'ㅂ', 'ㅂ',
        'ㅅ', 'ㅅ', 'ㅇ', 'ㅇ', 'ㅈ', 'ㅈ', 'ㅊ', 'ㅊ', 'ㅋ', 'ㅋ', 'ㅌ', 'ㅌ', 'ㅍ', 'ㅍ', 'ㅎ', 'ㅎ',
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        '#', '#', '#', '#'};
    /**
     * These are set inside createView and createInfoView during the super constructor; they carry
     * no initializer, so those values survive.
     */
    private TextView infoText;
    private LinearLayout sectionLayout;
    private RecyclerView listView;

    public SectionFastScroller(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        if (!(recyclerView.getAdapter() instanceof SectionScrollableAdapter)) {
            new ClassCastException("Adapter need implements interface(SectionScrollableAdapter)");
        }
        this.listView = recyclerView;
    }

    @NonNull
    @Override
    protected View createView(Context context) {
        int dimensionPixelSize = (int) context.getResources().getDimension(R.dimen.fast_scroller_section_scrollbar_left_padding);

        ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.sectionLayout = new LinearLayout(context);
        this.sectionLayout.setOrientation(LinearLayout.VERTICAL);
        this.sectionLayout.setLayoutParams(frameLayoutParams);
        this.sectionLayout.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
        // Starts fully transparent to match the initial hidden state; show animates alpha to 1.
        this.sectionLayout.setAlpha(0f);

        String[] sections = context.getResources().getStringArray(R.array.default_scroll_index);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights spread labels and dots evenly over the full column height.
        layoutParams.weight = 1f;
        layoutParams.gravity = Gravity.CENTER;
        for (int i = 0; i < sections.length; i++) {
            String section = sections[i];

            TextView textView = new TextView(context);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(section);
            sectionLayout.addView(textView);

            // Dots only go between labels, so N labels yield 2N-1 children, with even indexes
            // holding labels.
            if (i != sections.length - 1) {
                ImageView dotView = new ImageView(context);
                dotView.setLayoutParams(layoutParams);
                dotView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_circle_darkgray));
                sectionLayout.addView(dotView);
            }
        }

        return sectionLayout;
    }

    @Override
    protected View createInfoView(Context context) {
        int viewSize = (int) context.getResources().getDimension(R.dimen.fast_scroller_info_view_size);
        int backgroundColor = ContextCompat.getColor(context, R.color.scroll_index_view_background);
        int textColor = ContextCompat.getColor(context, R.color.white);

        this.infoText = new TextView(context);
        final ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(viewSize, viewSize);
        this.infoText.setLayoutParams(frameLayoutParams);
        this.infoText.setGravity(Gravity.CENTER);
        this.infoText.setIncludeFontPadding(false);
        this.infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        this.infoText.setBackgroundColor(backgroundColor);
        this.infoText.setTextColor(textColor);

        return this.infoText;
    }

    /**
     * 비율에 따른 뷰의 위치를 계산
     *
     * @param sectionPercent
     */
    @Override
    protected int getPosition(float sectionPercent) {
        // Example: 0.5 gives round(57 × 0.5) = round(28.5) = 29, which is 'B'; 0 gives 'ㄱ' and 1
        // gives '#'. A negative position from the adapter is ignored by setRecyclerViewPosition.
        sectionPercent = MathUtils.clamp(0.0f, 1.0f, sectionPercent);
        int charIndex = Math.round((sectionChars.length - 1) * sectionPercent);
        String sectionText = String.valueOf(sectionChars[charIndex]);
        return ((SectionScrollableAdapter) this.listView.getAdapter()).getPositionForSection(sectionText);
    }

    @Override
    protected ObjectAnimator createShowAnimator() {
        return ObjectAnimator.ofFloat(getView(), "alpha", new float[]{this.getView().getAlpha(), 1f});
    }

    @Override
    protected ObjectAnimator createHideAnimator() {
        return ObjectAnimator.ofFloat(getView(), "alpha", new float[]{this.getView().getAlpha(), 0f});
    }

    /**
     * 이동응용시 RecyclerView에 Scroll 적용시 호출
     *
     * @param position
     */
    @Override
    public void setRecyclerViewPosition(int position) {
        // Negative positions are skipped. Otherwise the layout manager must be a
        // GridLayoutManager, and offset 0 brings the target item to the top before the bubble is
        // updated for it.
        if (position < 0) {
            return;
        }

        ((GridLayoutManager) this.listView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        updateInfoText(position);
    }

    private void updateInfoText(int position) {
        String sectionText = ((SectionScrollableAdapter) this.listView.getAdapter()).getSectionText(position);
        // Null or empty text hides the bubble but keeps its layout space; it reappears for the
        // next item that has text.
        if (TextUtils.isEmpty(sectionText)) {
            infoText.setVisibility(View.INVISIBLE);
        } else {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(sectionText);
        }
    }

    @Override
    public void onDragStart() {
        super.onDragStart();
    }

    @Override
    public void onDragEnd() {
        super.onDragEnd();
        // The bubble leaves the layout after a drag and becomes visible again at the next
        // updateInfoText.
        infoText.setVisibility(View.GONE);
    }

    @Override
    public void onDragged(int position, float sectionPercent) {
        // The second argument is a pixel offset along the column, not a fraction: 300 on a 600 px
        // column gives 0.5, which selects 'B'.
        float posPercent = sectionPercent / getView().getHeight();
        setRecyclerViewPosition(getPosition(posPercent));
    }

    @Override
    public void onContentSizeChanged(int visibleContentHeight, int contentHeight, int hideContentHeight, int hideContentPos) {
        // Integer division of content height by child count. Below 50 px per child the dots are
        // hidden but keep their space; for example, 2000 px over 53 children gives 37. Index 0 is
        // always a label, so the loop starts at 1. Otherwise every child, labels included, is made
        // visible.
        if (contentHeight / sectionLayout.getChildCount() < 50) {
            for (int i = 1; i < sectionLayout.getChildCount(); i++) {
                View childAt = sectionLayout.getChildAt(i);
                if (childAt instanceof ImageView) {
                    childAt.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            for (int i = 0; i < sectionLayout.getChildCount(); i++) {
                View childAt = sectionLayout.getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
            }
        }

    }

}
