/*
 * Binds a theme section label: it picks a leading icon from the area's title order, sets the title
 * text and builds an accessibility description from the order and the title with markers stripped.
 * The nested ViewHolder inflates the label layout and creates this binder, and
 * ViewHolder_ViewBinding wires and clears its single view.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagThemeLabelViewBinder extends AbstractItemListener<TagEventListener, Area> {

    protected final ViewHolder viewHolder;

    public TagThemeLabelViewBinder(ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onBindAt(TagEventListener eventListener, Area model, int position) {
        // A null area leaves the label untouched, including any text and icon from a previous
        // bind.
        if (model == null) {
            return;
        }

        int labelTitleOrder = model.getTitleOrder();
        String labelTitle = model.getTitle();

        // Only orders 1 to 3 have an icon, and there is no default case, so any other order, say 0
        // or 4, keeps whatever left drawable the recycled view already had.
        switch (labelTitleOrder) {
            case 1:
                // The three zeros leave the top, right and bottom drawables empty.
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.hometag_title_theme1, 0, 0,
                        0);
                break;
            case 2:
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.hometag_title_theme2, 0, 0,
                        0);
                break;

            case 3:
                viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.hometag_title_theme3, 0, 0,
                        0);
                break;
        }

        // The text is set for every order, including those without an icon.
        viewHolder.label.setText(labelTitle);

        // The order number itself goes into the template, so orders outside 1 to 3 still get a
        // numbered description.
        AccessibilityDescriptions.setResourceContentDescription(viewHolder.label, R.string.desc_tmpl_theme_label,
                labelTitleOrder, AccessibilityDescriptions.stripMarkers(labelTitle));
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_tag_theme_label, parent, false));
    }

    /**
     * Nothing has to be prepared before binds here.
     */
    @Override
    public void onStart() {

    }

    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {

        /**
         * Package-private, so it is set only by ButterKnife or by code in this package.
         */
        @BindView(R.id.label)
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public ItemListener<TagEventListener, Area> createListener(ItemListener parentListener) {
            return new TagThemeLabelViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder holder;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder holder,
          View source) {
        this.holder = holder;

        // Throws if the layout has no TextView with this id.
        holder.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.holder;
        // A second unbind fails because the first cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.holder = null;

        target.label = null;
      }
    }
}
