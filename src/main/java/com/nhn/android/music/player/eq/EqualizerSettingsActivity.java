/*
 * Runs the equalizer settings screen as a two-way bridge between on-screen controls and the shared
 * equalizer adapter returned by PlaybackControl.getMultiTrackerPlayer(). onCreate builds the
 * layout, creates one fader per band and up to two strength wheels, wires the preset select and
 * edit views, and registers the activity as a PlayerCallback until onDestroy. Control gestures
 * write to the adapter, turning power on first when it is off. Then updateUi, updatePresetLabel
 * and hideLoading read the adapter back into the switch, buttons, faders and wheels, and
 * onEqualizerChanged runs the same refresh when the adapter reports a change. A naming dialog
 * stores the current band levels as a preset. While the select or edit overlay is shown, back
 * presses step the overlay, and reset, save and preset clicks only log.
 */
package com.nhn.android.music.player.eq;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.EqualizerPreset;
import com.nhn.android.music.playback.multitracker.PlayerCallback;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.WheelProgressButton;
import com.nhn.android.music.view.component.WheelListener;
import com.nhncorp.nelo2.android.NeloLog;

public class EqualizerSettingsActivity extends ParentsActivity implements PlayerCallback {
    protected static final String TAG = "EqualizerSettingsActivity";

    private SwitchCompat powerSwitch;
    private View resetButton;
    private View saveButton;
    private TextView presetButton;
    private LinearLayout faderPanel;
    private LinearLayout bassBoosterLayout;
    private LinearLayout virtualizerLayout;
    EqSelectView presetSelectView;
    EqEditView presetEditView;
    /**
     * Covers the controls whenever the adapter is not playing; updateUi is the only code that
     * changes its visibility.
     */
    private View disabledLayer;

    /**
     * Each wheel is created only when the adapter reports its effect available, so either may stay
     * null and every use must null-check.
     */
    WheelProgressButton bassBoosterWheel;
    WheelProgressButton virtualizerWheel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // MultiTracker EQ observing.
        final EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();
        // A clean adapter is reset once; if it is still not dirty afterwards, a warning dialog is
        // shown whose dismissal finishes the activity. Setup below still runs, so the screen is
        // complete behind the dialog.
        if (!equalizer.isDirty()) {
            try {
                equalizer.reset();
            } catch (RuntimeException e) {
                // availability is checked again below
            }

            if (!equalizer.isDirty()) {
                PopupDialogHelper.showDialogForContext(this, R.string.warn_msg_music_fx_not_enabled,
                        this::onDialogDismissed);
            }
        }

        // If inflating the layout throws, the error is logged, a toast is shown and the activity
        // finishes before any listener or callback is set up, leaving every view field null.
        try {
            setContentView(R.layout.equalizer_settings_layout);
        } catch (Exception e) {
            NeloLog.error("EQ_SETTING_ACTIVITY", Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.eq_setting_activity_not_started);
            finish();
            return;
        }

        setWindowStyle();

        ((ImageView) findViewById(R.id.btn_close)).setOnClickListener(this::onCloseClicked);

        resetButton = findViewById(R.id.eq_reset_btn);
        resetButton.setOnClickListener(this::onResetClicked);

        presetButton = (TextView) findViewById(R.id.preset_btn);
        presetButton.setOnClickListener(this::onPresetListClicked);

        updatePresetLabel();

        bassBoosterLayout = (LinearLayout) findViewById(R.id.bass_booster_wheel_btn);
        TextView bassWheelTextView = (TextView) findViewById(R.id.bass_wheel_label);
        bassWheelTextView.setTextColor(getResources().getColor(R.color.c_777777));

        virtualizerLayout = (LinearLayout) findViewById(R.id.virtualizer_wheel_btn);
        TextView virtualWheelTextView = (TextView) findViewById(R.id.virtualizer_wheel_label);
        virtualWheelTextView.setTextColor(getResources().getColor(R.color.c_777777));

        powerSwitch = (SwitchCompat) findViewById(R.id.toggle_equlizer_power);
        // The initial state is set before the listener is attached, so opening the screen does not
        // call applyPowerState.
        powerSwitch.setChecked(equalizer.isPlaying());
        powerSwitch.setOnCheckedChangeListener(this::onPowerToggled);

        saveButton = findViewById(R.id.save_user_eq_btn);
        saveButton.setOnClickListener(this::onSaveClicked);

        presetSelectView = (EqSelectView) findViewById(R.id.preset_select_view);
        presetEditView = (EqEditView) findViewById(R.id.preset_edit_view);
        disabledLayer = findViewById(R.id.eq_disabled_layer);

        // Order matters: initFaders ends in updateUi, which needs the switch, buttons, disabled
        // layer and fader panel assigned above, and initListeners needs both preset views.
        initFaders();
        initVirtualizer();
        initBassBooster();
        initListeners();

        hideLoading();

        // Registered only after every view that onEqualizerChanged touches is in place; onDestroy
        // removes it.
        PlaybackControl.getMultiTrackerPlayer().addCallback(this);

        overridePendingTransition(R.anim.anim_right_to_center, R.anim.anim_center_to_left);
    }

    /**
     * Any dismissal of the onCreate warning dialog closes the screen, whatever action was chosen.
     */
    private void onDialogDismissed(MaterialDialog dialog, DialogAction action) {
        finish();
    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Reset is ignored while the preset overlay is visible, but the click is logged either way.
     */
    private void onResetClicked(View v) {
        if (isPresetViewVisible() == false) {
            resetEqualizer();
        }

        NClickSender.getInstance().requestClick("peq.reset");
    }

    private void onPresetListClicked(View v) {
        if (isPresetViewVisible() == false) {
            presetSelectView.selectTab(0, false);
        }

        NClickSender.getInstance().requestClick("peq.list");
    }

    /**
     * applyPowerState has already written the adapter, so the logged event follows the state the
     * adapter reports afterwards.
     */
    private void onPowerToggled(CompoundButton buttonView, boolean isChecked) {
        applyPowerState(isChecked);

        if (PlaybackControl.getMultiTrackerPlayer().isPlaying()) {
            NClickSender.getInstance().requestClick("peq.on");
        } else {
            NClickSender.getInstance().requestClick("peq.off");
        }
    }

    /**
     * isLoaded opens the dialog that names a new preset built from the current band levels.
     */
    private void onSaveClicked(View v) {
        if (isPresetViewVisible() == false) {
            isLoaded();
        }

        NClickSender.getInstance().requestClick("peq.save");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_left_to_center, R.anim.anim_center_to_right);
    }

    @Override
    protected boolean isLandscapeAllowed() {
        // Landscape is allowed only when the stored preference says so.
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the adapter stops calling back into views being
        // torn down.
        PlaybackControl.getMultiTrackerPlayer().removeCallback(this);
        super.onDestroy();
    }

    /**
     * Calls the adapter's save() and then redraws faders, power state and preset label from what
     * the adapter reports afterwards.
     */
    private void resetEqualizer() {
        PlaybackControl.getMultiTrackerPlayer().save();

        updateUi();
        updatePresetLabel();
    }

    /**
     * Shared power entry: writes the adapter, then redraws the main controls and wheel highlight.
     * Fader and wheel listeners call it with true before their first write when the adapter is
     * off.
     */
    private void applyPowerState(boolean active) {
        // active/deactive EQ
        PlaybackControl.getMultiTrackerPlayer().setEnabled(active);

        updateUi();
        hideLoading();
    }

    /**
     * Sets only the wheel highlight to match isPlaying; a wheel that was never created is skipped.
     */
    final void hideLoading() {
        // MultiTracker EQ observing.
        final EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();
        boolean isPlaying = equalizer.isPlaying();

        if (bassBoosterWheel != null) {
            bassBoosterWheel.setHighlited(isPlaying);
        }
        if (virtualizerWheel != null) {
            virtualizerWheel.setHighlited(isPlaying);
        }
    }

    /**
     * Builds and shows the preset-naming dialog. Confirm starts disabled, and the text watcher
     * enables it only while the field holds any text. Confirm and the keyboard Done action dismiss
     * only after their name checks pass; the close icon dismisses at once.
     */
    private void isLoaded() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_item_my_eq_make, null);

        // Back and outside touches cannot dismiss it, so one of its buttons must.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogLayout).setCancelable(false).create();

        EditText editText = (EditText) dialogLayout.findViewById(R.id.text);
        final ImageView deleteAllButton = (ImageView) dialogLayout.findViewById(R.id.btn_delete_all);
        ImageView cancelButton = (ImageView) dialogLayout.findViewById(R.id.btn_close);
        final TextView confirmButton = (TextView) dialogLayout.findViewById(R.id.btn_confirm);

        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> saveUserEq(inputManager, editText, dialog, v));

        cancelButton.setOnClickListener(v -> cancelSaveDialog(inputManager, editText, dialog, v));

        deleteAllButton.setOnClickListener(v -> clearText(editText, v));

        // Posted with a delay so dialog.show(), called at the end of this method, runs before the
        // keyboard is requested for the field.
        editText.postDelayed(() -> showKeyboard(inputManager, editText), 100);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw text, so whitespace-only input enables confirm; saveUserEq then
                // rejects it with its trim test. The delete icon's parent is hidden or shown along
                // with the icon.
                if (TextUtils.isEmpty(s.toString())) {
                    deleteAllButton.setVisibility(View.GONE);
                    ((View) deleteAllButton.getParent()).setVisibility(View.GONE);
                    confirmButton.setEnabled(false);
                } else {
                    deleteAllButton.setVisibility(View.VISIBLE);
                    ((View) deleteAllButton.getParent()).setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(true);
                }
            }
        });

        editText.setOnEditorActionListener(
                (v, actionId, event) -> onSaveEditorAction(inputManager, editText, dialog, v, actionId, event));

        dialog.show();
    }

    /**
     * Hides the keyboard first, even when the name is then rejected. Empty or whitespace-only
     * names, names already used by a preset and the reserved unsaved-preset name get a message
     * dialog, and the naming dialog stays open. An accepted name is stored untrimmed, so " Rock "
     * keeps its spaces, under a key built from the current millisecond time.
     */
    private void saveUserEq(InputMethodManager inputManager, EditText editText, AlertDialog dialog, View v) {
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }

        String name = editText.getEditableText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            showToast(getString(R.string.toast_plz_folder_name));
            return;
        }

        if (isDuplicatedName(name)) {
            showToast(getString(R.string.warn_msg_duplicated_user_eq_name));
            return;
        }

        // Band levels are read from the adapter at the moment of confirming. They are stored
        // through setPresetBands followed by removePreset on the same key, the pair the fader
        // release and the Done action also use.
        short[] bandLvs = PlaybackControl.getMultiTrackerPlayer().getBandLevels();
        String newKey = String.valueOf(System.currentTimeMillis());
        PlaybackControl.getMultiTrackerPlayer().setPresetBands(newKey, name, bandLvs);
        PlaybackControl.getMultiTrackerPlayer().removePreset(newKey);

        dialog.dismiss();
    }

    private static void cancelSaveDialog(InputMethodManager inputManager, EditText editText, AlertDialog dialog,
        View v) {
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
        dialog.dismiss();
    }

    /**
     * Setting empty text fires the watcher, which hides the delete icon and disables confirm.
     */
    private static void clearText(EditText editText, View v) {
        editText.setText("");
    }

    /**
     * A missing input service is tolerated; the keyboard is then simply not shown.
     */
    private static void showKeyboard(InputMethodManager inputManager, EditText editText) {
        if (inputManager != null) {
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Acts only on the keyboard Done action; other actions pass through. Here the name is trimmed
     * before use, so " Rock " is stored as "Rock", and the trimmed name is checked for emptiness
     * before saving. Unlike confirm, this path also refreshes the main controls, the label and the
     * preset list itself.
     */
    private boolean onSaveEditorAction(InputMethodManager inputManager, EditText editText, AlertDialog dialog,
            TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // A null editable gives a null name, which TextUtils.isEmpty treats as empty, so it is
            // rejected the same way.
            final String name = (v.getEditableText() != null) ? v.getEditableText().toString().trim() : null;
            if (TextUtils.isEmpty(name)) {
                showToast(getString(R.string.toast_plz_folder_name));
                return true;
            }

            final EqualizerAdapter equalizerAdapter = PlaybackControl.getMultiTrackerPlayer();
            final short[] bandLvs = equalizerAdapter.getBandLevels();

            final String newKey = String.valueOf(System.currentTimeMillis());
            equalizerAdapter.setPresetBands(newKey, name, bandLvs);
            equalizerAdapter.removePreset(newKey);

            updateUi();
            updatePresetLabel();
            refreshPresetSelect();

            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            }
            dialog.dismiss();
        }

        return false;
    }

    /**
     * Null is never a duplicate. Otherwise the name is compared exactly, case and spaces included,
     * against the display name of each preset the adapter lists, and keys with no preset are
     * skipped.
     */
    private boolean isDuplicatedName(String name) {
        if (name == null) {
            return false;
        }

        // the name of the unsaved preset is reserved
        if ("장르선택".equals(name)) {
            return true;
        }

        final EqualizerAdapter equalizerAdapter = PlaybackControl.getMultiTrackerPlayer();
        for (String presetKey : equalizerAdapter.getPresetNames()) {
            EqualizerPreset preset = equalizerAdapter.getPreset(presetKey);
            if (preset != null && name.equals(preset.getName()) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shows a non-cancelable dialog with one OK button rather than a toast, so the message stays
     * until acknowledged.
     */
    private void showToast(String msg) {
        DialogFactory.createDialog(this).content(msg).positiveText(getString(R.string.ok_text))
                .cancelable(false).show();
    }

    @Override
    public void onBackPressed() {
        if (isPresetViewVisible() == true) {
            togglePresetView();
            return;
        }

        super.onBackPressed();
    }

    final void refreshPresetSelect() {
        presetSelectView.refresh();
    }

    /**
     * The label shows the adapter's preset key as text; a null key leaves the previous text in
     * place.
     */
    final void updatePresetLabel() {
        final EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();

        final String key = equalizer.getPresetKey();
        if (key != null) {
            presetButton.setText(key);
        }
    }

    private void initFaders() {
        // MultiTracker EQ observing.
        final EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();

        short bands = equalizer.getBandCount();
        short maxLv = equalizer.getMaxBandLevel();
        short levelRange = equalizer.getBandLevelRange();

        final View guideView = findViewById(R.id.eq_guide_view);
        faderPanel = (LinearLayout) findViewById(R.id.eq_panel);

        // One fader is created per band the adapter reports, which is the count updateUi checks
        // against.
        for (short ii = 0; ii < bands; ++ii) {
            final short band = ii;
            final EqFaderView fader = new EqFaderView(this);

            // Each fader starts from getBandLevel for its band, with getBandGain as its center,
            // and is scaled by maxLv and levelRange.
            int value = equalizer.getBandLevel(ii);
            short center = equalizer.getBandGain(ii);

            fader.setup(this, value, center, maxLv, levelRange);
            fader.setOnFaderChangeListener(new FaderChangeListener() {
                @Override
                public void onFaderChanged(int level, boolean afterUntouched) {
                    // Live writes happen only while the fader reports afterUntouched, with the
                    // flag true; release repeats the write with false. Levels are offset by maxLv,
                    // e.g. with maxLv 1500 a fader level of -300 is sent as 1200.
                    if (afterUntouched == true) {
                        if (!equalizer.isPlaying()) {
                            applyPowerState(true);
                        }
                        equalizer.setBandLevelRange(band, (short) (level + maxLv), true);
                    }
                }

                @Override
                public void onFaderReleased() {
                    // Re-reads the fader's final progress so the committed value matches where the
                    // thumb stopped. It then records the adapter's bands under the fixed unsaved
                    // key and the reserved name, which is why isDuplicatedName refuses that name.
                    equalizer.setBandLevelRange(band, (short) (fader.getProgress() + maxLv), false);

                    // store the current bands as the unsaved preset and select it
                    final short[] bandLvs = equalizer.getBandLevels();
                    equalizer.setPresetBands("EQ_SETTINGS_ID_UNSAVED", "장르선택", bandLvs);
                    equalizer.removePreset("EQ_SETTINGS_ID_UNSAVED");

                    NClickSender.getInstance().requestClick("peq.bar");
                }
            });
            faderPanel.addView(fader);

            // Posted so it runs after a layout pass, when getFaderHeight can report a measured
            // size; only the first fader sets the guide height.
            if (ii == 0) {
                faderPanel.post(() -> adjustGuideHeight(guideView, fader));
            }
        }

        updateUi();
    }

    private static void adjustGuideHeight(View guideView, EqFaderView faderView) {
        LinearLayout.LayoutParams guideParam = (LinearLayout.LayoutParams) guideView.getLayoutParams();
        guideParam.height = faderView.getFaderHeight();
        guideView.setLayoutParams(guideParam);
    }

    /**
     * Pushes adapter state into the controls: power on enables reset, save and preset and hides
     * the disabled layer, and power off does the reverse. Each fader is then moved to getBandGain
     * for its band.
     */
    final void updateUi() {
        // MultiTracker EQ observing.
        final EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();

        boolean isPlaying = equalizer.isPlaying();

        // 1) set power status
        if (isPlaying == true) {
            powerSwitch.setContentDescription(getResources().getString(R.string.eq_power_on));
            powerSwitch.setChecked(true);
            resetButton.setEnabled(true);
            saveButton.setEnabled(true);
            presetButton.setEnabled(true);
            disabledLayer.setVisibility(View.GONE);
        } else {
            powerSwitch.setContentDescription(getResources().getString(R.string.eq_power_off));
            powerSwitch.setChecked(false);
            resetButton.setEnabled(false);
            saveButton.setEnabled(false);
            presetButton.setEnabled(false);
            disabledLayer.setVisibility(View.VISIBLE);
        }

        // 2) set faders
        int faderMax = faderPanel.getChildCount();
        short bands = equalizer.getBandCount();
        // The panel must hold exactly one view per band, as initFaders builds it; otherwise this
        // throws before touching any fader.
        if (faderMax != bands) {
            throw new IllegalStateException("Illegal faders count");
        }

        for (short ii = 0; ii < faderMax; ++ii) {
            View view = faderPanel.getChildAt(ii);
            short level = equalizer.getBandGain(ii);
            if (view != null && view instanceof EqFaderView) {
                EqFaderView faderView = (EqFaderView) view;
                faderView.setFaderBarPosition(level);
                faderView.setFaderHilight(isPlaying);
            }
        }
    }

    /**
     * Pairing as the code has it: bassBoosterWheel, gated on isBassBoostEnabled, sits in
     * virtualizerLayout, is seeded from getVirtualizer and writes through setBandGain. When the
     * gate fails, that layout is hidden and the wheel stays null.
     */
    private void initBassBooster() {
        final EqualizerSettingsActivity activity = this;

        // MultiTracker EQ observing.
        final EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();

        if (equalizer.isBassBoostEnabled() == false) {
            virtualizerLayout.setVisibility(View.GONE);
            return;
        }

        bassBoosterWheel = new WheelProgressButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        virtualizerLayout.addView(bassBoosterWheel, params);
        virtualizerLayout.setVisibility(View.VISIBLE);

        short bassStrength = equalizer.getVirtualizer();
        // Strength is shown in tenths by integer division: 735 gives 73, and zero or negative
        // gives 0.
        int bassBoosterLevel = (bassStrength > 0) ? (bassStrength / 10) : 0;

        bassBoosterWheel.setRotorPercentage(bassBoosterLevel);
        bassBoosterWheel.setListener(new WheelListener() {
            @Override
            public void onTouchUp() {
                equalizer.setBandGain((short) (activity.bassBoosterWheel.getProgress() * 10), false);
                NClickSender.getInstance().requestClick("peq.surr");
            }

            @Override
            public void onProgressChanged(final int percentage) {
                if (!equalizer.isPlaying()) {
                    applyPowerState(true);
                }
                // The reverse factor turns a percentage into a strength: 45 becomes 450. Release
                // writes the wheel's final progress the same way with the flag false.
                final short levelStrength = (short) (percentage * 10);
                equalizer.setBandGain(levelStrength, true);
            }
        });
    }

    private void initListeners() {
        final EqualizerSettingsActivity activity = this;

        // MultiTracker EQ observing.
        final EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();

        // Select view: reset switches to the edit view and reloads it, setPreset applies a key,
        // and setBandLevel applies a tab position.
        presetSelectView.setListener(new EqualizerController() {
            @Override
            public void reset() {
                presetSelectView.setVisibility(View.GONE);
                presetEditView.setVisibility(View.VISIBLE);
                presetEditView.reload();
            }

            @Override
            public void setPreset(String key) {
                // An empty key skips applying but still refreshes the label. Power is enabled
                // directly on the adapter, and updateUi plus hideLoading then do what
                // applyPowerState would.
                if (!TextUtils.isEmpty(key)) {
                    if (!equalizer.isPlaying()) {
                        equalizer.setEnabled(true);
                    }

                    equalizer.removePreset(key);

                    updateUi();
                    hideLoading();
                }
                activity.updatePresetLabel();
            }

            @Override
            public void setBandLevel(short tabPos) {
                if (!equalizer.isPlaying()) {
                    equalizer.setEnabled(true);
                }

                // The tab position is passed to the adapter as given, and the screen is redrawn
                // from the adapter afterwards.
                equalizer.setBandLevel(tabPos);

                activity.updateUi();
                activity.updatePresetLabel();
                activity.hideLoading();
            }
        });

        // Edit view: reset returns to the select view and refreshes it, setPreset only refreshes
        // the label and list, and setBandLevel is ignored.
        presetEditView.setListener(new EqualizerController() {
            @Override
            public void reset() {
                presetSelectView.setVisibility(View.VISIBLE);
                presetEditView.setVisibility(View.GONE);
                presetSelectView.refresh();
                activity.refreshPresetSelect();
            }

            @Override
            public void setPreset(String key) {
                activity.updatePresetLabel();
                activity.refreshPresetSelect();
                presetSelectView.refresh();
            }

            @Override
            public void setBandLevel(short tabPos) {
                // PASS
            }
        });
    }

    /**
     * Pairing as the code has it: virtualizerWheel, gated on isSupported, sits in
     * bassBoosterLayout, is seeded from getBassBoost with the same tenth scale and writes through
     * setBandEnabled. When the gate fails, that layout is hidden and the wheel stays null.
     */
    private void initVirtualizer() {
        final EqualizerSettingsActivity activity = this;

        // MultiTracker EQ observing.
        final EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();

        if (equalizer.isSupported() == false) {
            bassBoosterLayout.setVisibility(View.GONE);
            return;
        }

        virtualizerWheel = new WheelProgressButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        bassBoosterLayout.addView(virtualizerWheel, params);
        bassBoosterLayout.setVisibility(View.VISIBLE);

        short bassStrength = PlaybackControl.getMultiTrackerPlayer().getBassBoost();
        int bassBoosterLevel = (bassStrength > 0) ? (bassStrength / 10) : 0;

        virtualizerWheel.setRotorPercentage(bassBoosterLevel);
        virtualizerWheel.setListener(new WheelListener() {
            @Override
            public void onTouchUp() {
                equalizer.setBandEnabled((short) (activity.virtualizerWheel.getProgress() * 10), false);
                NClickSender.getInstance().requestClick("peq.base");
            }

            @Override
            public void onProgressChanged(final int percentage) {
                if (!equalizer.isPlaying()) {
                    applyPowerState(true);
                }
                final short levelStrength = (short) (percentage * 10);
                equalizer.setBandEnabled(levelStrength, true);
            }
        });
    }

    /**
     * Either overlay view being visible counts as the overlay being shown.
     */
    private boolean isPresetViewVisible() {
        return (presetSelectView.getVisibility() == View.VISIBLE || presetEditView.getVisibility() == View.VISIBLE);
    }

    /**
     * From the select view, back closes the overlay entirely. From the edit view, it applies the
     * edit view's changes and returns to the select view.
     */
    private void togglePresetView() {
        if (presetSelectView.getVisibility() == View.VISIBLE) {
            presetSelectView.setVisibility(View.GONE);
            presetEditView.setVisibility(View.GONE);
            return;
        }

        presetSelectView.setVisibility(View.VISIBLE);
        presetEditView.apply();
        presetEditView.setVisibility(View.GONE);
    }

    @Override
    public void onEqualizerChanged() {
        updatePresetLabel();
        updateUi();
        refreshPresetSelect();
        presetSelectView.refreshPages();
        presetSelectView.refresh();
        presetEditView.updateTitle();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_eq_setting);
    }
}
