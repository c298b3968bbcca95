/*
 * Builds a fresh expandable list adapter for each set of suggestions. Album suggestions form the
 * first group and tag suggestions the second, each cut to the show count, and a source with no
 * suggestions gets no group. Titles and item lists are held in two parallel lists, where index i
 * of one matches index i of the other.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.search.AcResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions grouped as albums and tags, each group showing at most the show count.
 */
public class AutoCompleteAdapter {

    private final Context context;
    /**
     * MAX_VALUE means no limit, since Math.min then keeps every suggestion.
     */
    private int showCount = Integer.MAX_VALUE;

    public AutoCompleteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only later getAdapter calls see a new count; adapters already built keep their own copies.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * A new list adapter for one set of suggestions; groups without suggestions are left out.
     */
    public ExpandableListAdapter getAdapter(AcResults results) {
        List<String> titles = new ArrayList<>();
        List<List<String>> groups = new ArrayList<>();
        // Albums are added first, so they come before tags whenever both have suggestions.
        addGroup(titles, groups, context.getString(R.string.tab_music_album), results.getAlbumAcResults());
        addGroup(titles, groups, context.getString(R.string.tab_music_tag), results.getTagAcResults());
        return new SuggestionAdapter(LayoutInflater.from(context), titles, groups);
    }

    private void addGroup(List<String> titles, List<List<String>> groups, String title, List<String> items) {
        // Skipping an empty source shifts positions: with no album suggestions, tags become group
        // 0.
        if (items == null || items.isEmpty()) {
            return;
        }
        titles.add(title);
        // Example: a count of 3 with 5 suggestions keeps the first 3. The copy keeps the adapter
        // from depending on the results list, and a negative count makes subList throw.
        groups.add(new ArrayList<>(items.subList(0, Math.min(showCount, items.size()))));
    }

    /**
     * Read-only view over the parallel title and item lists; both must stay the same length.
     */
    private static final class SuggestionAdapter extends BaseExpandableListAdapter {
        private final LayoutInflater inflater;
        private final List<String> titles;
        private final List<List<String>> groups;

        SuggestionAdapter(LayoutInflater inflater, List<String> titles, List<List<String>> groups) {
            this.inflater = inflater;
            this.titles = titles;
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return titles.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return titles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions; hasStableIds is false, which fits ids that move when groups are
            // skipped.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // A child id is unique only within its group.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reused views are cast straight to TextView, which holds because both platform
            // layouts used here are a single TextView.
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
            view.setText(titles.get(groupPosition));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(groups.get(groupPosition).get(childPosition));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every suggestion can be clicked.
            return true;
        }
    }
}
