/*
 * Creates the view shown for one tab in a TabContainer.
 */
package com.nhn.android.music.view.component.tab;

import android.view.View;

interface TabViewProvider {
  View createView();
}
