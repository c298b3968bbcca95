/*
 * Names which layer of the search screen's view stack is on top: suggestions or history, the
 * network error, or results.
 */
package com.nhn.android.music.radio;

enum SearchViewState {
  RECOMMEND, NETWORK_ERROR, SEARCH_RESULT
}
