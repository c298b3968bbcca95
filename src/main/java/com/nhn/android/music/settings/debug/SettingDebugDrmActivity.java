/*
 * Debug screen with five rows that drive DRMSequences directly. The rows show and re-run DRM
 * initialization, check the key store, delete and re-download certificates, and overwrite the
 * stored device hash with a fixed value. Each row's title is set in code, and results appear in a
 * toast, the row's subtitle, or both. The screen finishes at once when Logger2 is disabled.
 */
package com.nhn.android.music.settings.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.playback.drm.DRMSequences;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;

public class SettingDebugDrmActivity extends ParentsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means none of the rows below are looked up when logging
        // is off.
        if (!Logger2.isEnabled()) {
            finish();
            return;
        }

        setContentView(R.layout.setting_debug_drm_activity);


        // The subtitle shows whether initBootstrap returned 1, followed by the returned value
        // itself; for example, a return of 1 displays true - 1.
        final View view = findViewById(R.id.drm_init_status);
        ((TextView) view.findViewById(R.id.title_text)).setText("Drm 초기화 상태");
        ((TextView) view.findViewById(R.id.sub_text)).setText((DRMSequences.getInstance().initBootstrap() == 1) + " - " + DRMSequences.getInstance().initBootstrap());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is reset before the sequence runs again, and then the subtitle is
                // refreshed the same way as at creation.
                DRMSequences.getInstance().resetDrmStatus();
                DRMSequences.getInstance().initDrmSequence();
                ((TextView) view.findViewById(R.id.sub_text)).setText((DRMSequences.getInstance().initBootstrap() == 1) + " - " + DRMSequences.getInstance().initBootstrap());
            }
        });

        final View view1 = findViewById(R.id.check_keystore);
        ((TextView) view1.findViewById(R.id.title_text)).setText("KeyStore 체크");
        ((TextView) view1.findViewById(R.id.sub_text)).setText("");
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both certificate exceptions are reported only as a toast, and the subtitle
                    // keeps its previous text.
                    boolean isValid = DRMSequences.getInstance().checkKeyStore();
                    ToastUtils.showToast("keyStore valid:" + isValid);
                    ((TextView) view1.findViewById(R.id.sub_text)).setText("keyStore valid:" + isValid);

                } catch (CertificateDecodeException e) {
                    ToastUtils.showToast(e.getLocalizedMessage());
                } catch (CertificateNotYetValidException e) {
                    ToastUtils.showToast(e.getLocalizedMessage());
                }
            }
        });

        final View view2 = findViewById(R.id.remove_keystore);
        ((TextView) view2.findViewById(R.id.title_text)).setText("인증서 삭제");
        ((TextView) view2.findViewById(R.id.sub_text)).setVisibility(View.GONE);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row's subtitle is hidden, so the toast is the only confirmation.
                DRMSequences.getInstance().clearCertificates();
                ToastUtils.showToast("인증서 삭제 완료");
            }
        });

        final  View view3 =  findViewById(R.id.download_certificate);
        ((TextView) view3.findViewById(R.id.title_text)).setText("인증서 재다운로드");
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and reset within this click handler, around the certificate
                // request.
                ProgressDialogHelper.show(SettingDebugDrmActivity.this);
                DRMSequences.getInstance().requestCertificate();
                // isDrmReady is read right after requestCertificate returns. On failure the text
                // ends with getDrmStatus, for example requestDownloadCertificate failed : followed
                // by that status.
                String resultStr = DRMSequences.getInstance().isDrmReady() ? "requestDownloadCertificate success" : "requestDownloadCertificate failed : " + DRMSequences.getInstance().getDrmStatus();
                ToastUtils.showToast(resultStr);
                ((TextView) view3.findViewById(R.id.sub_text)).setText(resultStr);
                ProgressDialogHelper.reset();
            }
        });

        final View view4 =  findViewById(R.id.make_devicehash_error);
        ((TextView) view4.findViewById(R.id.title_text)).setText("강제 디바이스 hash 오류 발생");
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the stored device hash with a fixed value and then resets DRM status.
                // No DRM sequence is started here.
                LogInHelper.getInstance().updateDeviceHash("c57c6db627216863552607c6bbc4db4b49f8f01106f8f7fc26539f5f6373c772");
                DRMSequences.getInstance().resetDrmStatus();
                ToastUtils.showToast("디바이스 해시 변경완료");
            }
        });

        // Applies on entry the same fade transition that finish applies on exit.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!Logger2.isEnabled()) {
            return;
        }
    }


    @Override
    public void finish() {
        // super.finish runs first, so the fade replaces the default exit transition, including for
        // the early finish in onCreate.
        super.finish();
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
