/*
 * Adapts a list of keyword strings to tag rows, each shown with a leading "#". When a search query
 * is set, the first case-insensitive match of that query is coloured with the highlight colour.
 * Items only accumulate through setItems until reset or clearItems empties the list. setQuery and
 * setTotalCount just store values, so a new query shows up only on the next bind. Row views are
 * inflated when none is recycled and reused through a KeywordViewHolder kept in the view's tag.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.ListDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class KeywordTagAdapter extends ListDataAdapter {
    private ArrayList<String> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private String query;
    private int totalCount;

    @Override
    public Object getItem(int position) {
        return getKeyword(position);
    }

    public KeywordTagAdapter(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Reports one view type per TagButtonType constant, although getView always inflates the same
     * layout.
     */
    @Override
    public int getViewTypeCount() {
        return MusicPlayerTag.TagButtonType.values().length;
    }

    public String getKeyword(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in its tag, so only a fresh view needs
        // inflating.
        if (convertView == null) {
            convertView = createView(parent);
        }

        bindView(convertView, position);
        return convertView;
    }

    private View createView(ViewGroup parent) {
        KeywordViewHolder viewHolder = new KeywordViewHolder(this);

        final View convertView = inflater.inflate(getLayoutResId(), parent, false);
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.tag_title);
        convertView.setTag(viewHolder);
        return convertView;
    }

    private void bindView(View container, int position) {
        KeywordViewHolder viewHolder = (KeywordViewHolder) container.getTag();

        String keyword = getKeyword(position);
        if (keyword == null) {
            return;
        }

        if (TextUtils.isEmpty(query)) {
            viewHolder.titleView.setText("#" + keyword);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(keyword);
            int queryLength = query.length();
            int keywordLength = keyword.length();
            // count is the last start index at which the whole query still fits; if the query is
            // longer than the keyword it is negative, the loop never runs and the keyword is shown
            // unhighlighted.
            final int count = keywordLength - queryLength;
            int color = context.getResources().getColor(R.color.player_tag_search_highlight_color);
            // An empty keyword returns here before any text is set; the query cannot be empty in
            // this branch because of the isEmpty check above.
            if (queryLength == 0 || keywordLength == 0) {
                return;
            }

            String q = query.toLowerCase();
            String firstQueryStr;
            String target;
            String targetQueryStr;

            // highlight the first case-insensitive occurrence of the query
            for (int i = 0; i <= count; i++) {
                firstQueryStr = q.substring(0, 1);
                target = keyword.toLowerCase();
                targetQueryStr = target.substring(i, i + 1);
                // The first character is compared before the full substring; for keyword "Rainy
                // Day" and query "day", count is 6 and i = 6 matches, colouring indices 6 to 9.
                if (firstQueryStr.equals(targetQueryStr)) {
                    targetQueryStr = target.substring(i, i + queryLength);
                    if (q.equals(targetQueryStr)) {
                        builder.setSpan(new ForegroundColorSpan(color), i, i + queryLength,
                                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
            }

            // Inserting "#" at the front shifts the existing span by one, so the example's
            // highlight ends up on 7 to 10 of "#Rainy Day".
            viewHolder.titleView.setText(builder.insert(0, "#"));
        }
    }

    /**
     * Empties the list without notifying; reset does both.
     */
    public void clearItems() {
        items.clear();
    }

    public void setQuery(final String query) {
        this.query = query;
    }

    /**
     * Appends rather than replaces; call reset or clearItems first to show a fresh result set.
     */
    @Override
    public void setItems(final List items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void reset() {
        clearItems();
        notifyDataSetChanged();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    protected int getLayoutResId() {
        return R.layout.player_matching_tag_item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
