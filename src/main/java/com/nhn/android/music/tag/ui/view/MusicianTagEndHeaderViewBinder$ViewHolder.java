package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.R;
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

        @BindView(R.id.tag_name)
        public TagTextView tagName;

        @BindView(R.id.extra)
        public TextView extra;

        @BindView(R.id.musicns_info)
        public View infoView;

        @BindView(R.id.musicns_info_edit)
        public View infoEditView;

        @BindView(R.id.musicns_text)
        public TextView messageTextView;

        @BindView(R.id.musicns_input)
        public EditText editTextView;

        @BindView(R.id.edit_text_cancel_btn)
        public ImageView textClearBtn;

        @BindView(R.id.edit_view)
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
