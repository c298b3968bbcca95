/*
 * Backs the preset edit list with EqPreset rows built from preset keys, each named from the
 * player's equalizer. The adapter holds all the state: the items, the rows marked for deletion,
 * and the single row being renamed, kept as editingPosition (-1 for none) with its EqEditText in
 * editText. Each change calls notifyDataSetChanged, so getView rebuilds every row from that state.
 * Checks, renames and applied deletions are reported to the EqEditCallback, and renames and
 * deletions are also pushed to the multi-tracker player.
 */
package com.nhn.android.music.player.eq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.EqualizerPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * The user presets on the edit screen: a row is checked for deletion with its box, and renamed in
 * place by tapping its name (one row at a time). Deletions are marked first and applied to the
 * player's presets by applyDeletions.
 */
class PresetAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The shown rows in order; the positions in getView and editingPosition index into this list.
     */
    private final List<EqPreset> items = new ArrayList<>();
    /**
     * Rows marked by deleteSelected that stay in items until applyDeletions runs; no row is added
     * twice.
     */
    private final List<EqPreset> deleted = new ArrayList<>();
    private EqEditCallback listener;
    /**
     * Set by getView when it builds the editing row, and cleared whenever editing ends or the
     * items are replaced.
     */
    private EditText editText;
    private int editingPosition = -1;

    PresetAdapter(Context context, List<String> presetKeys) {
        this.context = context;
        EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();
        // A null key list gives an empty adapter. A key the player has no preset for is shown
        // under the key itself.
        if (presetKeys != null) {
            for (String key : presetKeys) {
                EqualizerPreset preset = equalizer.getPreset(key);
                items.add(new EqPreset(key, preset != null ? preset.getName() : key));
            }
        }
    }

    void setListener(EqEditCallback listener) {
        this.listener = listener;
    }

    void setItems(List<EqPreset> presets) {
        items.clear();
        items.addAll(presets);
        // Any rename is dropped because the old position may not exist in the new list; the
        // listener is not told.
        editText = null;
        editingPosition = -1;
        notifyDataSetChanged();
    }

    int getItemCount() {
        return items.size();
    }

    EditText getEditText() {
        return editText;
    }

    int getEditingPosition() {
        return editingPosition;
    }

    int getSelectedCount() {
        int count = 0;
        for (EqPreset item : items) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    boolean isAllSelected() {
        // An empty list counts as not all selected.
        return !items.isEmpty() && getSelectedCount() == items.size();
    }

    void selectAll(boolean selected) {
        for (EqPreset item : items) {
            item.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    void clearSelection() {
        selectAll(false);
    }

    /**
     * Marks the checked rows for deletion; applyDeletions removes them.
     */
    void deleteSelected() {
        for (EqPreset item : items) {
            // Calling this again does not add a row twice. Only checked rows are marked, and their
            // checks stay on.
            if (item.isSelected() && !deleted.contains(item)) {
                deleted.add(item);
            }
        }
    }

    boolean hasDeleted() {
        return !deleted.isEmpty();
    }

    void applyDeletions() {
        EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();
        for (EqPreset item : deleted) {
            // setPresetName deletes the preset with this id from the player's presets.
            equalizer.setPresetName(item.getName());
            // List.remove matches by equals.
            items.remove(item);
        }
        deleted.clear();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(getSelectedCount());
            listener.onDataChanged();
        }
    }

    void clearDeleted() {
        // Drops the marks but leaves the rows checked, unlike resetDeleted.
        deleted.clear();
    }

    /**
     * Unmarks the rows marked for deletion, leaving them in the list.
     */
    void resetDeleted() {
        for (EqPreset item : deleted) {
            item.setSelected(false);
        }
        deleted.clear();
        notifyDataSetChanged();
    }

    /**
     * Ends the rename of the row at position; with apply and a non-empty name the preset is renamed.
     */
    void finishEdit(EditText edit, boolean apply, String newName, int position, boolean hideKeyboard) {
        // A null or blank name, apply false, or a position outside the list keeps the old name,
        // but editing still ends. For example, "  Rock " is stored and shown as "Rock".
        if (apply && position >= 0 && position < items.size() && newName != null && newName.trim().length() > 0) {
            EqPreset item = items.get(position);
            item.setDisplayName(newName.trim());
            PlaybackControl.getMultiTrackerPlayer().setPresetLabels(item.getName(), newName.trim());
        }
        if (hideKeyboard && edit != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        // Clearing editingPosition makes getView draw the name as text again and lets a later tap
        // start a new rename.
        editText = null;
        editingPosition = -1;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onEditingChanged(true);
            listener.onDataChanged();
        }
    }

    /**
     * Redraws so that getView swaps this row's text for an editor, then tells the listener with
     * false.
     */
    private void startEdit(int position) {
        editingPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onEditingChanged(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is never reused, so all row state comes
        // from items and editingPosition.
        final EqPreset item = items.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox check = new CheckBox(context);
        check.setChecked(item.isSelected());
        // Flips the model and reports only the new count. No redraw is needed because the box
        // already shows its new state.
        check.setOnClickListener(v -> {
            item.setSelected(!item.isSelected());
            if (listener != null) {
                listener.onSelectionChanged(getSelectedCount());
            }
        });
        row.addView(check);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        // Only the row at editingPosition gets an editor. Once finishEdit sets the index to -1,
        // the row is rebuilt as text.
        if (position == editingPosition) {
            final EqEditText edit = new EqEditText(context);
            edit.setSingleLine();
            edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edit.setText(item.getDisplayName());
            // Done on the keyboard applies the typed name, while the back key ends editing and
            // discards it. Both handlers return true, so the key counts as consumed.
            edit.setOnEditorActionListener((v, actionId, event) -> {
                finishEdit(edit, true, edit.getText().toString(), position, true);
                return true;
            });
            edit.setBackKeyListener(() -> {
                finishEdit(edit, false, null, position, true);
                return true;
            });
            // Kept so the host can reach the open editor through getEditText.
            editText = edit;
            row.addView(edit, params);
            edit.requestFocus();
        } else {
            TextView name = new TextView(context);
            name.setText(item.getDisplayName());
            name.setOnClickListener(v -> {
                // Taps on names are ignored while a row is being renamed, so at most one row is
                // ever in rename.
                if (editingPosition < 0) {
                    startEdit(position);
                }
            });
            row.addView(name, params);
        }
        return row;
    }
}
