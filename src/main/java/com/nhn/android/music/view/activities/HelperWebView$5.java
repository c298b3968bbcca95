package com.nhn.android.music.view.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.VideoMetadataBuilder;
import com.nhn.android.music.playback.VideoPlaybackLauncher;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.webplayer.MobileWebMusicPlayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

class HelperWebView$5 implements DownloadListener {
    final HelperWebView helper;

    HelperWebView$5(HelperWebView activity) {
        super();
        helper = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Logger2.debug("HelperWebView", "url:" + url);
        Logger2.debug("HelperWebView", "contentDisposition:" + contentDisposition);
        Logger2.debug("HelperWebView", "mimetype:" + mimeType);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (isAudioMime(url, mimeType)) {
            Uri uri = Uri.parse(URLDecoder.decode(url));
            String fileName = HelperWebView.getFileNameFromDisposition(contentDisposition);

            if (!TextUtils.isEmpty(fileName)) {
                try {
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // ignore
                }
                helper.downloadFile(url, fileName);
            } else {
                Intent intent = new Intent(helper, MobileWebMusicPlayActivity.class);
                intent.setData(uri);
                helper.startActivity(intent);
            }
        } else if (isVideoMime(url, mimeType)) {
            VideoPlaybackLauncher.startLocalPlayer(helper, new VideoMetadataBuilder().setId(-1).setAlbum(url).build());
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);

            PackageManager mPackageManager = helper.getPackageManager();

            List<ResolveInfo> mResolveInfo = mPackageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if ((mResolveInfo != null) && (mResolveInfo.size() > 0)) {
                helper.startActivity(intent);
            } else {
                String msg = helper.getString(R.string.error_helperwebiew_unsupported_scheme);
                PopupDialogHelper.showMessageDialog(msg);
            }
        }
    }

    private boolean isAudioMime(String url, String mime) {
        String[] audio_mimes = new String[] { "audio/mpeg" };
        for (String type : audio_mimes) {
            if (type.equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideoMime(String url, String mime) {
        String[] video_mimes = new String[] { "video/mp4" };
        for (String type : video_mimes) {
            if (type.equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }
}
