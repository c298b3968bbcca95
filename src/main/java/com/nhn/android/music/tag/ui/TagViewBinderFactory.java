/*
 * Chooses the row holder for the tag home list. The int view type is turned into a TagViewType,
 * and that type is mapped to one container binder's createViewHolder. Any type without a case gets
 * an UnknownItemListener holder.
 */
package com.nhn.android.music.tag.ui;

import android.view.ViewGroup;

import com.nhn.android.music.tag.TagViewType;
import com.nhn.android.music.tag.ui.view.BigBannerContainerViewBinder;
import com.nhn.android.music.tag.ui.view.CompilationLabelViewBinder;
import com.nhn.android.music.tag.ui.view.HotTagContainerViewBinder;
import com.nhn.android.music.tag.ui.view.PopularDjContainerViewBinderNew;
import com.nhn.android.music.tag.ui.view.TagCategoryBannerViewBinder;
import com.nhn.android.music.tag.ui.view.TagCategoryMenuViewBinder;
import com.nhn.android.music.tag.ui.view.TagCompilationViewBinder;
import com.nhn.android.music.tag.ui.view.TagGroupViewBinder;
import com.nhn.android.music.tag.ui.view.TagPersonalizedContainerViewBinder;
import com.nhn.android.music.tag.ui.view.TagThemeLabelViewBinder;
import com.nhn.android.music.tag.ui.view.TagViewBinder;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.UnknownItemListener;

public class TagViewBinderFactory {

    public static BaseComponentViewHolder createViewBinder(ViewGroup parent, int viewType) {
        // The int must come from TagViewType for one of the cases below to match.
        TagViewType type = TagViewType.find(viewType);
        switch (type) {
            case MUSICNS_TOP_BANNER:
                return BigBannerContainerViewBinder.createViewHolder(parent);
            case POPULAR_DJ:
                return PopularDjContainerViewBinderNew.createViewHolder(parent);
            case HOT_TAG:
                return HotTagContainerViewBinder.createViewHolder(parent);
            case PERSONALIZED:
                return TagPersonalizedContainerViewBinder.createViewHolder(parent);
            case TAG:
                return TagViewBinder.createViewHolder(parent);
            case TAG_GROUP_PORTRAIT:
                // Both group types use TagGroupViewBinder and differ only in the integer passed.
                return TagGroupViewBinder.createViewHolder(parent, 2);
            case TAG_GROUP_LANDSCAPE:
                return TagGroupViewBinder.createViewHolder(parent, 3);
            case TAG_COMPILATION:
                return TagCompilationViewBinder.createViewHolder(parent);
            case TAG_COMPILATION_LABEL:
                return CompilationLabelViewBinder.createViewHolder(parent);
            case TAG_THEME_LABEL:
                return TagThemeLabelViewBinder.createViewHolder(parent);
            case MENU:
                return TagCategoryMenuViewBinder.createViewHolder(parent);
            case BANNER:
                return TagCategoryBannerViewBinder.createViewHolder(parent);
            default:
                // Every other type, including HEADER and FOOTER, which have no case here, gets an
                // UnknownItemListener holder.
                return UnknownItemListener.create(parent);
        }
    }
}
