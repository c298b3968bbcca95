/*
 * Shows a list of suggestion strings and can color the first case-insensitive match of a keyword
 * in each row. setItems and setHighlight only store state. getView inflates a row when none is
 * recycled, and bindItem writes either plain or highlighted text into its title.
 */
package com.nhn.android.music.tag.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.music.R;

import java.util.ArrayList;

public class SearchSuggestAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;

    private boolean highlighted;

    private String keyword;

    public SearchSuggestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public String getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up on the next bind.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tag_searchlist_item, null);
        }

        bindItem(position, convertView);
        return convertView;
    }

    @SuppressLint("DefaultLocale")
    private void bindItem(int position, View view) {
        // With no items the row is returned without its title being set.
        if (items == null || items.size() == 0) {
            return;
        }

        String item = items.get(position);

        TextView title = (TextView) view.findViewById(R.id.recommend_item_title);
        if (highlighted && !TextUtils.isEmpty(keyword)) {
            SpannableStringBuilder highLightedSpan = new SpannableStringBuilder(item);

            int keywordLength = keyword.length();
            int itemLength = item.length();

            // This is the last start index at which the keyword still fits. When the keyword is
            // longer than the item it is negative, the loop never runs, and the text is set with
            // no span.
            int iteratorLength = itemLength - keywordLength;

            int highLightColor = view.getResources().getColor(R.color.delete_search_history);

            if (keywordLength == 0 || itemLength == 0) {
                return;
            }

            String lowerCaseKeyword = keyword.toLowerCase();
            String lowerCaseItem = item.toLowerCase();

            // highlight the first case-insensitive occurrence of the keyword
            String firstLetterLowerCase;
            String candidateLetterLowerCase;
            // Example: for keyword "ab" and item "xAbc", iteratorLength is 2. Index 0 fails the
            // first-letter check, index 1 matches "ab", so characters 1 to 3 are colored and the
            // loop stops.
            for (int i = 0; i <= iteratorLength; i++) {
                firstLetterLowerCase = lowerCaseKeyword.substring(0, 1);
                candidateLetterLowerCase = lowerCaseItem.substring(i, i + 1);
                // Checking the first letter first skips the substring comparison at most indexes.
                if (!firstLetterLowerCase.equals(candidateLetterLowerCase)) {
                    continue;
                }

                String subString = lowerCaseItem.substring(i, i + keywordLength);
                if (lowerCaseKeyword.equals(subString)) {
                    CharacterStyle span = new ForegroundColorSpan(highLightColor);
                    highLightedSpan.setSpan(span, i, i + keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }

            title.setText(highLightedSpan);
        } else {
            title.setText(item);
        }
    }

    /**
     * Takes effect on the next bind; the adapter does not notify the list itself.
     */
    public void setHighlight(boolean highlighted, String keyword) {
        this.highlighted = highlighted;
        this.keyword = keyword;
    }
}
