package com.nhn.android.music.tag.ui.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

public class TagThemeLabelViewBinder extends AbstractItemListener<TagEventListener, Area> {

    protected final TagThemeLabelViewBinder$ViewHolder viewHolder;

    public TagThemeLabelViewBinder(TagThemeLabelViewBinder$ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onBindAt(TagEventListener eventListener, Area model, int position) {
        // A null model leaves the label unchanged.
        if (model == null) {
            return;
        }

        int labelTitleOrder = model.getTitleOrder();
        String labelTitle = model.getTitle();

        // Only orders 1 to 3 get an icon. Any other order keeps whatever icon was set before,
        // because the drawable is not cleared.
        switch (labelTitleOrder) {
            case 1:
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

        viewHolder.label.setText(labelTitle);

        // The order number is spoken together with the title, with markers stripped.
        AccessibilityDescriptions.setResourceContentDescription(viewHolder.label, R.string.desc_tmpl_theme_label,
                labelTitleOrder, AccessibilityDescriptions.stripMarkers(labelTitle));
    }

    public static TagThemeLabelViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new TagThemeLabelViewBinder$ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_tag_theme_label, parent, false));
    }

    @Override
    public void onStart() {

    }
}
