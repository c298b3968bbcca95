/*
 * Shows one notice that arrives in the intent as a Serializable extra. The screen has a coloured
 * title with a type label and start date, the notice text, and an optional link button. onCreate
 * calls onEqualizerChanged, which marks the notice read, fills the views and wires the button, and
 * the click listener later reads the notice field and the final linkURL. A click opens store links
 * through ACTION_VIEW and all other links in WebViewPage, after an expiry check for events, then
 * sends a click log chosen by type. finish applies the slide-out transition only when both the
 * global AnimationConfig flag and the intent's animation extra are set.
 */
package com.nhn.android.music.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.AnimationConfig;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.Logger;
import com.nhn.android.music.utils.VersionUtils;
import com.nhn.android.music.view.activities.ParentsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NaverNoticeArchiveDetailActivity extends ParentsActivity {
    /**
     * Set from the intent's animation extra and read only in finish.
     */
    private boolean animationEnabled = false;

    /**
     * Notice read from the intent; the button's click listener reads it again after setup.
     */
    NaverNoticeData notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.naver_notice_archive_detail_activity);
        setWindowStyle();
        // All view setup happens here, after setContentView, so findViewById can reach the
        // layout's views.
        onEqualizerChanged();

        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    public void onEqualizerChanged() {

        try {

            notice = (NaverNoticeData) getIntent().getSerializableExtra("intent_notice");

            animationEnabled = getIntent().getBooleanExtra("animation", false);

            // The notice is marked read, the new-notice flag cleared and listeners notified before
            // any view is filled, so it counts as read even if the later setup fails.
            NoticeUtil.markMusicNoticeRead(MusicApplication.getAppContext(), notice.getSeq());
            PreferenceHelper.getInstance().setHasNewNotice(false);
            NoticeManager.createInstance().notifyStateListeners();

            TextView title = (TextView) findViewById(R.id.naver_notice_detail_title);
            StringBuilder titlebuilder = new StringBuilder();

            if (notice == null) {
                Logger.e("NaverNoticeArchiveDetailActivity", "notice is null");
                return;
            }

            // Type label: 2 gives 업데이트, 3 and 4 give 이벤트, and any other code keeps 공지.
            String type = "공지";
            switch (notice.getType()) {
                case 2:
                    type = "업데이트";
                    break;
                case 3:
                case 4:
                    type = "이벤트";
                    break;
            }

            titlebuilder.append(type);
            // typeLen ends the green label span, and noticeTitleLen marks where the date suffix
            // starts.
            int typeLen = titlebuilder.length();

            String noticeTitle = notice.getTitle();
            titlebuilder.append(" " + noticeTitle);
            int noticeTitleLen = titlebuilder.length();

            boolean isTitleAppend = false;
            // The date appended is the exposure start date, and only when an end date is also
            // present. The variable named endDate holds the parsed start date.
            String date = notice.getExpsStartDate();
            if (!TextUtils.isEmpty(date)) {

                if (!TextUtils.isEmpty(notice.getExpsEndDate())) {
                    Logger.debug("NaverNoticeArchiveDetailActivity", "date is not empty!!");

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // If parsing fails, the ParseException is caught at the end of the method, so
                    // the title, text and button are never set. A yyyy-MM-dd value is printed as
                    // two spaces, the month without padding, a slash and a two-digit day.
                    Date endDate = dateFormat.parse(date);
                    titlebuilder.append(new SimpleDateFormat("  M/dd", Locale.KOREA).format(endDate).toString());
                    isTitleAppend = true;
                }
            }

            Spannable sp = new SpannableStringBuilder(titlebuilder.toString());
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_face)), 0, typeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int dateColor = getResources().getColor(R.color.setting_subtitle_color);
            if (isTitleAppend) {
                // The date suffix gets the subtitle colour and an absolute size of 13 px, from the
                // end of the title to the end of the text.
                sp.setSpan(new ForegroundColorSpan(dateColor), noticeTitleLen, titlebuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(13), noticeTitleLen, titlebuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            title.setText(sp);

            TextView content = (TextView) findViewById(R.id.naver_notice_detail_content);
            String body = notice.getBody();
            String contentString = notice.getContent();
            // A non-empty body always wins over content; content is shown when body is the empty
            // string or null.
            if (body != null && "".equals(body)) {
                content.setText(contentString);
            } else if (contentString != null && "".equals(contentString)) {
                content.setText(body);
            } else {
                if (body == null) {
                    content.setText(contentString);
                } else {
                    content.setText(body);
                }
            }

            TextView button = (TextView) findViewById(R.id.naver_notice_detail_button);
            LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.ll_naver_notice_detail_button);
            ImageView buttonArrow = (ImageView) findViewById(R.id.naver_notice_detail_button_arrow);
            final String linkURL = notice.getLinkURL();

            // The button row is hidden when the link is null, the literal text "null", or blank,
            // and then no click listener is attached.
            if (linkURL == null || linkURL.equals("null") || linkURL.trim().length() == 0) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                // Update notices compare updateVersion as an integer with the installed version
                // code. For example, 120 against an installed 125 counts as already installed and
                // disables the button, while a missing or non-numeric value leaves the button
                // enabled.
                if (notice.getType() == 2) {
                    boolean already = false;
                    String updateVersion = notice.getUpdateVersion();
                    if (!TextUtils.isEmpty(updateVersion)) {
                        int newVersion = -1;
                        try {
                            newVersion = Integer.parseInt(updateVersion);
                            if (newVersion <= VersionUtils.getVersionCode(this)) {
                                already = true;
                            }
                        } catch (NumberFormatException e) {
                            already = false;
                        }
                    }

                    if (already) {
                        button.setText("신규 버전 사용중");
                        button.setEnabled(false);
                        buttonLayout.setClickable(false);
                    } else {
                        button.setText("최신 버전 업데이트 하기");
                        buttonArrow.setVisibility(View.VISIBLE);
                    }

                } else {
                    // For types 1 and 3 with a non-empty body, a null provide hides the button,
                    // and provide "Y" hides it once isExpiredDate reports the end date as past.
                    // Any other provide value shows it. Without a body the button is shown.
                    if (notice.getType() == 1 || notice.getType() == 3) {
                        String exposure = notice.getProvide();

                        boolean endDate = NoticeUtil.isExpiredDate(notice.getExpsEndDate());
                        if (body != null && !"".equals(body)) {
                            if (exposure != null) {
                                if ("Y".equals(exposure)) {
                                    if (!endDate) {
                                        button.setText("자세히 보기");
                                        buttonArrow.setVisibility(View.VISIBLE);
                                    } else {
                                        //종료공지
                                        buttonLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    button.setText("자세히 보기");
                                    buttonArrow.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //비정상적인 데이터 
                                buttonLayout.setVisibility(View.GONE);
                            }
                        } else {
                            button.setText("자세히 보기");
                            buttonArrow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Types other than 1, 2 and 3 always get the detail button.
                        button.setText("자세히 보기");
                        buttonArrow.setVisibility(View.VISIBLE);
                    }

                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Event types 3 and 4 check the end date again at click time, ignoring
                        // provide. A missing or unparsable date is only logged, and the link still
                        // opens.
                        if (notice.getType() == 4 || notice.getType() == 3) {
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String expsEndDate = notice.getExpsEndDate();
                                Date endDate = expsEndDate != null ? dateFormat.parse(expsEndDate) : null;
                                if (endDate != null && NoticeUtil.isPastExposureDate(endDate)) {
                                    NoticeUtil.showAlertDialog("종료된 이벤트 입니다.", NaverNoticeArchiveDetailActivity.this, null);
                                    return;
                                }
                            } catch (ParseException pe) {
                                Log.w("navernotice", "date convert error");
                            }
                        }

                        // Store links open through ACTION_VIEW. If starting the activity throws,
                        // the same intent is tried once more, and a second failure is dropped
                        // silently.
                        if (linkURL.startsWith("market://") || isMarketUrl(linkURL)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(linkURL));
                            try {
                                startActivity(intent);
                            } catch (Throwable th) {
                                th.printStackTrace();
                                try {
                                    intent.setData(Uri.parse(linkURL));
                                    startActivity(intent);
                                } catch (Exception e2) {
                                }
                            }
                        } else {
                            // Every other link opens in the in-app WebViewPage under the
                            // intent_url key.
                            Intent webviewIntent = new Intent(NaverNoticeArchiveDetailActivity.this, WebViewPage.class);
                            webviewIntent.putExtra("intent_url", linkURL);
                            startActivity(webviewIntent);
                        }
                        // Click log code by type: 1 sends lst.ndetail, 2 sends lst.update, and
                        // anything else sends lst.edetail.
                        if (notice.getType() == 1) {
                            NoticeClickHelper.openClickUrl("lst.ndetail");
                        } else if (notice.getType() == 2) {
                            NoticeClickHelper.openClickUrl("lst.update");
                        } else {
                            NoticeClickHelper.openClickUrl("lst.edetail");
                        }
                    }
                });
            }
        } catch (ParseException e) {
            // A start date that fails to parse ends setup here; views not filled yet keep their
            // layout defaults.
            Log.w("navernotice", "date convert Parse error");
        } catch (Exception e) {
            // Any other failure during setup is logged under the same message as date errors.
            Log.w("navernotice", "date convert error");
        }
    }

    private boolean isMarketUrl(String url) {
        // Only these two http prefixes count as store links, so https or any other host goes to
        // the web view.
        return (url.startsWith("http://market.android.com/details?") || url.startsWith("http://market.android.com/search?"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Web info held by NoticeUtil is stored with the state and restored below.
        NoticeUtil.putWebInfoToBundle(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        NoticeUtil.restoreWebInfoFromBundle(savedInstanceState);
    }

    @Override
    protected boolean isLandscapeAllowed() {
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out is applied only when both flags are on; otherwise no override is made,
        // unlike onCreate, which always applies the fade.
        if (AnimationConfig.animationEnabled && animationEnabled) {
            overridePendingTransition(R.anim.activity_hold, R.anim.slide_out_to_bottom);
        }
    }

}
