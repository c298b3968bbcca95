/*
 * Saves the activity's current query to its search history on the AsyncTask worker thread, then
 * persists the history through SearchHistoryStore. An existing copy of the query is removed first,
 * so it appears only once, and the history is capped at 25 entries.
 */
package com.nhn.android.music.radio;

import android.os.AsyncTask;

import com.nhn.android.music.search.SearchHistoryStore;

class RadioSearchHistoryTask extends AsyncTask<Void, Void, Void> {

    final RadioSearchActivity activity;

    @Override
    protected Void doInBackground(Void... arg0) {
        return saveSearchHistory(arg0);
    }

    RadioSearchHistoryTask(RadioSearchActivity activity) {
        this.activity = activity;
    }

    protected Void saveSearchHistory(Void... params) {
        activity.query = activity.getQueryText();
        if (activity.searchHistory.contains(activity.query)) {
            activity.searchHistory.removeElement(activity.query);
        }
        activity.searchHistory.push(activity.query);
        // Example: 25 entries plus a new query makes 26, so the element at index 0 is dropped to
        // get back to 25.
        if (activity.searchHistory.size() > 25) {
            activity.searchHistory.removeElementAt(0);
        }
        SearchHistoryStore.save(activity.searchHistory);

        return null;
    }
}
