/*
 * Adapter of suggestion strings for a search list that inflates one row layout and can color the
 * first case-insensitive match of the current keyword in each row. setItems stores the list and
 * caches its size as the count, setKeyword supplies the keyword, and setHighlightEnabled chooses
 * between colored and plain text. Every row that is bound also gets an accessibility link
 * description of its text.
 */
package com.nhn.android.music.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Cached by setItems; 0 when the list is null.
     */
    private int mCount;

    private ArrayList<String> mItems = null;

    private String strKeyword;

    private boolean headSearchKeywordHilight = false;

    int mLayoutResId = 0;

    public SearchListAdapter(Context context) {
        super();
        mContext = context;
        // Default row layout; the second constructor takes another layout, which must contain
        // textview_recommend.
        mLayoutResId = R.layout.searchlist_item;
    }

    public SearchListAdapter(Context context, int layoutResId) {
        super();
        mContext = context;
        mLayoutResId = layoutResId;
    }

    public void setHighlightEnabled(boolean headSearchKeywordHilight) {
        this.headSearchKeywordHilight = headSearchKeywordHilight;
    }

    public boolean isHighlightEnabled() {
        return headSearchKeywordHilight;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setItems(ArrayList<String> items) {
        // The given list itself is kept, so a later change to its size is not reflected in the
        // count until setItems is called again.
        mItems = items;

        if (mItems != null) {
            mCount = mItems.size();
        } else {
            mCount = 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row view is reused, and only its text is rebound.
        if (view == null) {
            view = View.inflate(mContext, mLayoutResId, null);
        }

        bindItemView(position, view);

        return view;
    }

    @SuppressLint("DefaultLocale")
    private void bindItemView(int position, View view) {
        // Without items the row is left unchanged.
        if (mItems == null || mItems.size() == 0) {
            return;
        }

        String inputtext = mItems.get(position);
        TextView tv = (TextView) view.findViewById(R.id.textview_recommend);

        if (headSearchKeywordHilight) {
            SpannableStringBuilder style = new SpannableStringBuilder(inputtext);

            int keywordLength = strKeyword.length();
            // Last start index where the keyword still fits; a keyword longer than the item makes
            // it negative, so the loop is skipped and the text stays uncolored.
            int maxIndex = inputtext.length() - keywordLength;

            int color = view.getResources().getColor(R.color.delete_search_history);

            String nKeyword = null;
            String nItem = null;

            // An empty keyword or item shows the plain text without any coloring.
            if (keywordLength == 0 || inputtext.length() == 0) {
                tv.setText(inputtext);
                AccessibilityDescriptions.setLinkDescription(view, inputtext);
                return;
            } else {
                nKeyword = strKeyword.toLowerCase();
                nItem = inputtext.toLowerCase();
            }
            String subStr = null;
            String subItem = null;

            // First a single-character match is checked, then the whole keyword. For keyword "ab"
            // and item "xAb", maxIndex is 1; i=0 fails on 'x', and at i=1 "ab" matches, so
            // characters 1 to 3 are colored.
            for (int i = 0; i <= maxIndex; i++) {
                subStr = nKeyword.substring(0, 1);
                subItem = nItem.substring(i, i + 1);

                if (subStr.equals(subItem)) {
                    subStr = nKeyword.substring(0, keywordLength);
                    subItem = nItem.substring(i, i + keywordLength);

                    if (subStr.equals(subItem)) {
                        style.setSpan(new ForegroundColorSpan(color), i, i + keywordLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Stops at the first match, so later occurrences stay plain.
                        break;
                    }
                }
            }

            tv.setText(style);
        } else {
            tv.setText(inputtext);
        }

        AccessibilityDescriptions.setLinkDescription(view, inputtext);
    }

    public void setKeyword(String str) {
        // A null keyword is ignored, and the previous keyword stays.
        if (str == null) {
            return;
        }
        strKeyword = str;
    }
}
