/*
 * Binds PlayListActivity's header, search, edit and filter-menu views to its fields and wires
 * their clicks, then undoes all of it in unbind. The constructor looks up each required view by id
 * under source, casting it where the field has a concrete type. It then attaches debouncing click
 * listeners that call the activity's handlers. The binding keeps its own reference to each
 * clickable view so unbind can detach those listeners later. Construction needs the activity's
 * layout to already exist under source, and unbind may run only once per binding.
 */
package com.nhn.android.music.playlist.ui.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.music.R;

public class PlayListActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets it to null, and that is how a second
     * unbind is detected.
     */
    private PlayListActivity target;

    @UiThread
    public PlayListActivity_ViewBinding(PlayListActivity target, View source) {
        this.target = target;

        // These are plain lookups with no listener. Each view must exist under source or
        // construction throws, and the quoted string names the field in that error.
        target.mModeTitle = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'mModeTitle'", TextView.class);
        target.mModeCount = Utils.findRequiredViewAsType(source, R.id.mode_count, "field 'mModeCount'", TextView.class);
        target.mArrowsBtn = Utils.findRequiredViewAsType(source, R.id.playlist_filter_arrows, "field 'mArrowsBtn'", ImageView.class);
        target.mDefaultHeaderContainer = Utils.findRequiredView(source, R.id.playlist_header, "field 'mDefaultHeaderContainer'");
        target.mDefaultHeaderOptionContainer = Utils.findRequiredView(source, R.id.playlist_header_option, "field 'mDefaultHeaderOptionContainer'");
        target.mGroupHeaderOptionContainer = Utils.findRequiredView(source, R.id.playlist_header_group_option, "field 'mGroupHeaderOptionContainer'");
        target.mEditHeaderContainer = Utils.findRequiredView(source, R.id.playlist_edit_header, "field 'mEditHeaderContainer'");
        target.mSearchHeaderContainer = Utils.findRequiredView(source, R.id.playlist_search_header, "field 'mSearchHeaderContainer'");
        target.mSearchEmptyView = Utils.findRequiredView(source, R.id.playlist_search_empty, "field 'mSearchEmptyView'");
        target.mContentHolder = Utils.findRequiredView(source, R.id.play_list_content, "field 'mContentHolder'");
        target.mSearchDivider = Utils.findRequiredView(source, R.id.divider, "field 'mSearchDivider'");
        target.mOfflineModeBtn = Utils.findRequiredViewAsType(source, R.id.offline_mode_btn, "field 'mOfflineModeBtn'", SwitchCompat.class);
        target.mOfflineModeText = Utils.findRequiredViewAsType(source, R.id.offline_mode_text, "field 'mOfflineModeText'", TextView.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.edit_search_text, "field 'mSearchEditText'", EditText.class);

        // The delete button needs both a typed field and a click handler, so the raw view is found
        // once, cast for the field and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.playlist_search_delete_btn, "field 'mSearchDeleteBtn' and method 'onClickClearSearchEditText'");
        target.mSearchDeleteBtn = Utils.castView(view, R.id.playlist_search_delete_btn, "field 'mSearchDeleteBtn'", ImageView.class);
        searchDeleteView = view;
        // A click clears the search text through the activity. The debouncing wrapper guards
        // against rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickClearSearchEditText();
            }
        });

        target.mItemAllCheckBox = Utils.findRequiredViewAsType(source, R.id.playlist_checkbox, "field 'mItemAllCheckBox'", CheckBox.class);

        // The filter-all icon and its title both call onClickPlayListHeaderButtons and pass the
        // clicked view, so one handler serves several buttons.
        view = Utils.findRequiredView(source, R.id.playlist_filter_all_btn, "field 'mFilterAllBtn' and method 'onClickPlayListHeaderButtons'");
        target.mFilterAllBtn = Utils.castView(view, R.id.playlist_filter_all_btn, "field 'mFilterAllBtn'", ImageView.class);
        filterAllBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickPlayListHeaderButtons(source);
            }
        });

        view = Utils.findRequiredView(source, R.id.playlist_filter_all_title, "field 'mFilterAllText' and method 'onClickPlayListHeaderButtons'");
        target.mFilterAllText = Utils.castView(view, R.id.playlist_filter_all_title, "field 'mFilterAllText'", TextView.class);
        filterAllTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickPlayListHeaderButtons(source);
            }
        });

        // Only the ViewStub itself is stored, and it is not inflated here.
        target.mFilterMenuLayoutStub = Utils.findRequiredViewAsType(source, R.id.playlist_option_stub, "field 'mFilterMenuLayoutStub'", ViewStub.class);

        // The background layer and the header buttons below have no activity field. Only this
        // binding holds them, so that unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.background_slide_menu_layer, "method 'onClickCloseFilterMenu'");
        filterMenuCloseLayer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickCloseFilterMenu();
            }
        });

        // The search, edit, edit-confirm and centre-title views all call
        // onClickPlayListHeaderButtons with the clicked view.
        view = Utils.findRequiredView(source, R.id.playlist_search_btn, "method 'onClickPlayListHeaderButtons'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickPlayListHeaderButtons(source);
            }
        });

        view = Utils.findRequiredView(source, R.id.playlist_edit_btn, "method 'onClickPlayListHeaderButtons'");
        editButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickPlayListHeaderButtons(source);
            }
        });

        view = Utils.findRequiredView(source, R.id.playlist_edit_confirm_btn, "method 'onClickPlayListHeaderButtons'");
        editConfirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickPlayListHeaderButtons(source);
            }
        });

        view = Utils.findRequiredView(source, R.id.center_title_layer, "method 'onClickPlayListHeaderButtons'");
        centerTitleLayer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickPlayListHeaderButtons(source);
            }
        });
    }

    /**
     * Because of CallSuper, a subclass that overrides unbind has to call this method as well.
     */
    @CallSuper
    @Override
    public void unbind() {
        PlayListActivity target = this.target;
        // A second call finds target null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first so the binding no longer holds the activity, even while
        // the fields below are being reset.
        this.target = null;

        // Nulling each bound field drops the activity's references to its views.
        target.mModeTitle = null;
        target.mModeCount = null;
        target.mArrowsBtn = null;
        target.mDefaultHeaderContainer = null;
        target.mDefaultHeaderOptionContainer = null;
        target.mGroupHeaderOptionContainer = null;
        target.mEditHeaderContainer = null;
        target.mSearchHeaderContainer = null;
        target.mSearchEmptyView = null;
        target.mContentHolder = null;
        target.mSearchDivider = null;
        target.mOfflineModeBtn = null;
        target.mOfflineModeText = null;
        target.mSearchEditText = null;
        target.mSearchDeleteBtn = null;
        target.mItemAllCheckBox = null;
        target.mFilterAllBtn = null;
        target.mFilterAllText = null;
        target.mFilterMenuLayoutStub = null;

        // Each listener captures the activity, so it is removed from its view before the binding's
        // own reference to that view is dropped.
        searchDeleteView.setOnClickListener(null);
        searchDeleteView = null;
        filterAllBtnView.setOnClickListener(null);
        filterAllBtnView = null;
        filterAllTextView.setOnClickListener(null);
        filterAllTextView = null;
        filterMenuCloseLayer.setOnClickListener(null);
        filterMenuCloseLayer = null;
        searchButton.setOnClickListener(null);
        searchButton = null;
        editButton.setOnClickListener(null);
        editButton = null;
        editConfirmButton.setOnClickListener(null);
        editConfirmButton = null;
        centerTitleLayer.setOnClickListener(null);
        centerTitleLayer = null;
    }

    /**
     * Views that carry click handlers, kept only so unbind can detach their listeners. They are
     * null after unbind.
     */
    private View searchDeleteView;
    private View filterAllBtnView;
    private View filterAllTextView;
    private View filterMenuCloseLayer;
    private View searchButton;
    private View editButton;
    private View editConfirmButton;
    private View centerTitleLayer;
}
