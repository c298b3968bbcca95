package com.nhn.android.music.sns;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.RadioShareApiType;
import com.nhn.android.music.utils.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.MissingFormatArgumentException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the share parameters for each SNS type from the shared content.
 *
 * @see java.lang.String#format(String, Object...)
 */
class SnsShareBuilder {
    private static final String LOG_TAG = "i";

    private Context context;

    private SnsShareBuilder(Context context) {
        this.context = context;
    }

    static SnsShareBuilder newInstance(Context context) {
        return new SnsShareBuilder(context);
    }

    /**
     * Returns null for any SnsType not listed here. Callers must handle a null result.
     */
    ShareParams createShare(SnsType snsType, ShareData data, String title) {
        switch (snsType) {
            case BLOG:
                return buildBlogShare(title);
            case CAFE:
                return buildCafeShare(data, title);
            case KAKAOTALK:
                return buildKakaoTalkShare(data, title);
            case BAND:
                return buildBandShare(data, title);
            case TWITTER:
                return buildTwitterShare(data, title);
            case FACEBOOK:
                return buildFacebookShare(data);
            case LINE:
                return buildLineShare(data, title);
            case PHOLAR:
                return buildPholarShare(data, title);
        }
        return null;
    }

    private ShareParams buildBlogShare(String title) {
        String url = getString(R.string.blog_uri_format);
        return new ShareParams(formatMessage(url, title));
    }

    private ShareParams buildCafeShare(ShareData data, String title) {
        String urlFormat = getString(R.string.cafe_uri_foarmt);
        String message = null;
        switch(data.getMessageType()) {
            case MUSICNS: {
                message = getString(R.string.musicns_share_title).concat("\n")
                        .concat("by").concat(data.getSubTitle()).concat("\n\n")
                        .concat(getString(R.string.musicns_share_title));
                break;
            }

            case TAG: {
                message = getString(R.string.tag_share_title).concat("\n")
                        .concat(title).concat("\n\n")
                        .concat("#").concat(data.getTitle());

                // The "by artist" part is added only when the tag range differs from
                // tag_range_all. A null range is not equal to it, so the clause is appended in
                // that case.
                if (!TextUtils.equals(data.getTagRange(), getString(R.string.tag_range_all))) {
                    message = message.concat(getString(R.string.tag_artist_by))
                            .concat(data.getSubTitle());
                }

                message = message.concat("\n\n")
                        .concat(getString(R.string.tag_share_sub_title));
                break;
            }
            // Types other than MUSICNS and TAG share the album-style text. Its format must hold
            // exactly two specifiers, for the title and the subtitle.
            default:
                String subject = getString(R.string.kakaotalk_album_end_format)
                        + "\n" + getString(R.string.share_band_description_2);
                message = formatMessage(subject, data.getTitle(), data.getSubTitle());
        }

        // All three values are URL-encoded before they are substituted, so cafe_uri_foarmt must
        // contain exactly three specifiers.
        String subject = encodeUrl(getString(R.string.subject_naver_music));
        String escapeTitle = encodeUrl(message);
        String url = encodeUrl(title);
        return new ShareParams(formatMessage(urlFormat, subject, escapeTitle, url));
    }

    private ShareParams buildKakaoTalkShare(ShareData data, String title) {
        String message = null;
        // The scheme and image default to "". The message stays null for message types not handled
        // below.
        String scheme = "", imgUrl = "";
        switch(data.getMessageType()) {
            case PLAYER:
            case TRACK_IN_RADIO:
                scheme = ShareLauncher.getListenSchemeUrl(data.getContentId());
                imgUrl = data.getImageUrl();
                message = formatMessage(getString(R.string.kakaotalk_format), data.getTitle(), data.getSubTitle());
                break;
            case VIDEO:
            case MUSICIAN_LEAGUE_VIDEO:
            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
            case MUSICIAN_LEAGUE_AUDIO:
            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                // For these types the title argument is used as the link, both in the scheme and
                // in KEY_URI below.
                scheme = ShareLauncher.asIs(title);
                imgUrl = data.getImageUrl();
                message = formatMessage(getString(R.string.kakaotalk_format), data.getTitle(), data.getSubTitle());
                break;
            case ALBUM_END:
                // The album title is URL-encoded before it goes into the scheme. The track scheme
                // uses the raw id instead.
                scheme = ShareLauncher.getAlbumEndSchemeUrl(data.getAlbumId(), encodeUrl(data.getTitle()));
                imgUrl = data.getImageUrl();
                message = formatMessage(getString(R.string.kakaotalk_album_end_format),
                        data.getTitle(), data.getSubTitle());
                break;
            case ARTIST_END:
                scheme = ShareLauncher.asIs(title);
                imgUrl = data.getImageUrl();
                message = formatMessage(getString(R.string.kakaotalk_artist_end_format),
                        data.getTitle(), title);
                break;
            case MUSICNS:
                scheme = ShareLauncher.asIs(title);
                imgUrl = data.getImageUrl();
                message = formatMessage(getString(R.string.musicns_format),
                        data.getTitle(), data.getSubTitle(), getString(R.string.musicns_share_title), getString(R.string.musicns_share_sub_title), title);
                break;
            case TAG:
                scheme = ShareLauncher.asIs(title);
                imgUrl = data.getImageUrl();
                message = formatTagMessage(data, title);
                break;
        }

        ShareParams params = new ShareParams();
        params.setParam(ShareParams.KEY_MESSAGE, message);
        params.setParam(ShareParams.KEY_IMG_URI, imgUrl);
        params.setParam(ShareParams.KEY_SCHEME, scheme);
        // KEY_URI always receives the title argument, whatever the message type.
        params.setParam(ShareParams.KEY_URI, title);
        return params;
    }

    private ShareParams buildBandShare(ShareData data, String title) {
        String message = null;
        String header = getString(R.string.band_uri_format),
                contents = getString(R.string.share_band_description_2);
        switch(data.getMessageType()) {
            case PLAYER:
            case TRACK_IN_RADIO:
            case ALBUM_END:
            case VIDEO:
            case MUSICIAN_LEAGUE_VIDEO:
            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
            case MUSICIAN_LEAGUE_AUDIO:
            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                message = formatMessage(getString(R.string.band_format),
                        data.getTitle(), data.getSubTitle(), contents, title);
                break;
            case ARTIST_END:
                message = formatMessage(getString(R.string.band_artist_end_format), data.getTitle(), contents, title);
                break;
            case MUSICNS:
                message = formatMessage(getString(R.string.musicns_format),
                        data.getTitle(), data.getSubTitle(), getString(R.string.musicns_share_title), getString(R.string.musicns_share_sub_title), title);
                break;
            case TAG:
                message = formatTagMessage(data, title);
                break;
        }

        // For unhandled message types the message is null, which encodes to "", so only the header
        // is shared.
        return new ShareParams(header.concat(encodeUrl(message)));
    }

    private ShareParams buildTwitterShare(ShareData data, String title) {
        // By default the title is appended after twitter_sub_title as a separate sub title.
        String message = null, subMessage = getString(R.string.twitter_sub_title).concat(title);
        switch(data.getMessageType()) {
            case PLAYER:
            case TRACK_IN_RADIO:
            case VIDEO:
            case MUSICIAN_LEAGUE_VIDEO:
            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
            case MUSICIAN_LEAGUE_AUDIO:
            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
                message = formatMessage(getString(R.string.twitter_format),
                        data.getTitle(), data.getSubTitle());
                break;
            case ALBUM_END:
                message = formatMessage(getString(R.string.twitter_album_end_format),
                        data.getTitle(), data.getSubTitle());
                break;
            case ARTIST_END:
                message = formatMessage(getString(R.string.twitter_artist_end_format), data.getTitle());
                break;
            case MUSICNS:
                // Cleared because musicns_format already places the title inside the message.
                subMessage = "";
                message = formatMessage(getString(R.string.musicns_format),
                        data.getTitle(), data.getSubTitle(), getString(R.string.musicns_share_title), getString(R.string.musicns_share_sub_title), title);
                break;
            case TAG:
                // Cleared because the title is already substituted into the tag message.
                subMessage = "";
                message = formatTagMessage(data, title);
                break;
        }

        ShareParams params = new ShareParams();
        params.setParam(ShareParams.KEY_TITLE, message);
        params.setParam(ShareParams.KEY_SUB_TITLE, subMessage);
        return params;
    }

    private ShareParams buildFacebookShare(ShareData data) {
        String title = null, description = null, shareUrl = null, imgUrl = null;
        switch(data.getMessageType()) {
            case PLAYER:
            case TRACK_IN_RADIO: {
                // Tracks share a server-built URL carrying trackId, not data.getShareUrl().
                // ALBUM_END does the same with albumId.
                ApiUrlBuilder apiUrl = ServerApiHelper.getInstance().getUrl(RadioShareApiType.RADIO_SHARE_TRACK);
                apiUrl.appendParam("trackId", data.getContentId());
                title = data.getTitle();
                description = data.getSubTitle();
                // Track and audio entries use the thumbnail. The video, album, artist, MUSICNS and
                // TAG entries use the full image.
                imgUrl = data.getThumbnailUrl();
                shareUrl = apiUrl.toString();
                break;
            }
            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
            case MUSICIAN_LEAGUE_VIDEO: {
                title = data.getTitle();
                description = data.getSubTitle();
                imgUrl = data.getImageUrl();
                shareUrl = data.getShareUrl();
                break;
            }
            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
            case MUSICIAN_LEAGUE_AUDIO: {
                title = data.getTitle();
                description = data.getSubTitle();
                imgUrl = data.getThumbnailUrl();
                shareUrl = data.getShareUrl();
                break;
            }
            case ALBUM_END: {
                ApiUrlBuilder apiUrl = ServerApiHelper.getInstance().getUrl(RadioShareApiType.RADIO_SHARE_ALBUM);
                apiUrl.appendParam("albumId", data.getContentId());
                title = data.getTitle();
                description = data.getSubTitle();
                imgUrl = data.getImageUrl();
                shareUrl = apiUrl.toString();
                break;
            }
            case VIDEO: {
                title = data.getTitle();
                description = data.getSubTitle();
                imgUrl = data.getImageUrl();
                shareUrl = data.getShareUrl();
                break;
            }
            case MUSICNS:
            case TAG:
                shareUrl = data.getShareUrl();
                imgUrl = data.getImageUrl();
                // The title and description are sent as empty strings, so only the link and image
                // describe the post.
                description = "";
                title = "";
                break;
            case ARTIST_END:
                title = data.getTitle();
                shareUrl = data.getShareUrl();
                imgUrl = data.getImageUrl();
                description = "";
                break;
        }

        ShareParams params = new ShareParams();
        params.setParam(ShareParams.KEY_TITLE, title);                      // 타이틀
        params.setParam(ShareParams.KEY_SUB_TITLE, description);            // 내용
        params.setParam(ShareParams.KEY_SHARE_URI, shareUrl);               // 공유 URL
        params.setParam(ShareParams.KEY_IMG_URI, imgUrl);                   // 이미지 URL
        // KEY_DESC is always sent as an empty string.
        params.setParam(ShareParams.KEY_DESC, "");
        return params;
    }

    private ShareParams buildLineShare(ShareData data, String title) {
        String message = null, contents = getString(R.string.share_band_description_2),
                header = getString(R.string.line_uri_format);
        switch(data.getMessageType()) {
            case PLAYER:
            case TRACK_IN_RADIO:
            case MUSICIAN_LEAGUE_AUDIO:
            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
            case ALBUM_END:
                message = formatMessage(getString(R.string.line_pholar_format),
                        data.getTitle(), data.getSubTitle(), contents, title);
                break;
            case ARTIST_END:
                message = formatMessage(getString(R.string.line_pholar_artist_end_format),
                        data.getTitle(), contents, title);
                break;
            case VIDEO:
            case MUSICIAN_LEAGUE_VIDEO:
            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                message = formatMessage(getString(R.string.line_pholar_video_format),
                        data.getTitle(), data.getSubTitle(), contents, title);
                break;
            case MUSICNS:
                message = formatMessage(getString(R.string.musicns_format),
                        data.getTitle(), data.getSubTitle(), getString(R.string.musicns_share_title), getString(R.string.musicns_share_sub_title), title);
                break;
            case TAG:
                message = formatTagMessage(data, title);
                break;
        }

        // The header is followed directly by the encoded message, so line_uri_format must end
        // where the text parameter value begins.
        return new ShareParams(header.concat(encodeUrl(message)));
    }

    private ShareParams buildPholarShare(ShareData shareData, String title) {
        String message = null, contents = getString(R.string.share_band_description_2);
        switch(shareData.getMessageType()) {
            case PLAYER:
            case TRACK_IN_RADIO:
            case MUSICIAN_LEAGUE_AUDIO:
            case MYLIKE_MUSICIAN_LEAGUE_AUDIO:
            case ALBUM_END:
                message = formatMessage(getString(R.string.line_pholar_format),
                        shareData.getTitle(), shareData.getSubTitle(), contents, title);
                break;
            case ARTIST_END:
                message = formatMessage(getString(R.string.line_pholar_artist_end_format),
                        shareData.getTitle(), contents, title);
                break;
            case VIDEO:
            case MUSICIAN_LEAGUE_VIDEO:
            case MYLIKE_MUSICIAN_LEAGUE_VIDEO:
                message = formatMessage(getString(R.string.line_pholar_video_format),
                        shareData.getTitle(), shareData.getSubTitle(), contents, title);
                break;
            case MUSICNS:
                message = formatMessage(getString(R.string.musicns_format),
                        shareData.getTitle(), shareData.getSubTitle(), getString(R.string.musicns_share_title), getString(R.string.musicns_share_sub_title), title);
                break;
            case TAG:
                message = formatTagMessage(shareData, title);
                break;
        }

        ShareParams params = new ShareParams();
        params.setParam(ShareParams.KEY_MESSAGE, message);
        // The image, target id and target type come from the data for every message type, even
        // when the message is null.
        params.setParam(ShareParams.KEY_IMG_URI, shareData.getImageUrl());
        params.setParam(ShareParams.KEY_TARGET_ID, shareData.getTargetId());
        params.setParam(ShareParams.KEY_TARGET_TYPE, shareData.getTargetType());
        return params;
    }

    /**
     * The artist label and a marker are appended to the format string before formatting, and the
     * marker is replaced with the subtitle afterwards, so any '%' in the subtitle stays plain text.
     * The four arguments must line up with the specifiers in tag_format and tag_sub_format.
     */
    private String formatTagMessage(ShareData data, String title) {
        String message = getString(R.string.tag_format);
        String artist = "";
        if (!TextUtils.equals(data.getTagRange(), getString(R.string.tag_range_all))) {
            message = message.concat(getString(R.string.tag_artist_by)).concat("\u0000");
            artist = data.getSubTitle();
        }
        message = message.concat(getString(R.string.tag_sub_format));
        return formatMessage(message, getString(R.string.tag_share_title), data.getTitle(), title,
                getString(R.string.tag_share_sub_title)).replace("\u0000", artist);
    }

    private String getString(int id) {
        // Without a context every resource resolves to "". formatMessage on an empty format then
        // returns "" whenever any arguments are passed, because its count is 0.
        return context != null ? context.getString(id) : "";
    }

    /**
     * A null input gives "" rather than the text "null". URLEncoder produces form encoding, so
     * spaces become '+'.
     */
    private String encodeUrl(String data) {
        if (data == null) {
            return "";
        }
        String result = "";
        try {
            // UTF-8 is always supported by the platform, so the catch is not expected to run. If
            // it did, the result would stay "".
            result = URLEncoder.encode(data, "utf-8");
        }catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    // Counts the format specifiers in the given format string.
    private final int count(String fmt) {
        Pattern fsPattern = Pattern.compile(FSPAT);
        Matcher matcher = fsPattern.matcher(fmt);
        int length = fmt.length();
        int i = 0;
        int count = 0;
        // find(int) resets the matcher and searches from index i. The check i < length stops the
        // loop once the last match ends at the end of the string.
        while (i < length && matcher.find(i)) {
            count++;
            i = matcher.end();
        }
        return count;
    }

    private String formatMessage(String format, Object ... args) {
        // The number of specifiers found by count must equal the number of arguments exactly, or
        // the result is "" and nothing is formatted. For example, "%1$s - %2$s" with two arguments
        // formats, but the same format with three arguments returns "". Because FSPAT also matches
        // "%%" and "%n", each of those counts as one specifier even though String.format takes no
        // argument for it.
        if (count(format) != args.length) {
            Logger2.debug(LOG_TAG, "형식 지정자 갯수와 argument 갯수가 다릅니다.");
            return "";
        }

        // MissingFormatArgumentException can still occur after the count check. For example, "%s
        // %<s" counts as two specifiers, so it passes with two arguments, and a format that reuses
        // an index can still ask for more than is given. Other IllegalFormatException subtypes are
        // not caught here and propagate to the caller.
        try {
            return String.format(format, args);
        } catch (MissingFormatArgumentException exception) {
            Logger2.debug(LOG_TAG, exception.getMessage());
            return "";
        }
    }

    /**
     * This pattern follows the java.util.Formatter syntax: an optional argument index "n$", flags,
     * width, precision, a date/time prefix t or T, and a conversion character. Any % followed by a
     * letter counts, whether or not it is a valid conversion.
     */
    private static final String FSPAT = "%(\\d+\\$)?([-#+ 0,(<]*)?" +
            "(\\d+)?(\\.\\d+)?([tT])?([a-zA-Z%])";
}
