/*
 * Binds the views of a channel screen into fields of a ChannelActivity and routes clicks from five
 * header buttons to its handler methods, then undoes all of it on unbind. The constructor looks up
 * each view in the given source view by resource id and casts it where the field has a concrete
 * type. It also stores the five clickable views in its own fields so that unbind can detach their
 * listeners later. The target reference doubles as the bound flag: unbind clears it first, so a
 * second call throws.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.PagingViewPager;
import com.nhn.android.music.view.component.SimpleViewPagerIndicator;

public class ChannelActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private ChannelActivity target;

  /**
   * The clickable views are kept only so that unbind can remove the listeners set on them; the
   * search, edit and confirm buttons have no field on the target and are reachable only through
   * these.
   */
  private View keepBtnView;

  private View searchDeleteBtnView;

  private View searchBtnView;

  private View editBtnView;

  private View editConfirmBtnView;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is absent from source, Utils
   * throws with the quoted description, so the layout must contain every id listed here.
   */
  @UiThread
  public ChannelActivity_ViewBinding(final ChannelActivity target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.channel_pager, "field 'mPager'", PagingViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.playlist_indicator, "field 'mIndicator'", SimpleViewPagerIndicator.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.playlist_title, "field 'mTitleTextView'", TextView.class);
    // This view serves both as the mKeepBtn field and as a click source, so it is fetched once
    // untyped and then cast, and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.playlist_keep_btn, "field 'mKeepBtn' and method 'onClickPlayListHeaderButtons'");
    target.mKeepBtn = Utils.castView(view, R.id.playlist_keep_btn, "field 'mKeepBtn'", ImageButton.class);
    keepBtnView = view;
    // The keep, search, edit and confirm buttons all call onClickPlayListHeaderButtons, which gets
    // the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayListHeaderButtons(p0);
      }
    });
    target.mOfflineModeText = Utils.findRequiredViewAsType(source, R.id.offline_mode_text, "field 'mOfflineModeText'", TextView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.edit_search_text, "field 'mSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.playlist_search_delete_btn, "field 'mSearchDeleteBtn' and method 'onClickClearSearchEditText'");
    target.mSearchDeleteBtn = Utils.castView(view, R.id.playlist_search_delete_btn, "field 'mSearchDeleteBtn'", ImageView.class);
    searchDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clear handler takes no argument, unlike the header-button handler.
        target.onClickClearSearchEditText();
      }
    });
    target.mItemAllCheckBox = Utils.findRequiredViewAsType(source, R.id.playlist_checkbox, "field 'mItemAllCheckBox'", CheckBox.class);
    target.mOfflineModeBtn = Utils.findRequiredViewAsType(source, R.id.offline_mode_btn, "field 'mOfflineModeBtn'", SwitchCompat.class);
    // The container fields are typed as plain View, so no cast is applied to them.
    target.mDefaultHeaderContainer = Utils.findRequiredView(source, R.id.playlist_header, "field 'mDefaultHeaderContainer'");
    target.mDefaultHeaderOptionContainer = Utils.findRequiredView(source, R.id.playlist_header_option, "field 'mDefaultHeaderOptionContainer'");
    target.mEditHeaderContainer = Utils.findRequiredView(source, R.id.playlist_edit_header, "field 'mEditHeaderContainer'");
    target.mSearchHeaderContainer = Utils.findRequiredView(source, R.id.playlist_search_header, "field 'mSearchHeaderContainer'");
    target.mSearchEmptyView = Utils.findRequiredView(source, R.id.playlist_search_empty, "field 'mSearchEmptyView'");
    // This is a click binding only, with no field on the target; the view is held in searchBtnView
    // alone.
    view = Utils.findRequiredView(source, R.id.playlist_search_btn, "method 'onClickPlayListHeaderButtons'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayListHeaderButtons(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playlist_edit_btn, "method 'onClickPlayListHeaderButtons'");
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayListHeaderButtons(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playlist_edit_confirm_btn, "method 'onClickPlayListHeaderButtons'");
    editConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayListHeaderButtons(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target and then clears it before touching any field, so any later unbind fails the
    // null check instead of running twice.
    ChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the activity got from the constructor.
    target.mPager = null;
    target.mIndicator = null;
    target.mTitleTextView = null;
    target.mKeepBtn = null;
    target.mOfflineModeText = null;
    target.mSearchEditText = null;
    target.mSearchDeleteBtn = null;
    target.mItemAllCheckBox = null;
    target.mOfflineModeBtn = null;
    target.mDefaultHeaderContainer = null;
    target.mDefaultHeaderOptionContainer = null;
    target.mEditHeaderContainer = null;
    target.mSearchHeaderContainer = null;
    target.mSearchEmptyView = null;

    // Each anonymous listener captures the activity, so detaching it removes that reference from
    // the view before the local field is cleared.
    keepBtnView.setOnClickListener(null);
    keepBtnView = null;
    searchDeleteBtnView.setOnClickListener(null);
    searchDeleteBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    editConfirmBtnView.setOnClickListener(null);
    editConfirmBtnView = null;
  }
}
