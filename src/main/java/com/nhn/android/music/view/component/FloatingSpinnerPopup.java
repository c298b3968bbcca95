/*
 * Shows a list of selectable options in a drop-down popup anchored to a view. Callers add items,
 * which go to the adapter while the popup's height grows to fit. The popup can then be widened to
 * its longest label with adjustWidth and shown at an anchor. A tap on a row goes through the item
 * click listener to the selection listener, and a tap on the container background dismisses the
 * popup. Dismissal empties the adapter and drops the list view, after which adjustWidth does
 * nothing.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.music.R;

import java.util.Arrays;

/**
 * in-place spinner 팝업.
 * SpinnerItem을 이용하여 선택할 옵션 아이템과 string resource를 넣는다.
 * addItem() 과 setOnItemSelectListener()를 이용하여 아이템을 추가 하고 선택 리스너를 설정한다.
 */
public class FloatingSpinnerPopup extends PopupWindow {
    private ListView listView;
    private SpinnerAdapter adapter;
    /**
     * Package-visible so the item click listener can read it. While it is null, selections are
     * ignored.
     */
    SpinnerSelectionListener listener;
    private int itemHeight;
    private int topMargin;
    private boolean hideEmptyItems;

    /**
     * The given width is the starting and minimum width. The height starts at one item and grows
     * as items are appended.
     */
    public FloatingSpinnerPopup(Context context, int width) {
        View contentView = View.inflate(context, R.layout.floating_spinner_container, null);
        listView = (ListView)contentView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new SpinnerItemClickListener(this));
        Resources res = context.getResources();
        itemHeight = res.getDimensionPixelSize(R.dimen.floating_spinner_item_height);
        topMargin = res.getDimensionPixelSize(R.dimen.floating_spinner_top_margin);

        setWidth(width);
        setHeight(itemHeight);
        setContentView(contentView);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupWindowShortFadeAnim);
        setBackgroundDrawable(new ColorDrawable(0));
        // Taps that reach the container outside any row dismiss the popup.
        contentView.setOnClickListener(new SpinnerDismissListener(this));
        adapter = new SpinnerAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * Spinner 기본 아이템 높이 설정
     * @param itemHeight 픽셀단위 높이
     */
    public void setItemHeight(int itemHeight) {
        // Only affects heights computed by later addItem calls; the current height is not
        // recomputed.
        this.itemHeight = itemHeight;
    }

    @Override
    public void dismiss() {
        // After dismissal the adapter is emptied and the list view reference dropped, so showing
        // it again shows no rows and adjustWidth returns early.
        super.dismiss();

        if (adapter != null) {
            adapter.clear();
        }

        if (listView != null) {
            listView = null;
        }
    }

    /**
     * 아이템 선택이벤트 리스너 설정
     * @param listener 선택 리스너
     */
    public void setOnItemSelectListener(SpinnerSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Spinner에 등록된 아이템들 중 가장 넓은 넓이로 팝업 너비를 재설정함.
     */
    void adjustWidth() {
        SpinnerAdapter adpt = adapter;
        if (listView == null || adpt == null) {
            return;
        }

        View contentView = getContentView();
        if (contentView == null) {
            return;
        }

        Resources res = contentView.getResources();
        // An unattached TextView with the spinner text size serves only to measure label widths
        // through its paint.
        TextView labelView = new TextView(contentView.getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.floating_spinner_text_size));

        int padding = res.getDimensionPixelSize(R.dimen.floating_spinner_text_padding);

        int count = adpt.getCount();
        int[] textWidths = new int[count];

        for(int i = 0; i < count; ++i) {
            SpinnerItem item = adpt.getItemAt(i);
            String label = item.getLabel();
            // A positive string resource overrides the item's label, matching what the adapter
            // renders.
            if (item.getStringRes() > 0) {
                label = res.getString(item.getStringRes());
            }

            float width = labelView.getPaint().measureText(label);
            // Each width includes padding on both sides, so a 120 px label with 12 px padding
            // counts as 144.
            textWidths[i] = ((int)width + padding * 2);
        }

        // Sorting ascending puts the widest entry last; with no items the width is left as it is.
        if (textWidths.length == 0) {
            return;
        }
        Arrays.sort(textWidths);

        int maxWidth = textWidths[textWidths.length - 1];

        // Never shrinks the popup: the result is the larger of the current width and the widest
        // label.
        setWidth(Math.max(this.getWidth(), maxWidth));
    }

    public void addItem(String label, @StringRes int stringRes, Boolean selected) {
        // When hideEmptyItems is set, items passed with selected true are skipped.
        if (hideEmptyItems && selected) {
            return;
        }

        appendItem(new SpinnerItem(label, stringRes, selected));
    }

    private void appendItem(SpinnerItem item) {
        if (adapter != null) {
            adapter.addItem(item);
            // At least one row of height is kept. With topMargin 8 and itemHeight 48, three items
            // give 16 + 144 = 160 pixels.
            int count = Math.max(adapter.getCount(), 1);
            setHeight(topMargin * 2 + itemHeight * count);
        }
    }

    public void showAtAnchor(View anchor) {
        // Uses the anchor's measured size, so the anchor must already be measured. A 300 px popup
        // over a 200 px anchor gives xOffset 100 and shifts left by 50 to centre it. An 80 px tall
        // anchor shifts the popup up by 20, so it overlaps a quarter of the anchor.
        int xOffset = getWidth() - anchor.getMeasuredWidth();
        int yOffset = anchor.getMeasuredHeight();
        showAsDropDown(anchor, (xOffset > 0) ? ((xOffset / 2) * -1) : 0, (yOffset > 0) ? ((yOffset / 4) * -1) : 0);
    }
}
