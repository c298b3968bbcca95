/*
 * Adapts a list of TagUser items for a RecyclerView that is grouped by the upper-cased first
 * letter of each nickname. That letter doubles as the item id, so it drives the header text, the
 * grouping, the section text of the fast scroller and the jump-to-section lookup. Item view types
 * are worked out by walking neighbouring ids to find where each letter group ends.
 */
package com.nhn.android.music.musician.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.view.adapter.ItemAdapter;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.ListItemListener;
import com.nhn.android.music.view.component.recyclerview.ViewType;
import com.nhn.android.music.view.component.recyclerview.fastscroller.adapter.SectionScrollableAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagUserAdapter extends BaseSelectableListAdapter implements ItemAdapter, SectionScrollableAdapter {
    /**
     * Maps a section letter to the data position of its first item; rebuilt on each lookup so it
     * follows the current items.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        bindHeaderViewHolder((CategoryHeaderViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createEmptyHolder(parent, viewType);
    }

    public TagUserAdapter(Context context, ListItemListener presenter) {
        super(context, presenter);
    }

    /**
     * Non-fixed view types get artist view holders; fixed types are left to the base adapter.
     */
    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        if (!ViewType.isFixedType(viewType)) {
            return MusicianArtistViewBinder.createViewHolder(parent);
        }
        return super.createEmptyHolder(parent, viewType);
    }

    /**
     * Items with the same upper-cased initial share one id, so this id is what groups and sections
     * compare; a null item or an empty nickname gives -1.
     */
    @Override
    public long getItemIdAt(int position) {
        TagUser user = (TagUser) getItem(position);
        if (user == null || TextUtils.isEmpty(user.getNickname())) return -1;
        return StringUtils.getInitialLetter(user.getNickname().toUpperCase(), '#');
    }

    public CategoryHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new CategoryHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_category_header_view, parent, false));
    }

    public void bindHeaderViewHolder(CategoryHeaderViewHolder viewHolder, int position) {
        char headerchar = StringUtils.getInitialLetter(((TagUser) getItem(position)).getNickname().toUpperCase(), '#');
        viewHolder.categoryName.setText(String.valueOf(headerchar));
    }

    @Override
    public int getDataSize() {
        return getHeaderCount();
    }

    @Override
    public int getItemViewTypeAt(int position) {
        return getItemViewType(position);
    }

    /**
     * The last item of a letter group gets 3 minus (preceding same-letter count mod 3), and every
     * other item gets 1. For example, counts 0, 1, 2 and 3 give 3, 2, 1 and 3.
     */
    @Override
    public int getDataItemViewType(int position) {
        int lvt;
        if (isLastInLetterGroup(position)) {
            int precountSameLetter = countPrecedingSameLetter(position);
            int lvtbase = 3 - (precountSameLetter % 3 + 1);
            lvt = lvtbase + 1;
        } else {
            lvt = 1;
        }
        return lvt;
    }

    /**
     * Walks back from the item before position and returns how many consecutive items share its
     * id. Example: position 5 with ids at 4 and 3 equal and 2 different returns 2. If no differing
     * id is met at positions 1..position-1, it returns position itself.
     */
    private int countPrecedingSameLetter(int position) {
        long letter = getItemIdAt(position);
        for (int i = 1; i < position; i++) {
            if (getItemIdAt(position - i) != letter) {
                return i - 1;
            }
        }
        return position;
    }

    /**
     * Past the end the next id is taken as -1, so the final item counts as ending its group unless
     * its own id is -1.
     */
    private boolean isLastInLetterGroup(int position) {
        long currentLetter = getItemIdAt(position);
        long nextLetter = -1L;
        int next = position + 1;
        if (next >= 0 && next < getItemCount()) {
            nextLetter = getItemIdAt(next);
        }

        return currentLetter != nextLetter;
    }

    /**
     * Converts the adapter position to a data position by subtracting the header count, then shows
     * the id as a character.
     */
    @Override
    public String getSectionText(int position) {
        char letter = (char) this.getItemIdAt(position - this.getHeaderCount());
        return String.valueOf(letter);
    }

    /**
     * The map is rebuilt on each call, then shifted by the header count. Example: "amy", "Ann",
     * "bob" with one header maps "B" to 2 and returns 3. A missing section returns -1.
     */
    @Override
    public int getPositionForSection(String section) {
        letterPositions.clear();
        buildLetterPositions();

        if (letterPositions.containsKey(section)) {
            return letterPositions.get(section) + this.getHeaderCount();
        }

        return -1;
    }

    /**
     * Only the first item with each letter is stored, because later items are skipped once the key
     * exists.
     */
    private void buildLetterPositions() {
        List<TagUser> items = this.getItems();
        for (int i = 0; i < items.size(); i++) {
            char letter = StringUtils.getInitialLetter(items.get(i).getNickname().toUpperCase(), '#');
            if (!this.letterPositions.containsKey(String.valueOf(letter))) {
                this.letterPositions.put(String.valueOf(letter), i);
            }
        }
    }

}
