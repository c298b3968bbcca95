/*
 * Saves the holder fragment's current input to its search history on a background thread. A
 * repeated keyword is moved to the newest end, the history is trimmed to 25 entries, and the
 * result is written through SearchHistoryStore. The fragment is held weakly, and if it has been
 * collected the task does nothing.
 */
package com.nhn.android.music.search.ui;

import android.os.AsyncTask;

import com.nhn.android.music.search.SearchHistoryStore;

import java.lang.ref.WeakReference;

class RecentSearchSaveTask extends AsyncTask<Void, Void, Void> {

    private MusicSearchHolderFragment fragment;

    /**
     * The weak reference keeps this task from holding the fragment alive while it waits to run.
     */
    private WeakReference<MusicSearchHolderFragment> fragmentRef;

    public RecentSearchSaveTask(MusicSearchHolderFragment holderFragment) {
        fragmentRef = new WeakReference<MusicSearchHolderFragment>(holderFragment);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (fragmentRef == null) {
            return null;
        }

        fragment = fragmentRef.get();

        if (fragment == null) {
            return null;
        }
        String currentText = fragment.getInputText();

        // Removing an existing copy first keeps keywords unique, so searching a word again moves
        // it to the newest end instead of adding a duplicate.
        if (fragment.searchHistory.contains(currentText)) {
            fragment.searchHistory.removeElement(currentText);
        }

        fragment.searchHistory.push(currentText);

        // keep at most 25 recent keywords, dropping the oldest
        if (fragment.searchHistory.size() > 25) {
            // Removing one element is enough because each run adds at most one entry: a history of
            // 25 becomes 26 after the push and returns to 25.
            fragment.searchHistory.removeElementAt(0);
        }

        SearchHistoryStore.save(fragment.searchHistory);
        return null;
    }
}
