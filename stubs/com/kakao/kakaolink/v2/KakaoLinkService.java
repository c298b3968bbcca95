package com.kakao.kakaolink.v2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.kakao.message.template.TemplateParams;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

/**
 * Stand-in for the Kakao link service (Kakao share service, not served): no Kakao server is
 * used. A message goes to the KakaoTalk app as a plain text share when that app is there;
 * otherwise the callback is told the share failed.
 */
public class KakaoLinkService {
    static final String TALK_PACKAGE = "com.kakao.talk";
    private static final KakaoLinkService INSTANCE = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return INSTANCE;
    }

    public void sendDefault(Context context, TemplateParams templateParams, ResponseCallback<KakaoLinkResponse> callback) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(TALK_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, templateParams.toText())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // Success comes once KakaoTalk opens, with a fixed template id; the SDK reports the id
            // its server returns.
            callback.onSuccess(new KakaoLinkResponse("default"));
        } catch (ActivityNotFoundException e) {
            callback.onFailure(new ErrorResult(-777, "KakaoTalk is not installed"));
        }
    }
}
