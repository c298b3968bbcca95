package com.nhn.android.music.view.component.tab;

/**
 * 탭 지정자. 컨테이너 내 탭 뷰의 속성(라벨)을 지정한다.
 */
public class TabSpec {

  final TabContainer container;
  TabViewProvider indicator;
  private String tag;

  TabSpec(TabContainer container, String tag) {
    this.container = container;
    // Normalising here makes the tag match FragmentTabManager lookups; for example, "home" becomes
    // "tab:home".
    this.tag = TabTags.toTabTag(tag);
  }

  public String getTag() {
    return tag;
  }

  /**
   * Returns this so calls can be chained.
   */
  public TabSpec setIndicator(CharSequence title) {
    indicator = new TextTabView(container, title);
    return this;
  }
}
