/*
 * Reacts to every edit of the search box. It snapshots the query before the change and flags edits
 * that leave the text unchanged. It enables the search button only for non-blank text and returns
 * the screen to the suggestion layer. Finally it either schedules a delayed suggestion request or
 * shows the history when the box is blank. The ignoreNextChange flag, which is also set when a
 * list row is clicked, skips exactly one suggestion request.
 */
package com.nhn.android.music.radio;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class QueryTextWatcher implements TextWatcher {
  final RadioSearchActivity activity;
  
  QueryTextWatcher(RadioSearchActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    activity.query = activity.getQueryText();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    final String changedQuery = activity.getQueryText();
    // An edit that yields the same text as before, such as replacing a word with itself, sets the
    // flag, so afterTextChanged skips the request.
    if (activity.query.equals(changedQuery)) {
      activity.ignoreNextChange = true;
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    int queryLength = activity.toEucKrBytes(s.toString()).length;

    if (s.toString().trim().length() > 0 && queryLength >= 1) {
      activity.searchButton.setEnabled(true);
    } else {
      activity.searchButton.setEnabled(false);
    }
    // Editing while the results or error layer is shown pops that layer, so the suggestion layer
    // is visible again.
    if (activity.currentView != SearchViewState.RECOMMEND) {
      activity.viewStack.popView(null);
      activity.currentView = SearchViewState.RECOMMEND;
    }

    activity.query = activity.getQueryText();
    if (activity.query.trim().length() > 0) {
      activity.clearButton.setVisibility(View.VISIBLE);
      if (activity.ignoreNextChange) {
        activity.ignoreNextChange = false;
        return;
      }

      activity.scheduleRecommendSearch();
    } else {
      activity.showSearchHistory();
      activity.clearButton.setVisibility(View.GONE);
    }
  }
}
