/*
 * Debug settings panel that inflates a layout of switches and rows into itself. The constructor
 * loads four flags from PreferenceHelper into fields and sets the switches from them. Only then
 * are listeners attached, so each toggle compares its new state with the cached field and saves
 * only a real change. Row clicks open other activities. Every handler first calls canNavigate and
 * does nothing unless the context is a MainHolderActivity that is not finishing. Changing file
 * logging also closes all activities and kills the process after one second.
 */
package com.nhn.android.music.settings.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.webplayer.MobileWebMusicPlayActivity;

import java.net.URLDecoder;

public class SettingDebugModeView extends LinearLayout {

    private static final String TAG = SettingDebugModeView.class.getSimpleName();

    /**
     * The context passed in at construction, used both to start activities and by canNavigate.
     */
    private Context context;
    private SwitchCompat httpsSwitch, mediaPlayerSwitch, fileLoggingSwitch, nclickCodeSwitch;
    private View debugPushView;

    /**
     * Cached copies of the stored preferences, kept in step by the save methods, so a repeated
     * toggle to the same state is ignored.
     */
    private boolean httpsDisabled, mediaPlayerEnabled, fileLoggingEnabled, nclickCodeDisplayEnabled;

    public SettingDebugModeView(final Context context) {
        this(context, null);
    }

    public SettingDebugModeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Read once here. Changes made elsewhere while the view exists are not reflected in the
        // switches or the cached fields.
        httpsDisabled = PreferenceHelper.getInstance().isHttpsDisabled();
        mediaPlayerEnabled = PreferenceHelper.getInstance().isMediaPlayerEnabled();
        fileLoggingEnabled = PreferenceHelper.getInstance().isEnableFileLogging();
        nclickCodeDisplayEnabled = PreferenceHelper.getInstance().isEnableNclickPreview();

        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and are found through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.setting_about_secret_mode, this, true);

        httpsSwitch = (SwitchCompat) view.findViewById(R.id.disable_https_switch);
        // Checked means HTTPS is disabled; the switch holds the disabled flag directly.
        httpsSwitch.setChecked(httpsDisabled);

        mediaPlayerSwitch = (SwitchCompat) view.findViewById(R.id.enabled_media_player_player_switch);
        mediaPlayerSwitch.setChecked(mediaPlayerEnabled);

        fileLoggingSwitch = (SwitchCompat) view.findViewById(R.id.file_logging_toggle);
        fileLoggingSwitch.setChecked(fileLoggingEnabled);

        nclickCodeSwitch = (SwitchCompat) view.findViewById(R.id.pre_nclick_code_display_toggle);
        nclickCodeSwitch.setChecked(nclickCodeDisplayEnabled);

        debugPushView = view.findViewById(R.id.debug_push);

        // Listeners are attached after every setChecked call above, so restoring the saved states
        // does not trigger saves or the file-logging restart.
        setEventOnViewComponent(view);
    }

    private void setEventOnViewComponent(View view) {
        // Method references route each row click and switch change to the handlers below.
        view.findViewById(R.id.change_server_api).setOnClickListener(this::openServerApiSettings);
        nclickCodeSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            onNclickCodeToggled(buttonView, isChecked);
        });
        httpsSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            onHttpsToggled(buttonView, isChecked);
        });
        mediaPlayerSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            onMediaPlayerToggled(buttonView, isChecked);
        });
        fileLoggingSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            onFileLoggingToggled(buttonView, isChecked);
        });
        view.findViewById(R.id.debug_drm).setOnClickListener(this::openDrmDebug);
        debugPushView.setOnClickListener(this::openPushDebug);
        view.findViewById(R.id.debug_nspeech).setOnClickListener(this::openNspeechTest);
        view.findViewById(R.id.mobile_web_player).setOnClickListener(this::openMobileWebPlayer);
        view.findViewById(R.id.url_scheme_test).setOnClickListener(this::openUrlSchemeTest);
    }

    private void openServerApiSettings(final View view) {

        if (!canNavigate()) {
            return;
        }

        final Intent intent = new Intent(context, SettingServerAPIManagerActivity.class);
        context.startActivity(intent);
    }

    private void onNclickCodeToggled(final CompoundButton buttonView, final boolean checked) {
        // If canNavigate fails, the switch still flips on screen, but neither the preference nor
        // the cached field changes.
        if (!canNavigate()) {
            return;
        }
        // Compared with the cached field, not the preference, so only a change from the last saved
        // state is written.
        if (nclickCodeDisplayEnabled != checked) {
            saveNclickCodeDisplayEnabled(checked);
        }
    }


    private void onHttpsToggled(final CompoundButton buttonView, final boolean checked) {

        if (!canNavigate()) {
            return;
        }

        if (httpsDisabled != checked) {
            saveHttpsDisabled(checked);
        }
    }

    private void onMediaPlayerToggled(CompoundButton buttonView, boolean checked) {

        if (!canNavigate()) {
            return;
        }

        if (mediaPlayerEnabled != checked) {
            saveMediaPlayerEnabled(checked);
        }
    }

    private void onFileLoggingToggled(CompoundButton buttonView, boolean checked) {

        if (!canNavigate()) {
            return;
        }

        // The new value is written before restartAppDelayed closes every activity and kills the
        // process.
        if (fileLoggingEnabled != checked) {
            saveFileLoggingEnabled(checked);
            restartAppDelayed();
        }
    }

    private void openDrmDebug(final View view) {

        if (!canNavigate()) {
            return;
        }

        final Intent intent = new Intent(context, SettingDebugDrmActivity.class);
        context.startActivity(intent);
    }

    private void openPushDebug(final View view) {

        if (!canNavigate()) {
            return;
        }

        final Intent intent = new Intent(context, SettingDebugPushActivity.class);
        context.startActivity(intent);
    }

    private void openNspeechTest(final View view) {
        if (!canNavigate()) {
            return;
        }
        final Intent intent = new Intent(context, NspeechTestActivity.class);
        context.startActivity(intent);
    }

    private void openMobileWebPlayer(final View view) {
        if (!canNavigate()) {
            return;
        }
        final Intent intent = new Intent(context, MobileWebMusicPlayActivity.class);
        // The intent data is a fixed audio address, run through URLDecoder.decode before it is
        // parsed into a Uri.
        intent.setData(Uri.parse(URLDecoder.decode("http://www.sounddogs.com/previews/3893/mp3/806838_SOUNDDOGS__ca.mp3")));
        context.startActivity(intent);
    }

    private void openUrlSchemeTest(final View view) {
        if (!canNavigate()) {
            return;
        }
        final Intent intent = new Intent(context, UrlSchemeTestActivity.class);
        context.startActivity(intent);
    }

    private void restartAppDelayed() {
        // The kill is posted first and fires one second later. finishAll runs immediately, so the
        // activities close before the process ends.
        new Handler().postDelayed(() -> {
            killApp();
        }, 1000);
        ActivityTrackerFacade.finishAll();
    }

    /**
     * Ends this app's own process, and nothing after the call runs in this process.
     */
    private static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * 현재 상태에서 페이지 이동을 할 수 있는지 여부를 판단한다.
     *
     * @return true면 이동 가능
     */
    private boolean canNavigate() {
        // Returns false for a null context, for any context that is not a MainHolderActivity (such
        // as an application context), and for an activity that is already finishing.
        return context != null && context instanceof MainHolderActivity && !((MainHolderActivity) context).isFinishing();
    }


    ///////////////////////////////////////////////
    // 저장하기
    ///////////////////////////////////////////////

    private void saveHttpsDisabled(final boolean enabled) {
        // The stored value is the disabled flag: true means HTTPS is disabled.
        PreferenceHelper.getInstance().setHttpsDisabled(enabled);
        this.httpsDisabled = enabled;
    }

    private void saveMediaPlayerEnabled(final boolean enabled) {
        // The preference is written first and the cached field second, so later toggles compare
        // against the saved value.
        PreferenceHelper.getInstance().setMediaPlayerEnabled(enabled);
        this.mediaPlayerEnabled = enabled;
    }

    private void saveFileLoggingEnabled(final boolean enabled) {
        PreferenceHelper.getInstance().setEnableFileLogging(enabled);
        this.fileLoggingEnabled = enabled;
    }

    private void saveNclickCodeDisplayEnabled(final boolean enabled) {
        PreferenceHelper.getInstance().setEnableNclickPreview(enabled);
        this.nclickCodeDisplayEnabled = enabled;
    }
}
