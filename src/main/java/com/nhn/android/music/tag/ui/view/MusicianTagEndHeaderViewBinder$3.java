package com.nhn.android.music.tag.ui.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the edit text is non-empty.
 */
class MusicianTagEndHeaderViewBinder$3 implements TextWatcher {
  final MusicianTagEndHeaderViewBinder binder;

  MusicianTagEndHeaderViewBinder$3(MusicianTagEndHeaderViewBinder binder) {
    this.binder = binder;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Clearing the text calls this watcher again, which hides the button. The click listener is
    // set again each time text is present.
    if (TextUtils.isEmpty(s.toString())) {
      binder.holder.textClearBtn.setVisibility(View.GONE);
      ((View) binder.holder.textClearBtn.getParent()).setVisibility(View.GONE);
    } else {
      binder.holder.textClearBtn.setVisibility(View.VISIBLE);
      ((View) binder.holder.textClearBtn.getParent()).setVisibility(View.VISIBLE);
      binder.holder.textClearBtn.setOnClickListener(this::clearMessage);
    }
  }

  private void clearMessage(View v) {
    binder.holder.editTextView.setText("");
  }
}
