/*
 * Inflates a vertical header bar holding a select-all button and a close button, and forwards
 * clicks on either to the inherited callback along with the view and its id. The constructor reads
 * getLayoutResourceId before it looks up the buttons by id, so a subclass returning another layout
 * must keep those ids or the button fields stay null. setSelectAllButtonSelected only updates the
 * select-all button's selected state.
 */
package com.nhn.android.music.view.component.list;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.AbsSelectionHeaderView;

public class ListChoiceHeaderView extends AbsSelectionHeaderView implements View.OnClickListener {

    private ImageButton allCheckButton;

    private ImageButton closeButton;

    public ListChoiceHeaderView(Context context) {
        this(context, null);
    }

    public ListChoiceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);

        allCheckButton = (ImageButton)findViewById(R.id.all_check_btn);
        closeButton = (ImageButton)findViewById(R.id.close_btn);

        ViewUtils.setOnClickListeners(this, allCheckButton, closeButton);
    }

    @LayoutRes
    public int getLayoutResourceId() {
        return R.layout.view_common_default_list_choice_header;
    }

    @Override
    public void setSelectAllButtonSelected(boolean selected) {
        // The null check covers a layout without the select-all id.
        if (allCheckButton != null) {
            allCheckButton.setSelected(selected);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no callback is set.
        if (callback != null) {
            callback.onItemClicked(v, v.getId());
        }
    }

}
