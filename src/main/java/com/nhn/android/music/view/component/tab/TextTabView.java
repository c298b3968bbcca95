/*
 * Builds a text tab view for a TabContainer from its layout resource. It sets the title and its
 * accessibility description, then records on the container the widest title measured so far.
 */
package com.nhn.android.music.view.component.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;

class TextTabView implements TabViewProvider {

  final TabContainer container;
  private final CharSequence title;

  TextTabView(TabContainer container, CharSequence title) {
    this.container = container;
    this.title = title;
  }

  @Override
  public View createView() {
    LayoutInflater inflater = (LayoutInflater) container
        .getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing false returns the view unattached; the holder only supplies layout parameters.
    View view = inflater.inflate(container.tabLayoutResId, container.tabHolder, false);

    final TextView textView = (TextView) view.findViewById(R.id.tab_text);
    textView.setText(title);
    AccessibilityDescriptions.setTabDescription(textView, title.toString());

    // Measured without constraints, so the width is the text's natural size.
    textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    // 탭 텍스트 중 가장 넓은 폭을 컨테이너에 기록한다.
    if (container.maxTabWidth < textView.getMeasuredWidth()) {
      container.maxTabWidth = textView.getMeasuredWidth();
    }
    return view;
  }
}
