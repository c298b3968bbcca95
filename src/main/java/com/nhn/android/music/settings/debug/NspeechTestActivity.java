/*
 * Debug screen that sends typed text to the speech endpoint and shows the reply. The input is
 * bound in hideLoading, and the confirm button passes the text to showNspeechResult. That method
 * runs a request through SearchApi and writes the message and scheme URI to resultText. After one
 * second it runs any returned scheme and closes the screen. Errors are written to resultText
 * instead. When Logger2 is disabled, the screen finishes before any layout is set.
 */
package com.nhn.android.music.settings.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.api.type.NSpeechApiType;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.voicecommand.SpeechResponse;
import com.nhn.android.music.urlsheme.UrlSchemeHandler;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.activities.ParentsActivity;

import java.util.ArrayList;

import retrofit2.Call;

public class NspeechTestActivity extends ParentsActivity {

    /**
     * Set in hideLoading and read by the request callbacks. It stays null if onCreate returns
     * early.
     */
    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so with logging off no view is looked up and no request
        // can start.
        if (!Logger2.isEnabled()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_nspeech_test);
        hideLoading();
        showPlaylist();
        onEqualizerChanged();
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    private void hideLoading() {

        // Captured by the click listener, which reads its text on each click, so the latest input
        // is sent.
        final EditText text = (EditText) findViewById(R.id.nspeech_input_text);
        Button button = (Button) findViewById(R.id.btn_confirm);
        resultText = (TextView) findViewById(R.id.manage_result);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNspeechResult(text.getText().toString());
            }
        });

    }

    private void showNspeechResult(final String text) {
        // The request takes a list, so the single input line is wrapped in a one-element list. An
        // empty input is still sent.
        final ArrayList<String> list = new ArrayList<String>();
        list.add(text);

        new FileMoveRequest(NSpeechApiType.NSPEECH, SearchApi.class) {

            @Override
            protected void requestWith(SearchApi api, RequestResultHandler resultHandler) {
                // The callback's outcome flows back through resultHandler to the overrides below.
                Call<SpeechResponse> call = api.requestNSpeech(list, "M");
                call.enqueue(new RetrofitCallback<SpeechResponse>(resultHandler));
            }

            @Override
            public void onRequestSuccess(SpeechResponse response) {
                showResult(response);
            }

            public void showResult(SpeechResponse response) {
                // A null response leaves the result text unchanged and the screen open.
                if (response == null)
                    return;

                // A missing message or scheme shows as the text null, because string concatenation
                // converts null that way.
                String message = response.getMessage() + "\n" + response.getSchemeUri();
                resultText.setText(message);

                final String uriScheme = response.getSchemeUri();

                // run the returned scheme after a short delay, then close the test screen
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen closes after the delay even when no scheme was returned.
                        if (!TextUtils.isEmpty(uriScheme)) {
                            UrlSchemeHandler.executeUriScheme(NspeechTestActivity.this, Uri.parse(uriScheme), null);
                        }
                        NspeechTestActivity.this.finish();
                    }
                }, 1000);
            }

            // Both failure paths show the error text; the server error check then defers to the
            // base handling.
            @Override
            public void onRequestError(RequestError requestError) {
                resultText.setText(requestError.getErrorMessage());
            }

            @Override
            public boolean isServerError(RequestError requestError) {
                resultText.setText(requestError.getErrorMessage());
                return super.isServerError(requestError);
            }
        }.execute();
    }

    private void showPlaylist() {

    }

    private void onEqualizerChanged() {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }


}
