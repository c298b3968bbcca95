/*
 * Holds the look that TabComponent.setupTabs applies, with defaults of fixed, centred tabs and
 * colours read from resources through the host.
 */
package com.nhn.android.music.view.component.tab;

import android.support.design.widget.TabLayout;

import com.nhn.android.music.R;

class TabStyle {

  final TabComponent host;

  int mode;
  int normalTextColor;
  int selectedTextColor;
  int indicatorColor;
  /**
   * Stays zero unless set; setupTabs applies only a positive size.
   */
  int textSize;
  int gravity;
  int paddingLeft;
  int paddingTop;

  TabStyle(TabComponent host) {
    this.host = host;
    mode = TabLayout.MODE_FIXED;
    normalTextColor = host.getColor(R.color.subtext);
    selectedTextColor = host.getColor(R.color.green_text);
    indicatorColor = host.getColor(R.color.green_face);

    gravity = TabLayout.GRAVITY_CENTER;
    paddingLeft = 0;
    paddingTop = 0;
  }

}
