/*
 * Screen for managing saved equalizer presets: a list backed by PresetAdapter, a title for the
 * active preset, and select-all, delete and finish buttons. init inflates the layout and wires the
 * adapter's callbacks to the delete count, the select-all state and the title. The
 * EqualizerController given to setListener hears about selection changes and finishing, so it must
 * be set before the user acts. reload rebuilds the items from the player's equalizer and resets
 * selection and deletion state.
 */
package com.nhn.android.music.player.eq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.EqualizerPreset;

import java.util.ArrayList;

public class EqEditView extends LinearLayout {

    private Context context;
    private View contentView;

    private ListView listView;

    private TextView presetTitle; // eq_edit_title_setting_type
    private TextView equalizerTitle; // eq_edit_title

    /**
     * Holds the preset items and the selection, editing and deletion state that this view
     * displays.
     */
    PresetAdapter presetAdapter;

    /**
     * Must be set before a selection changes or apply runs, because those paths call it directly.
     */
    EqualizerController listener;

    private TextView finishButton;      // eq_finish_btn
    private LinearLayout deleteButtonBox;   // eq_delete_btn_box
    private TextView deleteCountText;       // eq_delete_count
    private LinearLayout deleteCountButton; // eq_delete_count_btn
    TextView selectAllButton;        // eq_btn_select_all

    public EqEditView(Context context) {
        super(context);
        init(context);
    }

    public EqEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public EqEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reads the player's equalizer through PlaybackControl, so that player must exist when this
     * view is constructed.
     */
    private void init(Context context) {
        this.context = context;
        contentView = View.inflate(this.context, R.layout.equalizer_edit_layout, null);

        FrameLayout eqSelectCon = (FrameLayout) contentView.findViewById(R.id.eq_select_con);
        // Consumes every touch delivered to this area, so taps there do not fall through to views
        // behind it.
        eqSelectCon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        listView = (ListView) contentView.findViewById(R.id.eq_edit_list);
        presetTitle = (TextView) contentView.findViewById(R.id.eq_edit_title_setting_type);
        equalizerTitle = (TextView) contentView.findViewById(R.id.eq_edit_title);

        updateTitle();

        // Starts with the equalizer's preset names; reload later replaces them with EqPreset
        // items.
        presetAdapter = new PresetAdapter(this.context, PlaybackControl.getMultiTrackerPlayer().getPresetNames());
        presetAdapter.setListener(new EqEditCallback() {
            @Override
            public void onSelectionChanged(int selectionCount) {
                updateDeleteCount(selectionCount);
                updateSelectAllState();
                listener.setPreset("");
            }

            @Override
            public void onEditingChanged(boolean state) {
                // The adapter's editing flag drives whether the delete bar is visible and
                // select-all is enabled.
                setDeleteBtnVisibility(state);
            }

            @Override
            public void onDataChanged() {
                // When data changes, the title is refreshed from the equalizer's current preset.
                updateTitle();
            }
        });

        // The empty view is added beside the list in its parent, and ListView shows it in place of
        // the list while the adapter has no items.
        LinearLayout emptyListView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.eq_empty_list_view, null);
        TextView emptyListText = ((TextView) emptyListView.findViewById(R.id.eq_empty_list_msg));
        emptyListText.setText(getResources().getString(R.string.eq_edit_empty_title));

        ((ViewGroup) listView.getParent()).addView(emptyListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyListView);
        listView.setAdapter(presetAdapter);

        finishButton = (TextView) contentView.findViewById(R.id.eq_finish_btn);
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing does nothing until a controller has been set.
                if(listener == null) {
                    return;
                }
                apply();
            }
        });

        deleteButtonBox = (LinearLayout) contentView.findViewById(R.id.eq_delete_btn_box);
        deleteCountText = (TextView) contentView.findViewById(R.id.eq_delete_count);
        deleteCountButton = (LinearLayout) contentView.findViewById(R.id.eq_delete_count_btn);
        deleteCountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presetAdapter.deleteSelected();

                // Deletions are committed only when hasDeleted reports some, and then select-all
                // is recomputed from what remains.
                if (presetAdapter.hasDeleted()) {
                    presetAdapter.applyDeletions();
                }

                updateSelectAllState();
                NClickSender.getInstance().requestClick("peq.mydel");
            }
        });

        selectAllButton = (TextView) contentView.findViewById(R.id.eq_btn_select_all);
        selectAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle: if everything is selected it deselects all, otherwise it
                // selects all, and the button and delete count follow.
                boolean isAllSelected = !presetAdapter.isAllSelected();
                presetAdapter.selectAll(isAllSelected);
                selectAllButton.setSelected(isAllSelected);
                updateDeleteCount(presetAdapter.getSelectedCount());
            }
        });

        // Starts with a zero count and a select-all state that matches the adapter.
        updateDeleteCount(0);
        updateSelectAllState();

        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * edittext가 열려있는 상태라면 모든 적용된 값은 적용시킨다.
     */
    public void apply() {
        // save presets
        if (presetAdapter.getItemCount() > 0 && presetAdapter.getEditText() != null) {
            // A preset name still being edited is committed through finishEdit with its current
            // text. With no items or no open editor, only the controller reset runs.
            presetAdapter.finishEdit(presetAdapter.getEditText(), true, presetAdapter.getEditText().getText().toString(), presetAdapter.getEditingPosition(), false);
        }

        // reset
        listener.reset();
    }

    /**
     * Called from the adapter's editing callback and by reload, which always passes true.
     */
    final void setDeleteBtnVisibility(boolean selected) {
        if (selected) {
            deleteButtonBox.setVisibility(VISIBLE);
            selectAllButton.setEnabled(true);
        } else {
            deleteButtonBox.setVisibility(GONE);
            selectAllButton.setEnabled(false);
        }
    }

    private void updateDeleteCount(int selectedCount) {
        // The label is the delete string, a space, then the count. The button gets the action
        // background only when at least one preset is selected.
        deleteCountText.setText(context.getResources().getString(R.string.delete) + " " + selectedCount);

        if (selectedCount > 0) {
            deleteCountButton.setBackgroundResource(R.drawable.playlist_btn_delete_action);
        } else {
            deleteCountButton.setBackgroundResource(R.drawable.playlist_btn_save02_default);
        }
    }

    /**
     * Mirrors the adapter's all-selected flag onto the button so that its selected drawable
     * matches.
     */
    final void updateSelectAllState() {
        boolean selected = presetAdapter.isAllSelected();
        selectAllButton.setSelected(selected);
    }

    public void setListener(EqualizerController listener) {
        this.listener = listener;
    }

    /**
     * 설정 변경시 reload
     */
    public void reload() {
        EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();
        ArrayList<String> keyList = equalizer.getPresetNames();
        ArrayList<EqPreset> presetList = new ArrayList<>();

        // Items follow the order of getPresetNames, and each EqPreset pairs a key with its
        // preset's name.
        for (String key : keyList) {
            // getPreset must return a preset for every listed key, since its name is read straight
            // away.
            EqualizerPreset preset = equalizer.getPreset(key);
            presetList.add(new EqPreset(key, preset.getName()));
        }

        presetAdapter.setItems(presetList);
        presetAdapter.selectAll(false);
        presetAdapter.clearDeleted();
        presetAdapter.resetDeleted();
        presetAdapter.clearSelection();
        // Leaves nothing selected and nothing pending deletion, and keeps the delete bar shown
        // with select-all enabled.
        selectAllButton.setSelected(false);
        updateDeleteCount(0);
        setDeleteBtnVisibility(true);
        updateTitle();
    }

    public PresetAdapter getAdapter() {
        return presetAdapter;
    }

    /**
     * 설정 변경시 EQ 설정의 제목을 변경
     * ex) 적용중인 EQ강, EQ약 등을 변경
     */
    void updateTitle() {
        EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();
        int type = equalizer.getCurrentPreset();

        // A preset type of 102 (a named user preset) selects the my-EQ title. Any other value
        // shows the default preset title.
        if (type != 102) {
            presetTitle.setText(getResources().getString(R.string.eq_edit_title_default_preset));
            presetTitle.setVisibility(View.VISIBLE);
        } else {
            presetTitle.setText(getResources().getString(R.string.eq_edit_title_my_eq));
            presetTitle.setVisibility(View.VISIBLE);
        }

        String name = equalizer.getPresetKey();

        // A null key leaves the previous name on screen. A marquee only scrolls while the TextView
        // is selected, so setSelected(true) is needed.
        if (name != null) {
            equalizerTitle.setText(name);
            equalizerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            equalizerTitle.setSelected(true);
        }
    }
}
