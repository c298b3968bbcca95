/*
 * Tabbed holder whose initTabs adds three tabs, each keyed by a TagListTabType name and tied to
 * its fragment class. All three tabs receive the holder's own arguments. createArguments builds
 * those arguments through TabArgs for the chosen tab. getTabPages lists the enum values, and NEW
 * is the default tab.
 */
package com.nhn.android.music.tag.ui;

import android.os.Bundle;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;

/**
 * Holds the tag lists of the tag home menu: new tags, popular tags and popular DJs.
 */
public class TagListHolderFragment extends DefaultListHolderFragment {

    public static Bundle createArguments(TagListTabType tab) {
        return TabArgs.createArguments(tab);
    }

    @Override
    protected void initTabs(TabComponent tab) {
        // fixed tab mode
        tab.setTabMode(1);
        // Tab keys are the enum names "NEW", "POPULAR_TAG" and "POPULAR_DJ", so renaming a
        // constant changes its key. All three fragments get the same getArguments bundle.
        tab.addTab(super.getString(R.string.tab_tag_list_new), TagListTabType.NEW.name(),
                TagListNewFragment.class, getArguments());
        tab.addTab(super.getString(R.string.tab_tag_list_popular_tag), TagListTabType.POPULAR_TAG.name(),
                TagListPopularTagFragment.class, getArguments());
        tab.addTab(super.getString(R.string.tab_tag_list_popular_dj), TagListTabType.POPULAR_DJ.name(),
                TagListPopularUserFragment.class, getArguments());
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_tag_list_holder_fragment);
    }

    @Override
    public TabType[] getTabPages() {
        // values() follows declaration order, which matches the order of the addTab calls above.
        return TagListTabType.values();
    }

    public enum TagListTabType implements TabType {
        NEW, POPULAR_TAG, POPULAR_DJ;

        @Override
        public TabType getDefaultValue() {
            // Every constant returns NEW, so the default is the same whichever constant is asked.
            return NEW;
        }
    }
}
