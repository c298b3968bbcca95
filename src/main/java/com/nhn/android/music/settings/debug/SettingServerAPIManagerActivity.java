/*
 * Debug settings screen that lets a tester pick the DEV, STAGE or REAL server API and kill the app
 * process. onCreate first looks up the row and radio views, then attaches click handlers that
 * store the chosen environment string in PreferenceHelper, redraw the radio icons and show a
 * toast. onResume redraws the radios from the stored value, so the marked radio matches the saved
 * preference whenever the screen comes back. A separate row finishes all tracked activities and
 * then kills the process.
 */
package com.nhn.android.music.settings.debug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiConstants;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;

/**
 * 설정 > Server API 관리.
 */
public class SettingServerAPIManagerActivity extends ParentsActivity {
    private static final String logTag = SettingServerAPIManagerActivity.class.getSimpleName();
    private View devServerView;
    private View stageServerView;
    private View realServerView;

    private ImageView devRadio;
    private ImageView stageRadio;
    private ImageView realRadio;

    private View appKillView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.warn(logTag, ">> onCreateView()");

        setContentView(R.layout.setting_server_api);
        setWindowStyle();

        // Must run before showPlaylist, because the listeners are attached to the view fields this
        // call fills; in the reverse order setOnClickListener would be called on null fields.
        onEqualizerChanged();
        showPlaylist();
        // 애니메이션 효과 설정
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    private void onEqualizerChanged() {
        devServerView = findViewById(R.id.dev_server_api);
        stageServerView = findViewById(R.id.stage_server_api);
        realServerView = findViewById(R.id.real_server_api);
        devRadio = (ImageView) findViewById(R.id.radio_dev);
        stageRadio = (ImageView) findViewById(R.id.radio_stage);
        realRadio = (ImageView) findViewById(R.id.radio_real);

        appKillView = findViewById(R.id.app_kill);
    }

    private void showPlaylist() {
        devServerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRadioButtons(ServerApiConstants.ServerEnvType.DEV.toString());
                PreferenceHelper.getInstance().setServerApi(ServerApiConstants.ServerEnvType.DEV.toString());
                ToastUtils.showToast("server API = DEV");
            }
        });

        stageServerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRadioButtons(ServerApiConstants.ServerEnvType.STAGE.toString());
                PreferenceHelper.getInstance().setServerApi(ServerApiConstants.ServerEnvType.STAGE.toString());
                ToastUtils.showToast("server API = STAGE");
            }
        });

        realServerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRadioButtons(ServerApiConstants.ServerEnvType.REAL.toString());
                PreferenceHelper.getInstance().setServerApi(ServerApiConstants.ServerEnvType.REAL.toString());
                ToastUtils.showToast("server API = REAL");
            }
        });

        appKillView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The kill is delayed 700 ms so that ActivityTrackerFacade.finishAll on the next
                // line runs first and the activities can begin closing before the process ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Process.killProcess(Process.myPid());
                    }
                }, 700);
                ActivityTrackerFacade.finishAll();
            }
        });
    }

    /**
     * Marks exactly one radio with the front drawable and the other two with the back drawable;
     * any string that is neither DEV nor STAGE, including an unknown stored value, falls into the
     * last branch and shows REAL as selected.
     */
    private void updateRadioButtons(String serverEnvType) {
        if (serverEnvType.equals(ServerApiConstants.ServerEnvType.DEV.toString())) {
            devRadio.setBackgroundResource(R.drawable.setting_shape_radio_front);
            stageRadio.setBackgroundResource(R.drawable.setting_shape_radio_back);
            realRadio.setBackgroundResource(R.drawable.setting_shape_radio_back);

        } else if (serverEnvType.equals(ServerApiConstants.ServerEnvType.STAGE.toString())) {
            devRadio.setBackgroundResource(R.drawable.setting_shape_radio_back);
            stageRadio.setBackgroundResource(R.drawable.setting_shape_radio_front);
            realRadio.setBackgroundResource(R.drawable.setting_shape_radio_back);

        } else {
            devRadio.setBackgroundResource(R.drawable.setting_shape_radio_back);
            stageRadio.setBackgroundResource(R.drawable.setting_shape_radio_back);
            realRadio.setBackgroundResource(R.drawable.setting_shape_radio_front);
        }
    }

    @Override
    public void onResume() {
        Logger2.warn(logTag, ">> onResume()");
        // The radios are drawn only here and in the click handlers, so this call is what shows the
        // saved choice when the screen opens or returns.
        updateRadioButtons(PreferenceHelper.getInstance().getServerApi());
        super.onResume();
    }

    @Override
    public void finish() {
        // The transition override comes after super.finish because Android applies
        // overridePendingTransition to the activity change that was just started.
        super.finish();
        // 애니메이션 효과 설정
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
