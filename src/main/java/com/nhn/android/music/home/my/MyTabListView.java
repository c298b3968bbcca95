/*
 * ListView for the my tab that owns one header helper and one footer helper. Both are created once
 * XML inflation finishes, which adds the banner and ticket header sections and the progress and
 * menu footer sections. The getters create the helpers lazily if they are called first, as happens
 * for a list built in code, where onFinishInflate is not called.
 */
package com.nhn.android.music.home.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyTabListView extends ListView {
    private MyTabListHeaderViewHelper headerHelper;
    private MyTabListFooterViewHelper footerHelper;

    public MyTabListView(Context context) {
        this(context, null);
    }

    public MyTabListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Helpers must be built before any adapter is set, because they attach their containers
        // only while getAdapter returns null.
        initHeaderHelper();
        initFooterHelper();
    }

    private void initHeaderHelper() {
        headerHelper = new MyTabListHeaderViewHelper(this);
        headerHelper.showContent(MyTabListHeaderType.BANNER);
        headerHelper.showContent(MyTabListHeaderType.TICKET);
    }

    private void initFooterHelper() {
        footerHelper = new MyTabListFooterViewHelper(this);

        footerHelper.showContent(MyTabListFooterType.PROGRESS);
        footerHelper.showContent(MyTabListFooterType.MENUS);
    }

    private void ensureHeaderHelper() {
        // The null check keeps a second call from building duplicate helpers and containers.
        if (headerHelper == null) {
            initHeaderHelper();
        }
    }

    private void ensureFooterHelper() {
        if (footerHelper == null) {
            initFooterHelper();
        }
    }

    public MyTabListHeaderViewHelper getHeaderHelper() {
        ensureHeaderHelper();

        return headerHelper;
    }

    public MyTabListFooterViewHelper getFooterHelper() {
        ensureFooterHelper();

        return footerHelper;
    }

    public void clearAdapter() {
        setAdapter(null);
    }
}
