/*
 * Title bar layout that inflates a layout, by default R.layout.view_title, and configures it from
 * the ResourceIds.Title styled attributes. With no attributes the constructor returns without
 * inflating, leaving titleTextView and textContainer null. setIcon must run before setGravity,
 * because the gravity rule reads the item visibilities that setIcon sets. Each icon view found by
 * an ItemType id gets its visibility, image or text from the attributes, with this view as its
 * click listener. onClick maps the view id back to an ItemType and offers it first to the caller's
 * listener, then to the default one.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.ResourceIds;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.utils.MarginLayoutParamsUtils;
import com.nhn.android.music.utils.MarginLayoutParamsUtils.MarginType;

/**
 * 
 * TitleBar 재사용을 위한 View
 * 
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

    private TextView titleTextView;

    private ViewGroup textContainer;

    private OnTitleClickListener iconClickListener;

    private final OnTitleClickListener defaultIconClickListener = new DefaultTitleIconClickListener(this);

    // 인자: 뷰 id, 표시 여부 속성 인덱스, 아이콘 속성 인덱스, 기본 표시 상태
    public enum ItemType {
        /**
         * A type is configured only when its id exists in the inflated layout; setIcon and
         * setItemVisibility skip missing views.
         */
        MENU(R.id.titlebar_icon_menu, 24, 9, View.VISIBLE),
        BACK(R.id.titlebar_icon_back, 16, 1, View.GONE),
        SEARCH(R.id.titlebar_icon_search, 28, 13, View.VISIBLE),
        EDIT(R.id.titlebar_icon_edit, 20, 5, View.GONE),
        MORE(R.id.titlebar_icon_more, 26, 11, View.GONE),
        CLOSE(R.id.titlebar_icon_close, 18, 3, View.GONE),
        PLAYLIST(R.id.titlebar_icon_playlist, 27, 12,
                View.GONE),
        CAST(R.id.cast_button, 17, 2, View.GONE),
        DELETE(R.id.titlebar_icon_delete, 19, 4, View.GONE),
        MODIFY(R.id.titlebar_icon_modify, 25, 10, View.GONE),
        SHARE(R.id.titlebar_icon_share, 29, 14, View.GONE),
        FRIEND(R.id.titlebar_icon_friend, 21, 6, View.GONE),
        HISTORY(R.id.titlebar_icon_history, 23, 8,
                View.GONE),
        USER(R.id.titlebar_icon_user, 22, 7, View.GONE);

        int id;
        int iconVisibilityIndex;
        int iconResourceIndex;
        int defaultVisibility;

        ItemType(int id, int iconVisibilityIndex, int iconResourceIndex, int defaultVisibility) {
            this.id = id;
            this.iconVisibilityIndex = iconVisibilityIndex;
            this.iconResourceIndex = iconResourceIndex;
            this.defaultVisibility = defaultVisibility;
        }

        public static boolean equals(int itemId, ItemType itemType) {
            return itemType.id == itemId;
        }

        /**
         * Linear search over all types, returning null for an id no type uses, which onClick
         * treats as a click to ignore.
         */
        public static ItemType find(int itemId) {
            for (ItemType each : ItemType.values()) {
                if (each.id == itemId) {
                    return each;
                }
            }
            return null;
        }
    };

    public enum TextGravity {
        LEFT, CENTER
    }

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Title);
        // A resource id of 0 means the layout attribute was not set, so the default layout is
        // inflated into this view.
        int layoutId = a.getResourceId(15, 0);

        LayoutInflater.from(getContext()).inflate(layoutId == 0 ? R.layout.view_title : layoutId, this, true);

        textContainer = (ViewGroup) findViewById(R.id.text_container);
        titleTextView = (TextView) findViewById(R.id.title_text);

        setIcon(a);
        setBackground(a);
        setGravity(a);
        setTitle(a);
        a.recycle();
    }

    private void setIcon(TypedArray a) {
        View itemView;
        for (ItemType item : ItemType.values()) {
            itemView = findViewById(item.id);

            if (itemView == null) {
                continue;
            }

            final boolean defaultVisible = item.defaultVisibility == View.VISIBLE;

            // The attribute's value wins over the type's default, and an item not shown becomes
            // GONE, never INVISIBLE.
            itemView.setVisibility(a.getBoolean(item.iconVisibilityIndex, defaultVisible) ? View.VISIBLE
                    : View.GONE);

            int iconResourceId = a.getResourceId(item.iconResourceIndex, 0);

            // Only positive ids are applied, so an unset attribute keeps the icon from the layout;
            // a TextView item takes the id as a string resource.
            if (iconResourceId > 0) {
                if (itemView instanceof ImageView) {
                    ((ImageView) itemView).setImageResource(iconResourceId);
                } else if (itemView instanceof TextView) {
                    ((TextView) itemView).setText(iconResourceId);
                }
            }

            // Listeners are set even on hidden items, so an item shown later with
            // setItemVisibility is clickable without further setup.
            itemView.setOnClickListener(this);
        }
    }

    private void setBackground(TypedArray a) {
        final int iconId = a.getResourceId(0, 0);
        // An unset background attribute falls back to R.drawable.title_view_background.
        if (iconId > 0) {
            setBackgroundResource(iconId);
        } else {
            setBackgroundResource(R.drawable.title_view_background);
        }
    }

    private void setTitle(TypedArray a) {
        final String title = a.getString(33);
        final int iconId = a.getResourceId(30, 0);
        // The side margin defaults to R.dimen.titleview_default_side_margin and is applied to left
        // and right only when positive.
        final int sideMargin = a.getDimensionPixelSize(32, getResources()
                .getDimensionPixelSize(R.dimen.titleview_default_side_margin));

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        if (iconId > 0) {
            // The attribute holds a colour resource id, which is resolved to a colour value before
            // it is applied.
            setTitleTextColor(getResources().getColor(iconId));
        }

        if (titleTextView != null && sideMargin > 0) {
            MarginLayoutParamsUtils.setMargin(titleTextView, MarginType.LEFT_RIGHT, sideMargin);
        }
    }

    private void setGravity(TypedArray a) {
        // An out-of-range stored value maps to null through toTextGravity, which setTextGravity
        // ignores; a visible MENU or BACK item forces CENTER whatever the attribute says.
        TextGravity textGravity = toTextGravity(a.getInt(31, TextGravity.LEFT.ordinal()));

        if (isItemVisible(ItemType.MENU) || isItemVisible(ItemType.BACK)) {
            textGravity = TextGravity.CENTER;
        }

        setTextGravity(textGravity);
    }

    public boolean isItemVisible(ItemType item) {
        final View itemView = findViewById(item.id);
        return itemView != null && itemView.getVisibility() == View.VISIBLE;
    }

    public void setTitleTextColor(@ColorInt int color) {
        if (titleTextView != null) {
            titleTextView.setTextColor(color);
        }
    }

    public void setTextGravity(TextGravity gravity) {
        if (titleTextView != null && gravity != null) {
            titleTextView.setGravity((gravity == TextGravity.CENTER ? Gravity.CENTER : Gravity.LEFT));
        }
    }

    public void setEllipsize(TextUtils.TruncateAt t) {
        titleTextView.setEllipsize(t);
    }

    public void setTitle(CharSequence title) {
        if (titleTextView != null) {
            // The title is converted to a plain String, so any spans on the given text are dropped
            // before it is passed to TagSpans.spanTypeface with the sans-serif-light family.
            titleTextView.setText(TagSpans.spanTypeface(title.toString(), "sans-serif-light"));
            titleTextView.setSelected(true); // ellipsize를 위한
        }
    }

    public void setTitle(@StringRes int stringId) {
        setTitle(getResources().getString(stringId));
    }

    public void setOnIconClickListener(OnTitleClickListener listener) {
        iconClickListener = listener;
    }

    public ViewGroup getTextContainer() {
        return textContainer;
    }

    @Override
    public void onClick(View v) {
        ItemType type = ItemType.find(v.getId());
        if (type == null) {
            return;
        }
        // The caller's listener handles a click by returning true; a missing listener or a false
        // return passes the type to DefaultTitleIconClickListener.
        if (iconClickListener == null || !iconClickListener.onClick(type)) {
            defaultIconClickListener.onClick(type);
        }
    }

    public View findItemView(ItemType item) {
        return findViewById(item.id);
    }

    public void setItemVisibility(ItemType item, int visibility) {
        View v = findItemView(item);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Maps an ordinal to a TextGravity, returning null for an ordinal past the end, for example 2
     * with two values.
     */
    private static TextGravity toTextGravity(int index) {
        final TextGravity[] values = TextGravity.values();
        if (values.length > index) {
            return values[index];
        }

        return null;
    }
}
