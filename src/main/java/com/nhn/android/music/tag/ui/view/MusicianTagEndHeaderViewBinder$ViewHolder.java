package com.nhn.android.music.tag.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Header views filled by ButterKnife in the constructor. rootView is set by hand.
 */
public class MusicianTagEndHeaderViewBinder$ViewHolder extends ScrollableHeaderViewHolder<TagInfoListener, Tag> {

        @BindView
        public TagTextView tagName;

        @BindView
        public TextView extra;

        @BindView
        public View infoView;

        @BindView
        public View infoEditView;

        @BindView
        public TextView messageTextView;

        @BindView
        public EditText editTextView;

        @BindView
        public ImageView textClearBtn;

        @BindView
        public ImageView editViewIcon;

        //musicai editMode 사용
        public View rootView;

        public MusicianTagEndHeaderViewBinder$ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // rootView is the whole header view. The binder uses its click to cancel editing.
            rootView = view;
            // Only the marquee ellipsize mode is set here. Marquee scrolling also requires the
            // view to be selected.
            tagName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        @Override
        public ItemListener<TagInfoListener, Tag> createListener(ItemListener itemListener) {
            // Every call builds a new binder for this holder. itemListener is ignored.
            return new MusicianTagEndHeaderViewBinder(this);
        }
    }
