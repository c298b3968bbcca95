/*
 * Drives the scrollable header for a single tag. It shows the tag title with an optional content
 * count, the registrant's nickname, a like control, and an image that fills the header background
 * and supplies a palette color. bindTag fills these views, and when the logged-in user is the
 * registrant it makes the message tappable to open an inline editor; setEditMode swaps the info
 * and edit views, dims the other controls and shows or hides the keyboard. Done or Enter in the
 * editor goes through onEditorAction, and the TagInfoListener hears when editing starts or ends
 * and what text was entered. currentTag lets the header image reload only when its URL changes,
 * and onStop clears currentTag so the next bind reloads the image.
 */
package com.nhn.android.music.tag.ui.view;

import android.graphics.drawable.Drawable;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewCompat;
import android.support.v7.graphics.Palette.Swatch;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.tag.TagUtils;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.KeyboardUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.TextInputFilters;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewColorUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.binder.HeaderPalette;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.PaletteTarget;
import com.nhn.android.music.view.component.binder.ScrollableHeaderComponent;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MusicianTagEndHeaderViewBinder extends ScrollableHeaderComponent<TagInfoListener, Tag> {

    /**
     * The same holder passed to super, kept with its own type so the nested classes can reach the
     * tag-specific views.
     */
    public final ViewHolder holder;

    /**
     * The foreground color saved when editing begins and restored by exitEditMode; it stays 0 if
     * exitEditMode runs before any edit has started.
     */
    private int originalHeaderColor = 0;

    /**
     * The last tag bound, used only to compare image URLs; null forces the next bind to load the
     * image.
     */
    private Tag currentTag;


    MusicianTagEndHeaderViewBinder(ViewHolder headerViewHolder) {
        super(headerViewHolder);
        this.holder = headerViewHolder;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        currentTag = null;
    }

    @Override
    public boolean isShowing() {
        // Always true, so HeaderPaletteTarget animates the background as soon as a palette is
        // ready.
        return true;
    }

    @Override
    protected LikeViewController createLikeManager() {
        // Like changes go through LoggingLikePresenter, so each applied change also sends a like
        // or unlike click code.
        return new LoggingLikePresenter(this);
    }

    @Override
    public void onBindAt(TagInfoListener infoListener, Tag item, int position) {
        bindTag(infoListener, item);
    }

    public void bindTag(TagInfoListener infoListener, Tag tag) {
        // Stored tags are skipped entirely, leaving the header as the previous bind left it.
        if (tag == null || tag.isStored()) {
            return;
        }
        // A count of 0 or less shows only the title; a count of 12, for example, shows the title
        // plus tag_text_count filled with the formatted 12.
        if (tag.getTagContentCount() > 0) {
            String countFormat = getResources().getString(R.string.tag_text_count, CountFormatter.formatCount(tag.getTagContentCount()));
            holder.tagName.setLazyText(TagSpans.spanTypeface(tag.getTaggingMarkerTitle(), "sans-serif"), countFormat);
        } else {
            holder.tagName.setLazyText(TagSpans.spanTypeface(tag.getTaggingMarkerTitle(), "sans-serif"));
        }

        AccessibilityDescriptions.setResourceContentDescription(holder.tagName
                , R.string.desc_tmpl_tag, AccessibilityDescriptions.stripMarkers(tag.getTaggingMarkerTitle()), tag.getTagContentCount());

        // Only when the registrant id equals the logged-in id does the message get the write_icon
        // drawable and become editable.
        if (TextUtils.equals(tag.getRegistrant().getUserId(), LogInHelper.getInstance().getLoginId())) {
            holder.messageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.write_icon, 0, 0, 0);
            if (TextUtils.isEmpty(tag.getMessage())) {
                // An empty message from the user's own tag shows the musicns_word text instead.
                holder.messageTextView.setText(R.string.musicns_word);
            } else {
                holder.messageTextView.setText(TagSpans.spanTypeface(tag.getMessage(), "sans-serif"));
            }
            // Receives the raw message, possibly empty, which later fills the editor and is
            // compared with the submitted text.
            bindMessageEditor(tag.getMessage(), infoListener);
        } else {
            // For another user's tag, an empty message only clears the drawables; the text view
            // keeps whatever text it already held.
            if (TextUtils.isEmpty(tag.getMessage())) {
                holder.messageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.messageTextView.setText(TagSpans.spanTypeface(tag.getMessage(), "sans-serif-light"));
                // A non-empty message from another user sits between the qm_left and qm_right
                // drawables and is drawn in black_opa60.
                holder.messageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qm_left, 0, R.drawable.qm_right, 0);
                holder.messageTextView.setTextColor(ResourceUtils.getColor(R.color.black_opa60));
            }
        }

        holder.extra.setText(TagSpans.spanTypeface(tag.getRegistrant().getNickname(), "sans-serif"));
        // Tapping the nickname passes the tag's artist id to the listener's onCountChanged.
        holder.extra.setOnClickListener(v -> onTagClick(infoListener, tag, v));

        AccessibilityDescriptions.setArtistDescription(holder.extra, tag.getRegistrant().getNickname());

        // Refreshes the like view from this tag's like key on every bind.
        toggleLike(tag);

        // Binding the same tag twice, or a different tag with an equal image URL, skips the load;
        // the first bind after construction or onStop always loads.
        boolean diffImage = currentTag == null || !TextUtils.equals(currentTag.getImageUrl(), tag.getImageUrl());
        if (diffImage) {
            StringImageKey imageKey = new StringImageKey(tag.getImageUrl());
            // Loads the image as a PaletteBitmap so the target receives both the image and its
            // palette; the memory cache is bypassed, and the disk cache keeps all variants.
            MusicGlide.with(ResourceUtils.getAppContext()).as(PaletteBitmap.class).load(tag.getImageUrl()).fitCenter()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(true)
                    .into(new ProfileImageTarget(imageKey, new HeaderPaletteTarget(this)));
        }
        // Set only after the URL comparison, so the next bind compares against this tag.
        currentTag = tag;
    }

    private static void onTagClick(TagInfoListener infoListener, Tag tag, View view) {
        if (infoListener != null) {
            infoListener.onCountChanged(TagUtils.getArtistId(tag));
        }
    }

    private void bindMessageEditor(String message, TagInfoListener infoListener) {
        // Each bind replaces these listeners, so the editor always works from the message of the
        // latest bind.
        holder.messageTextView.setOnClickListener(v -> startEditing(infoListener, message, v));
        // The title input filters apply to anything typed or set in the editor.
        holder.editTextView.setFilters(TextInputFilters.createTitleFilters());
        holder.editTextView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(message, infoListener, v, actionId, event));
    }

    private void startEditing(TagInfoListener infoListener, String message, View view) {
        if (infoListener != null) {
            // Tells the listener that editing has begun; onCancelClick and a submit of unchanged
            // text send false.
            infoListener.onFlagChanged(true);
        }

        setEditMode(true);
        // Only a non-empty message prefills the editor, placing the cursor after its last
        // character and showing the clear button and its parent.
        if (!TextUtils.isEmpty(message)) {
            holder.editTextView.setText(message);
            Editable editable = holder.editTextView.getText();
            Selection.setSelection(editable, editable.length());
            holder.textClearBtn.setVisibility(View.VISIBLE);
            ((View) holder.textClearBtn.getParent()).setVisibility(View.VISIBLE);
            holder.textClearBtn.setOnClickListener(v -> clearText(v));
        }

        // The current foreground color is captured before it is replaced, so exitEditMode can put
        // it back.
        originalHeaderColor = ViewColorUtils.getBackgroundColor(holder.mHeaderForeground);
        if (holder.mHeaderForeground != null) {
            holder.mHeaderForeground.setBackgroundResource(R.color.musicns_edit_header_color);
        }

        // A tap anywhere on the header root cancels editing; setEditMode(true) enables the root so
        // it can receive that click.
        holder.rootView.setOnClickListener(v -> onCancelClick(infoListener, v));

        // Keeps the clear button in step with the editor text from this point on.
        holder.editTextView.addTextChangedListener(new ClearButtonTextWatcher(this));

    }

    private void clearText(View v) {
        holder.editTextView.setText("");
    }

    private void onCancelClick(TagInfoListener infoListener, View view) {
        if (infoListener != null) {
            infoListener.onFlagChanged(false);
        }
        exitEditMode();
    }

    private boolean onEditorAction(String message, TagInfoListener infoListener, TextView view, int actionId, KeyEvent event) {
        // Proceeds only for the Done action or an Enter key-down event; the event can be null for
        // editor actions, which the null check covers.
        if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }

        String queryText = view.getText().toString();

        // An empty submission keeps edit mode open, shows musicns_word as a toast and consumes the
        // action.
        if (TextUtils.isEmpty(queryText)) {
            ToastUtils.showToast(getResources().getString(R.string.musicns_word));
            return true;
        }

        // Text equal to the original message leaves edit mode and reports false to the listener;
        // different text goes to onTextChanged and leaves edit mode as it is; both cases consume
        // the action.
        if (TextUtils.equals(message, queryText)) {
            saveMessage(queryText);
            if (infoListener != null) {
                infoListener.onFlagChanged(false);
            }
            return true;
        }

        if (infoListener != null) {
            infoListener.onTextChanged(queryText);
        }
        return true;
    }

    public boolean isEditMode() {
        // Edit mode is read from the visibility of the edit view rather than kept in a field.
        return ViewUtils.isVisible(holder.infoEditView);
    }

    public void exitEditMode() {
        if (holder.mHeaderForeground != null) {
            // Restores the color captured in startEditing.
            holder.mHeaderForeground.setBackgroundColor(originalHeaderColor);
        }
        setEditMode(false);
    }

    private void setEditMode(boolean editMode) {
        // While editing, the title, nickname and like view drop to 30% opacity; they return to
        // full opacity afterwards.
        ViewCompat.setAlpha(holder.tagName, editMode ? 0.3f : 1.0f);
        ViewCompat.setAlpha(holder.extra, editMode ? 0.3f : 1.0f);
        ViewCompat.setAlpha(likeManager.getLikeView(), editMode ? 0.3f : 1.0f);
        if (editMode) {
            // Nickname clicks and the like control are off during editing, so only the editor and
            // the root's cancel tap respond.
            holder.extra.setClickable(false);
            likeManager.setEnabled(false);
            holder.rootView.setEnabled(true);
            holder.infoView.setVisibility(View.GONE);
            holder.editViewIcon.setVisibility(View.GONE);
            holder.infoEditView.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(MusicApplication.getAppContext(), holder.editTextView);
        } else {
            holder.extra.setClickable(true);
            likeManager.setEnabled(true);
            holder.rootView.setEnabled(false);
            holder.infoEditView.setVisibility(View.GONE);
            holder.infoView.setVisibility(View.VISIBLE);
            holder.editViewIcon.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(MusicApplication.getAppContext(), holder.editTextView);
        }
    }

    private void saveMessage(String message) {
        // Leaves edit mode first, then shows the text as is, without the typeface span that
        // bindTag applies.
        exitEditMode();
        holder.messageTextView.setText(message);
    }

    public void toggleLike(Tag tag) {
        // Builds the tag-type like key from the tag id and passes it to updateLike.
        updateLike(LikeKeys.makeKey(LikeActionType.Tag, tag.getTagId()));
    }

    public static ViewHolder createViewHolder(ScrollableHeaderView headerView) {
        return new ViewHolder(headerView);
    }


    static class LoggingLikePresenter extends LikePresenter {
      final MusicianTagEndHeaderViewBinder binder;

      LoggingLikePresenter(MusicianTagEndHeaderViewBinder binder) {
        this.binder = binder;
      }

      @Override
      protected void applyLikeState(LikeInfo likeInfo, boolean checkPreviousStatus) {
        super.applyLikeState(likeInfo, checkPreviousStatus);
        // After the base class applies the state, sends "tag.unlike" when checkPreviousStatus is
        // true and "tag.like" otherwise.
        NClickSender.getInstance().requestClick(checkPreviousStatus ? "tag.unlike" : "tag.like");
      }
    }

    static class HeaderPaletteTarget extends PaletteTarget {
      final MusicianTagEndHeaderViewBinder binder;

      HeaderPaletteTarget(MusicianTagEndHeaderViewBinder binder) {
        this.binder = binder;
      }

      @Override
      protected void onPaletteReady(Drawable Drawable, Swatch swatch) {
        ImageView mHeaderBackground = binder.holder.mHeaderBackground;
        ImageView mHeaderForeground = binder.holder.mHeaderForeground;
        // If either header image view is absent, the palette is dropped and nothing is colored.
        if (mHeaderBackground == null || mHeaderForeground == null) {
          return;
        }
        int lightColor = -1;
        // The dark color is the swatch's RGB at half alpha, or 0 when the palette has no swatch.
        int darkColor = (swatch == null) ? 0 : ColorHelper.withAlpha(swatch.getRgb(), 0.5f);
        mHeaderBackground.setImageDrawable(Drawable);
        // Stores the drawable and both colors on the binder; since isShowing is always true here,
        // the background animation then runs.
        binder.setPalette(new HeaderPalette(Drawable, lightColor, darkColor));
        if (binder.isShowing()) {
          binder.animateBackground();
        }
      }
    }

    static class ClearButtonTextWatcher implements TextWatcher {
      final MusicianTagEndHeaderViewBinder binder;

      ClearButtonTextWatcher(MusicianTagEndHeaderViewBinder binder) {
        this.binder = binder;
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Empty text hides the clear button and its parent container; any text shows both again.
        if (TextUtils.isEmpty(s.toString())) {
          binder.holder.textClearBtn.setVisibility(View.GONE);
          ((View) binder.holder.textClearBtn.getParent()).setVisibility(View.GONE);
        } else {
          binder.holder.textClearBtn.setVisibility(View.VISIBLE);
          ((View) binder.holder.textClearBtn.getParent()).setVisibility(View.VISIBLE);
          // The listener is set again on every non-empty change; clearing the editor brings this
          // watcher back through the empty branch, which hides the button.
          binder.holder.textClearBtn.setOnClickListener(this::clearMessage);
        }
      }

      private void clearMessage(View v) {
        binder.holder.editTextView.setText("");
      }
    }

    public static class ViewHolder extends ScrollableHeaderViewHolder<TagInfoListener, Tag> {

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

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                rootView = view;
                // Long titles use marquee truncation rather than an ellipsis.
                tagName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }

            @Override
            public ItemListener<TagInfoListener, Tag> createListener(ItemListener itemListener) {
                // The passed listener is ignored; every call creates a new binder around this
                // holder.
                return new MusicianTagEndHeaderViewBinder(this);
            }
        }

    public static class ViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
      private ViewHolder holder;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder holder, View holderView) {
        // The parent binding fills the inherited header views first; then each tag view is looked
        // up by id, and a missing view or a view of the wrong type throws.
        super(holder, holderView);
        this.holder = holder;
        holder.tagName = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.tag_name, "field 'tagName'", TagTextView.class);
        holder.extra = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.extra, "field 'extra'", TextView.class);
        holder.infoView = butterknife.internal.Utils.findRequiredView(holderView, R.id.musicns_info, "field 'infoView'");
        holder.infoEditView = butterknife.internal.Utils.findRequiredView(holderView, R.id.musicns_info_edit, "field 'infoEditView'");
        holder.messageTextView = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.musicns_text, "field 'messageTextView'", TextView.class);
        holder.editTextView = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.musicns_input, "field 'editTextView'", EditText.class);
        holder.textClearBtn = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.edit_text_cancel_btn, "field 'textClearBtn'", ImageView.class);
        holder.editViewIcon = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.edit_view, "field 'editViewIcon'", ImageView.class);
      }

      @Override
      public void unbind() {
        ViewHolder holder = this.holder;
        if (holder == null) {
          throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.tagName = null;
        holder.extra = null;
        holder.infoView = null;
        holder.infoEditView = null;
        holder.messageTextView = null;
        holder.editTextView = null;
        holder.textClearBtn = null;
        holder.editViewIcon = null;

        // The tag fields are nulled before super.unbind clears the inherited ones; calling unbind
        // a second time throws.
        super.unbind();
      }
    }
}
