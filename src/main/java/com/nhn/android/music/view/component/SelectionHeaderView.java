/*
 * Builds the header row for selectable lists, with a select-all text, a listen text and an extra
 * select button. Each of them passes its clicks, along with the clicked view's id, to the
 * inherited callback when one is set. The layout comes from the first XML attribute, or from
 * getLayoutId by default. Any of these views may be missing from it, so every setter checks for
 * null first. Select-all keeps its selected state and label in step through
 * setSelectAllButtonSelected.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;

/**
 * 선택 가능한 목록의 기본 헤더뷰
 */

public class SelectionHeaderView extends AbsSelectionHeaderView {
    TextView selectAllText;
    LinearLayout headerSelectButton;
    TextView headerSelectButtonText;
    TextView listenText;
    RelativeLayout headerLayout;

    Resources resources;

    public SelectionHeaderView(Context context) {
        this(context, null);
    }

    public SelectionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * Only this constructor can show the top divider; the one- and two-argument constructors
     * always pass false.
     */
    public SelectionHeaderView(Context context, AttributeSet attrs, boolean visibleTopDivider) {
        super(context, attrs);
        setOrientation(VERTICAL);

        resources = getContext().getResources();

        // The divider is always created but is added only when requested, before the layout is
        // inflated, so in the vertical orientation it sits above the header row.
        View topDiv = new View(getContext());
        topDiv.setBackgroundResource(R.color.C_247_247_247);
        topDiv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            (int) resources.getDimension(R.dimen._11px)));

        if (visibleTopDivider) {
            addView(topDiv);
        }

        TypedArray n2qr_SelectionHeaderView = getContext().obtainStyledAttributes(attrs,
            ResourceIds.SelectionHeaderView);

        // A missing attribute yields 0, which falls back to getLayoutId.
        int layoutId = n2qr_SelectionHeaderView.getResourceId(0, 0);
        n2qr_SelectionHeaderView.recycle();
        LayoutInflater.from(getContext()).inflate((layoutId > 0) ? layoutId : getLayoutId(), this, true);

        selectAllText = (TextView) findViewById(R.id.select_text);
        listenText = (TextView) findViewById(R.id.listen_text);
        headerSelectButton = (LinearLayout) findViewById(R.id.header_select_btn);
        headerSelectButtonText = (TextView) findViewById(R.id.header_select_btn_text);
        headerLayout = (RelativeLayout) findViewById(R.id.layout_header_view);

        // Each listener forwards v.getId(), so the callback tells the three buttons apart by view
        // id.
        if (selectAllText != null) {
            selectAllText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClicked(v, v.getId());
                    }
                }
            });
        }

        if (listenText != null) {
            listenText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClicked(v, v.getId());
                    }
                }
            });
        }

        if (headerSelectButton != null) {
            headerSelectButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClicked(v, v.getId());
                    }
                }
            });
        }
    }

    /**
     * Subclasses can override this to change the default layout when no XML layout attribute is
     * given.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.view_common_list_selection_header;
    }

    /**
     * Acts only when the state actually changes, swapping the label between select all and cancel
     * all.
     */
    @Override
    public void setSelectAllButtonSelected(boolean selected) {
        if (selectAllText == null) {
            return;
        }

        if (selectAllText.isSelected() != selected) {
            selectAllText.setSelected(selected);
            if (selected) {
                selectAllText.setText(R.string.btn_select_cancel_all);
            }
            else {
                selectAllText.setText(R.string.btn_select_all);
            }
        }
    }

    /**
     * Always makes the listen text visible. A drawable id of 0 keeps whatever compound drawable it
     * already has instead of clearing it.
     */
    public void setListenButton(String text, int resDrawableId) {
        if (listenText == null) {
            return;
        }

        listenText.setVisibility(View.VISIBLE);
        listenText.setText(text);

        if (resDrawableId != 0) {
            // The drawable is placed on the left with its intrinsic bounds.
            final Drawable btnImg = getResources().getDrawable(resDrawableId);
            listenText.setCompoundDrawablesWithIntrinsicBounds(btnImg, null, null, null);
        }
    }

    /**
     * Needs both the button and its label; if either is missing, nothing changes, including
     * visibility.
     */
    public void setHeaderSelectButton(String text) {
        if (headerSelectButton != null && headerSelectButtonText != null) {
            headerSelectButton.setVisibility(View.VISIBLE);
            headerSelectButtonText.setText(text);
        }
    }

    public void setHeaderSelectButton(@StringRes int resId) {
        if (headerSelectButton != null && headerSelectButtonText != null) {
            headerSelectButton.setVisibility(View.VISIBLE);
            headerSelectButtonText.setText(resId);
        }
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the row gives up the button's space.
     */
    public void setVisibleSelectAllBtn(boolean visibility) {
        if (selectAllText == null) {
            return;
        }

        if (visibility) {
            selectAllText.setVisibility(View.VISIBLE);
        }
        else {
            selectAllText.setVisibility(View.GONE);
        }
    }

    public void setVisibleListenAllBtn(boolean visibility) {
        if (listenText == null) {
            return;
        }

        if (visibility) {
            listenText.setVisibility(View.VISIBLE);
        }
        else {
            listenText.setVisibility(View.GONE);
        }
    }

    public void setVisibleHeaderSelectBtn(boolean visible) {
        if (headerSelectButton == null) {
            return;
        }

        if (visible) {
            headerSelectButton.setVisibility(View.VISIBLE);
        }
        else {
            headerSelectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only enables or disables the view; visibility and label stay as they are.
     */
    public void setEnableSelectAllBtn(boolean enable) {
        if (selectAllText != null) {
            selectAllText.setEnabled(enable);
        }
    }

    public void setEnableListenAllBtn(boolean enable) {
        if (listenText != null) {
            listenText.setEnabled(enable);
        }
    }

    public void setEnableHeaderSelectBtn(boolean enable) {
        if (headerSelectButton != null) {
            headerSelectButton.setEnabled(enable);
        }
    }
}
