/*
 * Shows only the top view of a stack, pushing and popping to move between screens. Each change
 * removes all children and adds the new top view at full size.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Stack;

public class ViewStackLayout extends LinearLayout {

  private final Stack<View> viewStack = new Stack<View>();

  public int getViewStackSize() {
    if (viewStack == null) return 0;
    return viewStack.size();
  }

  public ViewStackLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public enum AnimationType {
    slideInFromLeft, slideInFromRight
  }

  public void pushView(View view, AnimationType animationType) {
    // Null views are ignored and leave the stack unchanged.
    if (view == null) return;

    viewStack.push(view);

    removeAllViews();
    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public boolean popView(AnimationType animationType) {
    // The bottom view is never popped: true means nothing was popped, and false means the previous
    // view is now shown.
    if (viewStack.size() <= 1) {
      return true;
    }

    View popView = viewStack.pop();
    removeAllViews();
    addView(viewStack.peek(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    return false;
  }

  public View getCurrentView() {
    if (viewStack != null && viewStack.size() > 0) {
      return viewStack.peek();
    } else {
      return null;
    }
  }

}
