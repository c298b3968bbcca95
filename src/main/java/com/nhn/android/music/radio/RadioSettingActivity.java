/*
 * Shows and edits the user's radio recommendation settings. onResume checks the network and loads
 * the settings once through loadRadioSetting, whose result goes through responseListener into the
 * setting field, and from there to the adapter. Choosing a level in the recommendation dialog
 * sends the new rate, together with the other values from the loaded setting, through
 * applyRecommandIndex. The two reset options send their own requests, and all three replies end in
 * handleDefaultResponse, which commits the pending randomValue on result code "000". Any failure
 * shows a network dialog whose button closes the activity. Settings must be loaded before a rate
 * can be applied.
 */
package com.nhn.android.music.radio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;
import com.nhn.android.music.radio.response.RadioSettingResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.view.adapter.RecommandSettingAdapter;
import com.nhn.android.music.view.component.DialogFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class RadioSettingActivity extends RadioParentsActivity implements ResultListener {
    /**
     * Null until the first successful load; onResume reloads while it is null, and
     * applyRecommandIndex reads its other fields.
     */
    RadioSettingResponse.Result setting;

    RecommandSettingAdapter adapter;


    /**
     * Dialog position of the last chosen recommendation level, where 0 is the top label.
     */
    private int selectedIndex;
    private final boolean hasLoaded = false;
    StringBuilder logBuffer;

    /**
     * Pending rate. It is written before the apply request is sent and copied into setting only
     * when a reply succeeds.
     */
    float randomValue = 0.0f;

    /**
     * Receives the outcome of loadRadioSetting; failures arrive with a null item.
     */
    ResultListener<RadioSettingResponse> responseListener = new ResultListener<RadioSettingResponse>() {

        @Override
        public void onFailure(RadioSettingResponse item) {
            handleSettingError(item);
        }

        @Override
        public void onSuccess(RadioSettingResponse item) {
            handleSettingResponse(item);
        }

        public void handleSettingResponse(RadioSettingResponse response) {
            showLoading(false);

            // A null reply is treated like a lost connection: the dialog's button closes the
            // activity.
            if (response == null) {
                showLoading(false);

                PopupDialogHelper.showNetworkNotConnectedDialog(this::onCloseOnFailure);
                return;
            }

            RadioSettingResponse.Result result = response.getSettingResult();
            // Leaves setting null, so the next onResume requests it again.
            if (result == null) {
                Logger2.debug("RadioSetting", "request radiosetting error");
                return;
            }
            setting = result;
            randomValue = setting.getRandomValue();
            // The adapter takes the index in rate-table order, for example 0.88 gives 1.
            adapter.setRecommandSettingValue(rateToIndex(setting.getRandomValue()));
            adapter.notifyDataSetChanged();

        }

        private void onCloseOnFailure(MaterialDialog dialog, DialogAction which) {
            finish();
        }

        public void handleSettingError(RadioSettingResponse response) {
            showLoading(false);

            try {
                PopupDialogHelper.showNetworkNotConnectedDialog(this::onCloseOnError);

            } catch (Exception e) {
                Logger2.error("RadioSetting", e.getLocalizedMessage());
            }
        }

        private void onCloseOnError(MaterialDialog dialog, DialogAction which) {
            finish();
        }
    };

    /**
     * Casts to RadioDefaultRestResponse, so passing any other type throws ClassCastException.
     */
    @Override
    public void onFailure(Object item) {
        handleDefaultError((RadioDefaultRestResponse) item);
    }

    @Override
    public void onSuccess(Object item) {
        handleDefaultResponse((RadioDefaultRestResponse) item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.radio_setting);

        ((LinearLayout) findViewById(R.id.radio_image_title)).setVisibility(View.GONE);
        TextView title = ((TextView) findViewById(R.id.title));
        title.setText(getString(R.string.title_radio_setting));

        ((ImageView) findViewById(R.id.btn_radio_player_title)).setOnClickListener(this::onRadioPlayerClick);

        ((ImageView) findViewById(R.id.btn_music_player_title)).setVisibility(View.GONE);

        adapter = new RecommandSettingAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onRecommandItemClick);

        adapter.setOnResetClickListener(this::onResetOptionSelected);
    }

    private void onRadioPlayerClick(View view) {
        NClickSender.getInstance().requestClick("rse.radio");

        Intent player = new Intent(RadioSettingActivity.this, RadioPlayerActivity.class);
        startActivity(player);
    }

    /**
     * The adapter gets the first chance to handle the click; only clicks it doesn't consume reach
     * the recommendation check.
     */
    private void onRecommandItemClick(AdapterView parent, View view, int position, long id) {
        int type = adapter.getItemViewType(position);

        if (adapter.handleItemClick(view, position, type)) {
            return;
        }

        // view type of the recommendation row
        if (type == 2) {
            NClickSender.getInstance().requestClick("rse.rec");

            showRecommandDialog();
        }
    }

    /**
     * Id 0 resets liked tracks and id 1 resets disliked tracks; any other id is ignored.
     */
    private void onResetOptionSelected(int id) {
        if (id == 0) {
            NClickSender.getInstance().requestClick("rse.lreset");

            resetGoodTracks();

        } else if (id == 1) {
            NClickSender.getInstance().requestClick("rse.hreset");

            resetHateTracks();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Without a connection, the settings are not loaded, and the dialog's button closes the
        // activity.
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            PopupDialogHelper.showNetworkNotConnectedDialog(this::onDialogFinish);
            return;
        }

        // Loads only while nothing is held, so returning to the screen after a successful load
        // sends no new request.
        if (setting == null) {
            showLoading(true);
            loadRadioSetting();
        }
    }


    private void onDialogFinish(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * Passing true shows the progress dialog with onLoadingCancel as its cancel handler; passing
     * false resets the helper.
     */
    private void showLoading(boolean show) {
        if (show) {
            ProgressDialogHelper.show(this, this::onLoadingCancel, true);
            return;
        }

        ProgressDialogHelper.reset();
    }

    /**
     * Dismisses the dialog; the only request cancelled here is the list download keyed by
     * logBuffer, and only when logBuffer is set.
     */
    private void onLoadingCancel(DialogInterface dialog) {
        if (logBuffer != null) {
            WorkApiHelper.cancelListDownload(logBuffer.toString());
        }
        dialog.dismiss();
    }

    /**
     * Does nothing, not even show loading, when logged out. The caller must already have checked
     * that setting is loaded.
     */
    private void applyRecommandIndex(int index) {
        if (!LogInHelper.getInstance().isLoggedIn()) {
            return;
        }
        showLoading(true);

        // For example, index 3 stores 0.53 in randomValue and sends "0.53". The played count and
        // the three tired values are resent unchanged from the loaded setting.
        float rate = randomValue = indexToRate(index);

        RadioSettingParameter param = RadioSettingParameter.newInstance();
        param.setUserId(LogInHelper.getInstance().getLoginId());
        param.setRandom(String.valueOf(rate));
        param.setPlayedCount(setting.getPlayedCount());
        param.setAlbumTired(setting.getAlbumTired());
        param.setSeedTired(setting.getSeedTired());
        param.setArtistTired(setting.getArtistTired());
        new ServiceRequest<RadioDefaultRestResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class) {
            @Override
            protected void requestWith(RadioApi api, RequestResultHandler requestResultHandler) {
                api.applyRadioSetting(param).enqueue(new RetrofitCallback<>(requestResultHandler));
            }

            @Override
            public void onSuccess(RadioDefaultRestResponse response) {
                RadioSettingActivity.this.handleDefaultResponse(response);
            }

            @Override
            public void onError(RequestError errorResponse) {
                // handleDefaultError ignores its argument, so null is passed.
                handleDefaultError(null);
            }
        }.execute();

    }

    /**
     * Sends only the user id. The reply is forwarded to responseListener, which stores the result.
     */
    private void loadRadioSetting() {

        if (!LogInHelper.getInstance().isLoggedIn()) {
            return;
        }

        showLoading(true);

        RadioSettingParameter param = RadioSettingParameter.newInstance();
        param.setUserId(LogInHelper.getInstance().getLoginId());


        new ServiceRequest<RadioSettingResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class){
            @Override
            protected void requestWith(RadioApi api, RequestResultHandler requestResultHandler) {
                api.getRadioSetting(param).enqueue(new RetrofitCallback<>(requestResultHandler));
            }

            @Override
            public void onSuccess(RadioSettingResponse response) {
                if(responseListener != null){
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onError(RequestError errorResponse) {
                if(responseListener != null){
                    // Failure carries no response object; handleSettingError doesn't read it.
                    responseListener.onFailure(null);
                }

            }
        }.execute();
    }

    /**
     * Sends only the user id. On success, handleDefaultResponse writes the current randomValue
     * back into setting, so the rate is not changed by the reset.
     */
    private void resetGoodTracks() {
        showLoading(true);

        RadioSettingParameter param = RadioSettingParameter.newInstance();
        param.setUserId(LogInHelper.getInstance().getLoginId());

        new ServiceRequest<RadioDefaultRestResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class) {
            @Override
            protected void requestWith(RadioApi api, RequestResultHandler requestResultHandler) {
                api.resetAllGoodTrack(param).enqueue(new RetrofitCallback<>(requestResultHandler));
            }

            @Override
            public void onSuccess(RadioDefaultRestResponse response) {
                RadioSettingActivity.this.handleDefaultResponse(response);
            }

            @Override
            public void onError(RequestError errorResponse) {
                RadioSettingActivity.this.handleDefaultError(null);
            }
        }.execute();
    }

    private void resetHateTracks() {
        showLoading(true);

        RadioSettingParameter param = RadioSettingParameter.newInstance();
        param.setUserId(LogInHelper.getInstance().getLoginId());

        new ServiceRequest<RadioDefaultRestResponse, RadioApi>(MusicApiType.MUSIC, RadioApi.class) {
            @Override
            protected void requestWith(RadioApi api, RequestResultHandler requestResultHandler) {
                api.resetHateTrack(param).enqueue(new RetrofitCallback<>(requestResultHandler));
            }

            @Override
            public void onSuccess(RadioDefaultRestResponse response) {
                RadioSettingActivity.this.handleDefaultResponse(response);
            }

            @Override
            public void onError(RequestError errorResponse) {
                RadioSettingActivity.this.handleDefaultError(null);
            }
        }.execute();
    }


    /**
     * Shared by the apply and both reset requests. A result code other than "000", or a setting
     * that is still null, leaves setting and the adapter untouched.
     */
    public void handleDefaultResponse(RadioDefaultRestResponse response) {
        showLoading(false);

        if (response == null) {
            showLoading(false);
            PopupDialogHelper.showNetworkNotConnectedDialog(this::onCloseOnFailure);
            return;
        }

        if (!TextUtils.equals(response.getResultCode(), "000")) {
            return;
        }

        if (setting == null) {
            return;
        }

        setting.setRandomValue(randomValue);

        adapter.setRecommandSettingValue(rateToIndex(setting.getRandomValue()));
        adapter.notifyDataSetChanged();

    }

    private void onCloseOnFailure(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * The argument is unused. Any exception thrown while showing the dialog is logged, and the
     * activity stays open.
     */
    public void handleDefaultError(RadioDefaultRestResponse response) {
        showLoading(false);

        try {
            PopupDialogHelper.showNetworkNotConnectedDialog(this::onCloseOnError);

        } catch (Exception e) {
            Logger2.error("RadioSetting", e.getLocalizedMessage());
        }
    }

    private void onCloseOnError(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * Labels run from highest to lowest, the reverse of the rate table. The positive button is
     * labelled cancel and only logs a click.
     */
    private void showRecommandDialog() {
        String[] labels = new String[]{getString(R.string.radio_setting_recommand_highest)
                , getString(R.string.radio_setting_recommand_high),
                getString(R.string.radio_setting_recommand_normal),
                getString(R.string.radio_setting_recommand_low),
                getString(R.string.radio_setting_recommand_lowest)};


        ArrayList<CharSequence> items = new ArrayList<>(Arrays.asList(labels));
        DialogFactory.createDialog(this)
                .items(items)
                .itemsCallback(this::onRecommandSelected)
                .positiveText(getString(R.string.btn_cancel))
                .onPositive((m, which) -> onCancelSelected(m, which))
                .show();

    }

    /**
     * The dialog position is mirrored into the rate table: position 0, the highest label, gives
     * index 4 and rate 0.2f, and position 4 gives index 0 and rate 0.97f.
     */
    private void onRecommandSelected(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        selectedIndex = which;
        // the dialog lists the options in reverse order of the rate table
        float value = indexToRate(4 - selectedIndex);

        // With no loaded setting, the choice is dropped and a load starts instead; no click is
        // logged.
        if (setting == null) {
            showLoading(true);
            loadRadioSetting();
            return;
        }

        // Both values come from the same float constants, so re-choosing the current level sends
        // no request. The click is logged either way.
        if (setting.getRandomValue() != value) {
            applyRecommandIndex(4 - selectedIndex);
        }

        String logKey = null;
        switch (selectedIndex){
            case 0:
                logKey = "rse.vsim";
                break;
            case 1:
                logKey = "rse.similar";
                break;
            case 2:
                logKey = "rse.med";
                break;
            case 3:
                logKey = "rse.wide";
                break;
            case 4:
                logKey = "rse.vwide";
                break;
        }

        if(logKey != null){
            NClickSender.getInstance().requestClick(logKey);
        }
    }

    private static void onCancelSelected(MaterialDialog dialog, DialogAction which) {
        NClickSender.getInstance().requestClick("rse.cancel");
    }

    /**
     * Matches exact float constants. Any other value, such as 0.5f, falls back to index 2.
     */
    private int rateToIndex(float value) {
        int selection = 2; // default normal

        if (value == 0.97f) {
            selection = 0;

        } else if (value == 0.88f) {
            selection = 1;

        } else if (value == 0.75f) {
            selection = 2;

        } else if (value == 0.53f) {
            selection = 3;

        } else if (value == 0.2f) {
            selection = 4;
        }
        return selection;
    }

    /**
     * Inverse of rateToIndex for indexes 0 to 4. Any other index gives 0.5f, which rateToIndex
     * reads back as 2.
     */
    private float indexToRate(int selection) {
        float value = 0.5f;

        switch (selection) {
            case 0:
                value = 0.97f;
                break;

            case 1:
                value = 0.88f;
                break;

            case 2:
                value = 0.75f;
                break;

            case 3:
                value = 0.53f;
                break;

            case 4:
                value = 0.2f;
                break;
        }

        return value;
    }
}
