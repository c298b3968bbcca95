/*
 * Shows the terms of service stored in DataManager. When the accept button is pressed, it asks
 * NdriveHelper to register the user and shows a progress dialog. The request reports back through
 * the INCloudListListener callbacks, which cast the result to NCloudRegisterUserResult and forward
 * it. The activity result starts as RESULT_CANCELED and becomes RESULT_OK, with the activity
 * finishing, only for response code 0. A failed request closes the progress dialog and shows a
 * network error popup.
 */
package com.nhn.android.music.view.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.NdriveHelper;
import com.nhn.android.music.ndrive.listener.INCloudListListener;
import com.nhn.android.music.ndrive.model.NCloudRegisterUserResult;
import com.nhn.android.music.ndrive.model.datamanager.DataManager;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressDialogHelper;

/**
 * 네이버 뮤직 이용약관
 */

public class UserAgreementActivity extends ParentsActivity implements View.OnClickListener, INCloudListListener {
    private TextView headerText;
    private TextView htmlText;

    private Button acceptButton;

    /**
     * Callback for the registration request started in onEqualizerChanged; it relies on the result
     * being an NCloudRegisterUserResult.
     */
    @Override
    public void onDownloadCompleted(Object result) {
        onRegisterCompleted((NCloudRegisterUserResult) result);
    }

    @Override
    public void onDownloadFailed(Object result) {
        onRegisterFailed((NCloudRegisterUserResult) result);
    }

    /**
     * OnCreate 초기 Activity 동작
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Logger2.debug("UserAgreementActvity", ">> onCreate()");

        super.onCreate(savedInstanceState);

        // Set first, so leaving by back or after any failure reports cancellation to the caller.
        // Only a code-0 response replaces it.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.user_terms_conditions);

        headerText = (TextView) findViewById(R.id.headerText);
        htmlText = (TextView) findViewById(R.id.htmlText);

        acceptButton = (Button) findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(this);

        // Without stored user info, the header and body keep their layout text. The agreement body
        // is HTML, rendered into the TextView through Html.fromHtml.
        NCloudRegisterUserResult.Response datum = DataManager.getInstance().getNCloudUserInfo();

        if (datum != null) {
            headerText.setText(datum.getAgreementtitle());
            htmlText.setText(Html.fromHtml(datum.getAgreement()));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pause
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 버튼 클릭 처리
     */
    @Override
    public void onClick(View arg0) {
        // Only acceptButton is handled; clicks on any other id do nothing.
        switch (arg0.getId()) {
        // Apply
        case R.id.acceptButton:
            onEqualizerChanged();
            break;
        }
    }

    /**
     * 약관 동의 사용자 등록 요청
     */
    private void onEqualizerChanged() {

        // The request is sent, and the progress dialog shown, only when a helper instance exists.
        // Either callback later clears the dialog through ProgressDialogHelper.reset.
        NdriveHelper helper = NdriveHelper.getInstance();

        if (helper != null) {
            helper.requestRegisterUser(this);
            ProgressDialogHelper.show(this);
        }
    }

    /**
     * 사용자 등록 응답 처리
     * 
     * @param result
     */
    public void onRegisterCompleted(NCloudRegisterUserResult result) {
        Logger2.debug("UserAgreementActvity", "onDownloadCompleted");

        // Runs before the null checks, so the progress dialog closes even on an empty response. An
        // empty result leaves the screen open with nothing reported.
        ProgressDialogHelper.reset();

        if (result != null && result.getResult() != null) {
            int resultCode = result.getResultCode();
            handleResultCode(resultCode);
        }
    }

    /**
     * 결과값 처리
     */
    private void handleResultCode(int resultCode) {
        Logger2.debug("UserAgreementActvity", "resultCode : " + resultCode);

        // For example, code 0 sets RESULT_OK and closes the screen, while 20001 is only logged and
        // the user stays on the terms page to try again.
        if (resultCode == 0) {
            Logger2.debug("UserAgreementActvity", "onResponseRegisterUserInfo");
            setResult(RESULT_OK);
            finish();
        }

        else if (resultCode == 20001) {
            Logger2.debug("UserAgreementActvity", "RUT User Agreement FAILURE with error code : 20001");
        } else if (resultCode == 20002) {
            Logger2.debug("UserAgreementActvity", "RUT User Agreement FAILURE with error code : 20002");
        } else if (resultCode == 20003) {
            Logger2.debug("UserAgreementActvity", "RUT User Agreement FAILURE with error code : 20003");
        } else {
            Logger2.debug("UserAgreementActvity", "RUT User Agreement FAILURE with error code : " + resultCode);
        }

    }

    /**
     * 네트워크 사용 실패
     */
    public void onRegisterFailed(NCloudRegisterUserResult result) {
        Logger2.debug("UserAgreementActvity", "onDownloadFailed");

        // The popup shows the same network_not_connect message whatever the result contains.
        ProgressDialogHelper.reset();

        // 네트워크를 사용할수 없습니다.
        PopupDialogHelper.showDialog(R.string.network_not_connect);
    }

    /**
     * Part of INCloudListListener; this screen does nothing with the full URL.
     */
    @Override
    public void notifyRequestFullUrl(String arg0) {
    }

}
