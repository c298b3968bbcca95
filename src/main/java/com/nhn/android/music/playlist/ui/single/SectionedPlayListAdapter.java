/*
 * Adds fast-scroll section indexing to the expandable playlist adapter. getSections rebuilds the
 * section string from the groups' first letters and stores it; getPositionForSection reads that
 * stored string, so it depends on getSections having run for the current groups.
 */
package com.nhn.android.music.playlist.ui.single;

import android.content.Context;
import android.util.Log;
import android.widget.SectionIndexer;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.multiple.PlayListFilterView;
import com.nhn.android.music.utils.HangulMatcher;
import com.nhn.android.music.utils.Logger2;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

class SectionedPlayListAdapter extends PlayListExpandableAdapter implements SectionIndexer {
    private static final String TAG = "n";

    private String sections;

    public SectionedPlayListAdapter(Context context, List<PlayListFilterGroup> groups,
                                    List<List<PlayListItemHolder>> childItems, Map<String, Boolean> filterStates,
                                    PlayListFilterView<PlayListItemHolder> callback) {
        super(context, groups, childItems, filterStates, callback);
    }

    @Override
    public int getPositionForSection(int section) {
        try {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getGroupCount(); j++) {
                    // 0~9 만 있을경우.
                    if (i == 0) {
                        for (int k = 0; k <= 9; ++k) {
                            if (HangulMatcher.matchesChosung(String.valueOf(getGroupItem(j).getTitle().charAt(0)), String.valueOf(k))) {
                                return j;
                            }
                        }
                    } else {
                        if (HangulMatcher.matchesChosung(
                                String.valueOf(getGroupItem(j).getTitle().charAt(0)),
                                String.valueOf(sections.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }

        } catch (Exception e) {

        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int section) {
        return 0;
    }

    /**
     * Starts with '#', then for each group in list order appends every index letter the title's
     * first character matches, each letter at most once, and ends with '?'. Section order
     * therefore follows group order, not the letter table. Failures are logged and return null.
     */
    private String buildSectionLetters() {
        try {
            final int groupCount = getGroupCount();

            StringBuilder sections = new StringBuilder();
            final String indexLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ\u3131\u3134\u3137\u3139\u3141\u3142\u3145\u3147\u3148\u314a\u314b\u314c\u314d\u314e?";
            HashSet<String> indexedSet = new HashSet<String>();

            sections.append("#");
            for (int i = 0; i < groupCount; i++) {
                PlayListFilterGroup groupItem = getGroupItem(i);

                if (groupItem != null) {
                    final char ch = groupItem.getTitle().charAt(0);
                    final int len = indexLetters.length();
                    for (int j = 0; j < len; j++) {
                        String indexedChar = String.valueOf(indexLetters.charAt(j));

                        if (HangulMatcher.matchesChosung(String.valueOf(ch), indexedChar) && !indexedSet.contains(indexedChar)) {
                            indexedSet.add(indexedChar);
                            sections.append(indexedChar);
                        }
                    }
                }
            }

            sections.append("?");

            return sections.toString();
        } catch (Exception e) {
            Logger2.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public Object[] getSections() {
        this.sections = buildSectionLetters();

        if (this.sections == null) {
            return null;
        }

        final int len = this.sections.length();
        final Object[] sectionsArr = new String[len];

        for (int i = 0; i < len; i++) {
            sectionsArr[i] = String.valueOf(this.sections.charAt(i));
        }

        return sectionsArr;
    }
}
