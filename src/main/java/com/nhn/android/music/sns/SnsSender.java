/*
 * Sends a filled ShareParams to one share target chosen by SnsType. View-style targets open the
 * URI param with ACTION_VIEW. KakaoTalk builds a feed template and sends it through
 * KakaoLinkService. Twitter and Facebook go through ShareLauncher, each with its own fixed number.
 * Pholar gets an ACTION_SEND intent, either straight away or after AlbumArtLoader finishes and
 * ShareImageCallback calls sendToPholar back. A target value that no case lists passes through the
 * switch and nothing is sent.
 */
package com.nhn.android.music.sns;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.nhn.android.music.R;
import com.nhn.android.music.utils.AlbumArtLoader;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.StringUtils;

class SnsSender {

    static final String TAG = "f";
    private Context context;
    private static String imageMimeType = "image/*";

    private SnsSender(Context context) {
        this.context = context;
    }

    public static SnsSender create(Context context) {
        return new SnsSender(context);
    }

    void share(final ShareParams shareParams, SnsType snsType) {
        switch (snsType) {
        case BLOG:
        case CAFE:
        case BAND:
        case LINE:
            // Blog, cafe, band and line share the same path: the whole share is the URI param,
            // opened by whatever app handles it.
            String uri = shareParams.getParam(ShareParams.KEY_URI);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            break;

        case KAKAOTALK:
            String buttonTitle = context.getString(R.string.move_naver_music);
            String message = shareParams.getParam(ShareParams.KEY_MESSAGE);
            String execParams = shareParams.getParam(ShareParams.KEY_SCHEME);
            String imageUrl = shareParams.getParam(ShareParams.KEY_IMG_URI);
            String webUrl = shareParams.getParam(ShareParams.KEY_URI);

            LinkObject.Builder builder = LinkObject.newBuilder()
                                                   .setWebUrl(webUrl)
                                                   .setMobileWebUrl(webUrl);
            // Execution params are added to the content link only when they are non-empty and
            // begin with the fixed scheme prefix checked here; otherwise that link carries only
            // web URLs.
            if (!TextUtils.isEmpty(execParams) && execParams.startsWith("comnhncorpnavermusic://")) {
                builder.setAndroidExecutionParams(execParams)
                       .setIosExecutionParams(execParams);
            }

            // The feed shows the message text and image, with the content link built above. Its
            // button link always gets the scheme param as execution params, without the prefix
            // check used for the content link.
            FeedTemplate feedTemplate = FeedTemplate.newBuilder(ContentObject.newBuilder(message,
                        imageUrl,
                        builder.build())
                    .build())
                    .addButton(new ButtonObject(buttonTitle,
                            LinkObject.newBuilder().setAndroidExecutionParams(execParams)
                                    .setIosExecutionParams(execParams)
                                    .build()))
                    .build();
            // The send is asynchronous. A failure is only logged under TAG and success needs no
            // action, so the caller learns of neither outcome.
            KakaoLinkService.getInstance().sendDefault(context, feedTemplate, new ResponseCallback<KakaoLinkResponse>(){

                @Override
                public void onFailure(ErrorResult errorResult) {
                    Logger2.e(TAG, errorResult.toString());
                }

                @Override
                public void onSuccess(KakaoLinkResponse result) {

                }
            });
            break;

        case TWITTER:
            // Twitter receives only title and subtitle; the URI, image and description slots are
            // passed as null.
            ShareLauncher.shareContent(
                    context,
                    7102,
                    shareParams.getParam(ShareParams.KEY_TITLE),
                    shareParams.getParam(ShareParams.KEY_SUB_TITLE),
                    null,
                    null,
                    null
            );
            break;

        case FACEBOOK:
            // Facebook also gets the share URI, image URI and description params, each an empty
            // string when unset.
            ShareLauncher.shareContent(
                    context,
                    7101,
                    shareParams.getParam(ShareParams.KEY_TITLE),
                    shareParams.getParam(ShareParams.KEY_SUB_TITLE),
                    shareParams.getParam(ShareParams.KEY_SHARE_URI),
                    shareParams.getParam(ShareParams.KEY_IMG_URI),
                    shareParams.getParam(ShareParams.KEY_DESC)
            );
            break;

        case PHOLAR:
            String targetType = shareParams.getParam(ShareParams.KEY_TARGET_TYPE);
            String sendToPholarMessage = shareParams.getParam(ShareParams.KEY_MESSAGE);
            // With no target type there is no album art to fetch, so the image URI param is sent
            // directly and may be empty.
            if(StringUtils.isEmpty(targetType)){
                sendToPholar(sendToPholarMessage, shareParams.getParam(ShareParams.KEY_IMG_URI));
                break;
            }

            // Otherwise the image is loaded by target type and id. Sending happens later in
            // ShareImageCallback, and only if the load succeeds.
            AlbumArtLoader.loadAlbumArt(
                    targetType,
                    shareParams.getParam(ShareParams.KEY_TARGET_ID),
                    new ShareImageCallback(this, sendToPholarMessage)
            );

            break;
        }
    }

    /**
     * Called directly from share and from ShareImageCallback after an album-art load. The intent
     * is limited to the package named in resources, so only that app receives it.
     */
    void sendToPholar(String message, String imgUri) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage(context.getString(R.string.pholar_package_name));
        sendIntent.setType(imageMimeType);
        // The stream extra is attached only for a non-empty image URI; an empty one sends text
        // alone.
        if (!StringUtils.isEmpty(imgUri)) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUri));
        }
        // Text is always attached, even when the message param is empty.
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(sendIntent);
    }
}
