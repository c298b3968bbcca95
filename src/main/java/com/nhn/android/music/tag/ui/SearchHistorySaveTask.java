/*
 * Adds the keyword currently typed in the fragment's search input to its search history on a
 * background thread, then persists the whole history through SearchHistoryStore.
 */
package com.nhn.android.music.tag.ui;

import android.os.AsyncTask;

import com.nhn.android.music.search.SearchHistoryStore;

/**
 * 검색어 저장.
 *
 */
class SearchHistorySaveTask extends AsyncTask {
    final TagSearchEntryFragment fragment;

    SearchHistorySaveTask(TagSearchEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveSearchHistory();
    }

    protected Void saveSearchHistory(Void... params) {
        String newKeyword = fragment.searchInput.getText().toString();
        // A keyword already present is neither added again nor moved.
        if (!fragment.searchHistory.contains(newKeyword)) {
            fragment.searchHistory.push(newKeyword);
        }

        // At most one entry, the one at index 0, is dropped per call, taking a 26-entry history
        // back to 25.
        if (fragment.searchHistory.size() > 25) {
            fragment.searchHistory.removeElementAt(0);
        }

        SearchHistoryStore.save(fragment.searchHistory);

        return null;
    }
}
