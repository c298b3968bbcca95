/*
 * Binds the tag-home menu row, whose four buttons for new tags, popular tags, popular DJs and the
 * user's tags each report a TagHomeMenuType to the listener and then send an NClick code. The
 * binder extends SingleItemListener, so onBindItem receives only the listener and no item. The
 * ViewHolder binds the four button views and its createListener returns a binder tied to it. The
 * binding class looks up all four views as required and nulls them on unbind.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.tag.ui.TagHomeMenuType;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.SingleItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagCategoryMenuViewBinder extends SingleItemListener<TagEventListener> {

    @Override
    public void onBindItem(TagEventListener itemTarget) {
        // Listeners are set again on every bind so each button uses the current target; each
        // handler calls onMenuClick before sending its click code.
        viewHolder.myTag.setOnClickListener(v -> onMyTagClicked(itemTarget, v));
        viewHolder.popularTag.setOnClickListener(v -> onPopularTagClicked(itemTarget, v));
        viewHolder.popularDj.setOnClickListener(v -> onPopularDjClicked(itemTarget, v));
        viewHolder.newTag.setOnClickListener(v -> onNewTagClicked(itemTarget, v));
    }

    /**
     * The binder holds nothing that needs freeing, so release has no work.
     */
    public void release() {

    }

    protected final ViewHolder viewHolder;

    public TagCategoryMenuViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * The parameter shares its name with the TagEventListener type; inside these methods the name
     * means the parameter, so onMenuClick is an instance call on it.
     */
    private static void onMyTagClicked(TagEventListener TagEventListener, View v) {
        TagEventListener.onMenuClick(TagHomeMenuType.MY_TAG);
        // The tracking code is sent after the menu event has been dispatched.
        NClickSender.getInstance().requestClick("htg.my");
    }

    private static void onPopularTagClicked(TagEventListener TagEventListener, View v) {
        // Popular-tag button maps to HOT_TAG.
        TagEventListener.onMenuClick(TagHomeMenuType.HOT_TAG);
        NClickSender.getInstance().requestClick("htg.pop");
    }

    private static void onPopularDjClicked(TagEventListener TagEventListener, View v) {
        // Popular-DJ button maps to HOT_DJ, the same menu the DJ container row opens.
        TagEventListener.onMenuClick(TagHomeMenuType.HOT_DJ);
        NClickSender.getInstance().requestClick("htg.popdj");
    }

    private static void onNewTagClicked(TagEventListener TagEventListener, View v) {
        // New-tag button maps to NEW_TAG.
        TagEventListener.onMenuClick(TagHomeMenuType.NEW_TAG);
        NClickSender.getInstance().requestClick("htg.new");
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false; the constructor binds the four buttons.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_home_menu, parent, false));
    }

    /**
     * The data type is Object because the menu row displays no data of its own.
     */
    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Object> {

        @BindView(R.id.tag_home_footer_new)
        public View newTag;

        @BindView(R.id.tag_home_footer_popular)
        public View popularTag;

        @BindView(R.id.tag_home_footer_dj)
        public View popularDj;

        @BindView(R.id.tag_home_footer_my)
        public View myTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public ItemListener<TagEventListener, Object> createListener(ItemListener binder) {
            return new TagCategoryMenuViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target, View source) {
        this.target = target;

        // findRequiredView returns a plain View with no cast, since these fields are typed View;
        // it throws if an id is missing from the layout.
        target.newTag = Utils.findRequiredView(source, R.id.tag_home_footer_new, "field 'newTag'");
        target.popularTag = Utils.findRequiredView(source, R.id.tag_home_footer_popular, "field 'popularTag'");
        target.popularDj = Utils.findRequiredView(source, R.id.tag_home_footer_dj, "field 'popularDj'");
        target.myTag = Utils.findRequiredView(source, R.id.tag_home_footer_my, "field 'myTag'");
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind throw.
        this.target = null;

        target.newTag = null;
        target.popularTag = null;
        target.popularDj = null;
        target.myTag = null;
      }
    }
}
