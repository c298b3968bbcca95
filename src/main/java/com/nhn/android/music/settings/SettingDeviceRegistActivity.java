/*
 * Every server call here goes through a DeviceRequest subclass that supplies only the DeviceApi
 * call. A successful answer always goes into showDevices, which rebuilds the status text, the
 * device rows and the register button from scratch. onCreate starts with the device list request
 * and hides the register button until the first answer decides it. Register and change send the
 * hashed device id and Build.MODEL; change also sends the seq of the device being replaced. Only a
 * successful call reaches showDevices, so a failed one leaves the screen as it was.
 */
package com.nhn.android.music.settings;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Device;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.settings.Response.DeviceInfoResponse;
import com.nhn.android.music.settings.api.DeviceApi;
import com.nhn.android.music.view.activities.ParentsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 설정 -> 기기 등록. Lists the devices registered to the account and registers this device, either as
 * a new one while registrations are left or in place of a registered one while switches are left.
 * Opened from the cart (EXTRA_FROM_CART), it closes once this device is registered.
 */
public class SettingDeviceRegistActivity extends ParentsActivity {

    private TextView statusText;

    private LinearLayout deviceContainer;

    private View registerButton;

    /**
     * True when opened from the cart; then a registered device closes the screen instead of
     * listing it.
     */
    private boolean fromCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_device_regist);

        setWindowStyle();

        // Read before requestDevices, so the first answer already knows whether to close.
        fromCart = getIntent().getBooleanExtra("EXTRA_FROM_CART", false);

        statusText = (TextView) findViewById(R.id.setting_device_status);
        deviceContainer = (LinearLayout) findViewById(R.id.setting_device_list);
        registerButton = findViewById(R.id.setting_device_register_btn);
        registerButton.setOnClickListener(view -> registerDevice());
        // Hidden until showDevices has the counts to decide whether a new registration is
        // possible.
        registerButton.setVisibility(View.GONE);

        requestDevices();

        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    private void requestDevices() {
        new DeviceRequest() {
            @Override
            protected void requestWith(DeviceApi api, RequestResultHandler handler) {
                api.getMyDevice().enqueue(new RetrofitCallback(handler));
            }
        }.execute();
    }

    private void registerDevice() {
        // Read when the button is clicked, and final so the anonymous request can capture it.
        final String deviceHash = LogInHelper.getInstance().getHashedDeviceId();
        new DeviceRequest() {
            @Override
            protected void requestWith(DeviceApi api, RequestResultHandler handler) {
                api.registDeviceInfo(deviceHash, Build.MODEL).enqueue(new RetrofitCallback(handler));
            }
        }.execute();
    }

    private void changeDevice(final Device target) {
        final String deviceHash = LogInHelper.getInstance().getHashedDeviceId();
        new DeviceRequest() {
            @Override
            protected void requestWith(DeviceApi api, RequestResultHandler handler) {
                // target is the registered device whose place this device takes; its seq
                // identifies it to the server.
                api.postChangeDevice(deviceHash, Build.MODEL, target.getDeviceSeq()).enqueue(new RetrofitCallback(handler));
            }
        }.execute();
    }

    /**
     * Each answer carries the account's device list as it now stands.
     */
    private void showDevices(DeviceInfoResponse.Result result) {
        // An answer arriving after the activity began finishing, or one without a result, changes
        // nothing.
        if (isFinishing() || result == null) {
            return;
        }

        // A missing list counts as no devices, so the register check below compares 0 with the
        // limit.
        List<Device> devices = result.getDeviceList() != null ? result.getDeviceList() : new ArrayList<Device>();

        boolean registered = false;
        for (Device device : devices) {
            // The loop does not stop at a match; it only needs to know whether any device is the
            // current one.
            if (device.isCurrentDevice()) {
                registered = true;
            }
        }

        if (registered && fromCart) {
            finish();
            return;
        }

        statusText.setText(registered ? R.string.setting_text_my_device_registed : R.string.setting_text_my_device_not_registed);

        // Rows are removed first, so each answer replaces the list rather than appending to it.
        deviceContainer.removeAllViews();
        // Change buttons appear only while this device is unregistered and switches remain; a rest
        // switch count of 0 shows the rows without buttons.
        boolean switchable = !registered && result.getRestSwitchCount() > 0;
        for (Device device : devices) {
            deviceContainer.addView(createDeviceRow(device, switchable && !device.isCurrentDevice()));
        }

        // Register shows only while unregistered and under the limit: 2 devices with a max of 3
        // shows it, while 3 of 3 hides it and leaves change as the only way.
        registerButton.setVisibility(!registered && devices.size() < result.getMaxRegisterCount() ? View.VISIBLE : View.GONE);
    }

    private View createDeviceRow(final Device device, boolean switchable) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);

        TextView nameText = new TextView(this);
        nameText.setText(device.getDeviceName() + " (" + device.getRegistDate() + ")");
        // Zero width with weight 1 lets the name fill whatever space the change button leaves.
        row.addView(nameText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        if (switchable) {
            Button changeButton = new Button(this);
            changeButton.setText(R.string.change);
            // The row's own device is captured, so changeDevice replaces exactly that one.
            changeButton.setOnClickListener(view -> changeDevice(device));
            row.addView(changeButton);
        }
        return row;
    }

    /**
     * Device list, registration and switch all answer with the device state of the account.
     */
    private abstract class DeviceRequest extends NetworkServiceRequest<DeviceInfoResponse, DeviceApi> {

        DeviceRequest() {
            // All three calls go to the MUSIC API type through DeviceApi.
            super(MusicApiType.MUSIC, DeviceApi.class);
        }

        @Override
        public void onRequestSuccess(@NonNull DeviceInfoResponse response) {
            // Runs for each of the three calls, so any success redraws the list; a null result is
            // ignored by showDevices.
            showDevices(response.getResult());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so closing uses the same fade as opening.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
