/*
 * Side menu banner that shows one notice title and opens that notice when tapped. The overridden
 * setOnClickListener always installs internalClickListener on the view and keeps the caller's
 * listener aside, so a tap first opens the notice and then runs the caller's listener. A type 4
 * notice opens as a web page and any other type opens the archive detail screen. initView
 * registers the click-statistics sender this way, so that sender is the kept listener until
 * another listener is set.
 */
package com.nhn.android.music.sidemenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.AnimationConfig;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.notice.NaverNoticeArchiveDetailActivity;
import com.nhn.android.music.notice.NaverNoticeData;
import com.nhn.android.music.notice.NoticeManager;
import com.nhn.android.music.notice.NoticeUtil;
import com.nhn.android.music.notice.WebViewPage;
import com.nhn.android.music.utils.Logger2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeContainer extends LinearLayout {

    TextView titleView;

    /**
     * Set from outside this class; while it is null a tap does nothing, not even the statistics
     * callback.
     */
    NaverNoticeData notice;

    private int backgroundColor;

    OnClickListener clickListener;

    public NoticeContainer(Context context) {
        this(context, null);
    }

    public NoticeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public NoticeContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs from the constructors after instance fields are initialised, so internalClickListener
     * already exists when setOnClickListener is called at the end.
     */
    private void initView(Context context) {
        View noticeView =
                LayoutInflater.from(context).inflate(R.layout.slide_menu_notice,
                        null, false);
        
        noticeView.setBackgroundResource(R.drawable.sidemenu_common_bg);
        
        backgroundColor =
                context.getResources().getColor(R.color.white);

        titleView = (TextView) noticeView.findViewById(R.id.home_notice_title);

        // The selected state lets a TextView that uses marquee ellipsizing scroll its text;
        // otherwise it has no visible effect.
        titleView.setSelected(true);

        addView(noticeView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // 클릭 통계 전송
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NClickSender.getInstance().requestClick("smn.noti");
            }
        });
    }

    /**
     * The early returns leave onClick before the caller's listener at the end, so a missing notice
     * or an expired event skips that listener, while a caught exception does not.
     */
    private OnClickListener internalClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {

                if (notice == null)
                    return;

                // 공지사항 상세 적용영역
                // 웹뷰 or 상세
                if (notice.getType() == 4) {
                    try {
                        // Parsed with the default locale; an unparseable end date is only logged,
                        // and the page still opens.
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(notice.getExpsEndDate());
                        String provide = notice.getProvide();
                        // Expiry is enforced only when provide is null or "Y"; any other value
                        // opens the page even after the end date.
                        if (provide == null || "Y".equals(provide)) {
                            if (NoticeUtil.isPastExposureDate(date)) {
                                NoticeUtil.showAlertDialog("종료된 이벤트 입니다.", ActivityTrackerFacade.getTopActivity(), null);
                                return;
                            }
                        }
                    } catch (ParseException pe) {
                        Log.w("navernotice", "date convert error");
                    }

                    Intent intent = new Intent(ActivityTrackerFacade.getTopActivity(), WebViewPage.class);

                    intent.putExtra("intent_url", notice.getLinkURL());
                    ActivityTrackerFacade.getTopActivity().startActivity(intent);

                    // overridePendingTransition has to follow startActivity on the same activity
                    // to replace its default transition.
                    if (AnimationConfig.animationEnabled)
                        ActivityTrackerFacade.getTopActivity().overridePendingTransition(R.anim.fragment_slide_in_from_right,R.anim.activity_hold);
                    
                    // The notice is marked read and the new-notice flag is cleared before state
                    // listeners are notified, so the listeners see the updated state. Only this
                    // web page branch records the read.
                    NoticeUtil.markMusicNoticeRead(MusicApplication.getContext(), notice.getSeq());
                    PreferenceHelper.getInstance().setHasNewNotice(false);

                    NoticeManager.getInstance().notifyStateListeners();

                } else {
                    Intent intent =
                            new Intent(ActivityTrackerFacade.getTopActivity(),
                                    NaverNoticeArchiveDetailActivity.class);
                    // The notice travels as a Serializable extra; if the object is not
                    // Serializable the cast throws, and the outer catch logs the exception.
                    intent.putExtra("intent_notice", (Serializable) notice);

                    intent.putExtra("animation", true);
                    ActivityTrackerFacade.getTopActivity().startActivity(intent);
                    
                    if (AnimationConfig.animationEnabled)
                        ActivityTrackerFacade.getTopActivity().overridePendingTransition(R.anim.fragment_slide_in_from_right,R.anim.activity_hold);
                }

            } catch (Exception e) {
                Logger2.error("NoticeContainer", Log.getStackTraceString(e));
            }

            // listener 사용시 event 처리
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    // 항상 내부 리스너를 등록하고, 전달받은 리스너는 내부 처리 후에 호출한다.
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Passing null keeps the internal handler installed and only drops the forwarded listener.
        super.setOnClickListener(internalClickListener);
        clickListener = listener;
    }
}
