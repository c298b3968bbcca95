/*
 * Handles the delete button in the history list footer. When history exists and no search is
 * running, it asks for confirmation. On confirm it clears the stored history, reloads the list
 * from the store and shows the keyboard again after a delay. The keyboard is hidden while the
 * clear runs and requested again 300 ms later through a Handler on the current thread.
 */
package com.nhn.android.music.radio;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.search.SearchHistoryStore;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.view.component.DialogFactory;

class DeleteHistoryClickListener implements View.OnClickListener {
  final RadioSearchActivity activity;
  
  DeleteHistoryClickListener(RadioSearchActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    // Clicks are ignored when the history is empty or while the searching flag is set.
    if (activity.searchHistory.size() > 0 && !activity.searching) {
      NClickSender.getInstance().requestClick("rsr.hisdel");
      DialogFactory.createDialog(activity)
          .content(R.string.delete_search_history)
          .positiveText(activity.getString(R.string.popup_del))
          .onPositive((dialog, which) -> DeleteHistoryClickListener.this.onConfirmDelete(dialog, which))
          .negativeText(activity.getString(R.string.popup_cancel))
          .show();
    }
  }
  
  private void onConfirmDelete(MaterialDialog dialog, DialogAction which) {
    activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
    ProgressDialogHelper.show(activity, null, true);

    SearchHistoryStore.clearHistory(activity);
    // Reloading from the store refreshes searchHistory, the list rows and the footer button
    // together.
    activity.loadSearchHistory();

    ProgressDialogHelper.reset();
    // The keyboard and cursor come back 300 ms after the clear, posted on the thread that handled
    // the confirmation.
    new Handler().postDelayed(() -> DeleteHistoryClickListener.this.restoreKeyboard(), 300);
  }
  
  private void restoreKeyboard() {
    activity.inputMethodManager.showSoftInput(activity.searchEdit,
        InputMethodManager.SHOW_IMPLICIT);
    activity.searchEdit.setCursorVisible(true);
  }
}
