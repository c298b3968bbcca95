package com.nhn.android.music.tag.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.tag.ui.TagHomeMenuType;
import com.nhn.android.music.view.component.binder.SingleItemListener;

/**
 * Binds the four tag-home menu buttons; each one opens a menu type and then logs one click code.
 */
public class TagCategoryMenuViewBinder extends SingleItemListener<TagEventListener> {

    /**
     * Listeners are set again on every bind so that they call the listener passed to the latest
     * bind.
     */
    @Override
    public void onBindItem(TagEventListener itemTarget) {
        viewHolder.myTag.setOnClickListener(v -> onMyTagClicked(itemTarget, v));
        viewHolder.popularTag.setOnClickListener(v -> onPopularTagClicked(itemTarget, v));
        viewHolder.popularDj.setOnClickListener(v -> onPopularDjClicked(itemTarget, v));
        viewHolder.newTag.setOnClickListener(v -> onNewTagClicked(itemTarget, v));
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    public void release() {

    }

    protected final TagCategoryMenuViewBinder$ViewHolder viewHolder;

    public TagCategoryMenuViewBinder(TagCategoryMenuViewBinder$ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Navigation runs before the click log; each handler pairs one menu type with one click code.
     */
    private static void onMyTagClicked(TagEventListener TagEventListener, View v) {
        TagEventListener.onMenuClick(TagHomeMenuType.MY_TAG);
        NClickSender.getInstance().requestClick("htg.my");
    }

    private static void onPopularTagClicked(TagEventListener TagEventListener, View v) {
        TagEventListener.onMenuClick(TagHomeMenuType.HOT_TAG);
        NClickSender.getInstance().requestClick("htg.pop");
    }

    private static void onPopularDjClicked(TagEventListener TagEventListener, View v) {
        TagEventListener.onMenuClick(TagHomeMenuType.HOT_DJ);
        NClickSender.getInstance().requestClick("htg.popdj");
    }

    private static void onNewTagClicked(TagEventListener TagEventListener, View v) {
        TagEventListener.onMenuClick(TagHomeMenuType.NEW_TAG);
        NClickSender.getInstance().requestClick("htg.new");
    }

    public static TagCategoryMenuViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new TagCategoryMenuViewBinder$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_home_menu, parent, false));
    }
}
