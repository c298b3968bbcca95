/*
 * Shows a list of tag strings as rows of "#" plus the tag, tinting the first case-insensitive
 * match of the current query in the highlight color. Callers replace the rows with setItems and
 * set the match text with setQuery. getView reuses a recycled row when one is passed in. Otherwise
 * it inflates a new row and stores a TagViewHolder in the row's tag, so bindView can read the
 * title view back without looking it up again.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhn.android.music.R;

import java.util.ArrayList;
import java.util.List;

public class MatchingTagAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Owned by the adapter: setItems copies the caller's entries into this list rather than
     * keeping the caller's list.
     */
    private ArrayList<String> items = new ArrayList<>();

    private String query;

    public MatchingTagAdapter(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Reports one view type per TagButtonType constant, five in all, while getItemViewType
        // keeps the BaseAdapter default.
        return MusicPlayerTag.TagButtonType.values().length;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public String getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = createView(parent);
        }

        // Binding runs for new and recycled rows alike, so every row is refilled from the current
        // item and query.
        bindView(view, position);

        return view;
    }

    private View createView(ViewGroup parent) {
        TagViewHolder tagViewHolder = new TagViewHolder(this);
        View view = inflater.inflate(getLayoutResId(), parent, false);
        tagViewHolder.titleView = (TextView) view.findViewById(R.id.tag_title);
        view.setTag(tagViewHolder);
        return view;
    }

    private void bindView(View view, int position) {
        // Works only on rows made by createView, since only those carry a TagViewHolder as their
        // tag.
        TagViewHolder viewHolder = (TagViewHolder) view.getTag();

        String text = getItemAt(position);

        // A null entry returns before any text is set on the row.
        if (text == null) {
            return;
        }

        if (!TextUtils.isEmpty(query)) {

            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            int length = query.length();
            // Last index at which a whole match can still start: for the text "rock ballad" (11
            // chars) and the query "bal" (3), this is 8.
            int endPosition = text.length() - length;

            int color = context.getResources().getColor(R.color.player_tag_search_highlight_color);

            // The query is known to be non-empty here, so only an empty text returns, and it does
            // so without setting any text.
            if (length == 0 || text.length() == 0) {
                return;
            }

            String searchTarget = query.toLowerCase();
            String value = text.toLowerCase();

            int i = 0;

            // highlight the first case-insensitive match of the query
            while (i <= endPosition) {
                // Compares the first character before building the longer substring. For "rock
                // ballad" and "bal" the loop fails at 0 to 4, matches at 5, and tints characters 5
                // to 8.
                if (searchTarget.substring(0, 1).equals(value.substring(i, i + 1))) {
                    if (searchTarget.equals(value.substring(i, i + length))) {

                        spannableString.setSpan(new ForegroundColorSpan(color), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
                i++;
            }
            // Inserting "#" at the front shifts the existing span right by one, so the tint stays
            // on the matched characters.
            viewHolder.titleView.setText(spannableString.insert(0, "#"));
        } else {
            viewHolder.titleView.setText("#" + text);
        }
    }

    /**
     * Clears first, so a null list leaves the adapter empty. Nothing here notifies the list view,
     * so callers must call notifyDataSetChanged themselves.
     */
    public void setItems(List<String> items) {
        clearItems();
        if (items == null) {
            return;
        }
        this.items.addAll(items);
    }

    public void clearItems() {
        this.items.clear();
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * A subclass may return another layout, which must still hold a TextView with the id
     * tag_title.
     */
    protected int getLayoutResId() {
        return R.layout.player_matching_tag_item;
    }
}
