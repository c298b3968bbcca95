/*
 * Shows the list of notices fetched from the cloud. On creation it checks the network, registers
 * itself as the NoticeArchiveManager listener, starts the request and shows a blocking progress
 * dialog. onNoticesLoaded dismisses that dialog and then either fills the list or shows an error
 * alert whose button closes the screen. The notices field holds the filtered list that both the
 * adapter and the item click handler use. Tapping a row opens type 4 notices in WebViewPage and
 * every other type in the detail activity, then sends click logs.
 */
package com.nhn.android.music.notice;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.view.activities.ParentsActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 클라우드에서 내려받은 공지리스트를 보여주는 activity.
 * 
 */
public class NaverNoticeArchiveActivity extends ParentsActivity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, NoticeListener {
    static final String logTag = NaverNoticeArchiveActivity.class.getSimpleName();

    /**
     * Indeterminate dialog shown while notices load; hideLoading sets it and isLoaded sets it back
     * to null, so a second dismissal does nothing.
     */
    private ProgressDialog progressDialog;

    /**
     * Notices actually shown, after the 30-entry cap and the validity filter; click positions
     * index into this list, so it must keep the adapter's order.
     */
    List<NaverNoticeData> notices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.naver_notice_archive_activity);
        setWindowStyle();

        showPlaylist();

        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    @Override
    protected boolean isLandscapeAllowed() {
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    /**
     * With no network, the alert gets this activity as its click listener, so its button finishes
     * the screen and no request is sent. Any exception during setup is only logged, and then no
     * progress dialog appears.
     */
    private void showPlaylist() {
        try {
            if (!NetworkStater.getInstance().isNetworkConnected()) {
                /** 네트워크 불안 */
                NoticeUtil.showAlertDialog("공지사항을 확인할 수 없습니다.\n네트워크 연결 상태를 확인해 주세요.", NaverNoticeArchiveActivity.this, this);
                return;/* 아무일도 하지 않는다. */
            }

            NoticeArchiveManager noticeArchiveManager = NoticeArchiveManager.removeOlderUpdates();
            // The listener is set and the request (which keeps this activity as its context) started
            // before the blocking progress dialog is shown, so a callback can always reach this
            // activity to dismiss it.
            noticeArchiveManager.setListener(this);
            noticeArchiveManager.requestNotices(NaverNoticeArchiveActivity.this);

            hideLoading();
        } catch (Exception e) {
            Log.e("navernotice", "error", e);
        }
    }

    /**
     * Creates and shows the progress dialog; cancelling it, for example with the back key, reaches
     * onCancel, which closes the screen.
     */
    private void hideLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("잠시만 기다려주십시오.");
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }

    /**
     * If dismiss throws, the field is still cleared, so later calls skip the dismissal.
     */
    private void isLoaded() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            System.out.println("dialog exception:" + e.toString());
            progressDialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        finish();
    }

    @Override
    public void onNoticesLoaded(Long errorCode, List<NaverNoticeData> notices) {
        isLoaded();

        if (isFinishing()) {
            return;
        }

        if (notices != null) {
            showNotices(notices);

            // After a successful load the manager, fetched again through removeOlderUpdates, is
            // told through shouldShowAgain.
            NoticeArchiveManager.removeOlderUpdates().shouldShowAgain();

        } else {
            if (errorCode == 1) {
                /** 네트워크 불안 */
                NoticeUtil.showAlertDialog("공지사항을 확인할 수 없습니다.\n네트워크 연결 상태를 확인해 주세요.", NaverNoticeArchiveActivity.this, this);
            } else {
                if (errorCode == 2) {
                    NoticeUtil.showAlertDialog("공지사항을 불러오지 못했습니다.\n잠시 후 다시 시도해 주세요.", NaverNoticeArchiveActivity.this, this);
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        finish();
    }

    /**
     * Only the first 30 entries are examined, and those whose validNotice flag is false are
     * dropped. For example, 40 notices with 3 invalid among the first 30 give 27 rows, and the
     * last 10 are never looked at.
     */
    @SuppressWarnings("deprecation")
    private void showNotices(List<NaverNoticeData> notices) {
        // 유효한 공지만 리스트에 담고, 모든 아이템에 리스너를 등록해 준다.
        // 리스너에서는 공지 타입을 확인해서 웹뷰 화면이나 상세 화면을 띄워준다.

        this.notices = new ArrayList<NaverNoticeData>();
        TextView contentView = (TextView) findViewById(R.id.naver_notice_content);
        ListView listView = (ListView) findViewById(R.id.naver_notice_listview);
        boolean validNotices = (notices != null && notices.size() > 0);

        if (validNotices) {
            long updateTime = NoticeUtil.getNoticeCountUpdateTime(this);

            contentView.setVisibility(View.GONE);
            int size = Math.min(notices.size(), 30);
            for (int i = 0; i < size; i++) {
                NaverNoticeData noticeData = notices.get(i);
                if (noticeData.getValidNotice()) {
                    this.notices.add(noticeData);
                }
            }

            // The activity is passed both as Context and as NoticeListener, and the adapter gets
            // this.notices, the same list the click handler indexes.
            NoticeArchiveAdapter adapter = new NoticeArchiveAdapter(this, this, R.layout.naver_notice_archive_list_item, this.notices, updateTime);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position counts rows of the filtered list, not entries of the server list.
                    NaverNoticeData data = NaverNoticeArchiveActivity.this.notices.get(position);
                    // Type 4 notices open their link directly; every other type goes to the detail
                    // screen.
                    if (data.getType() == 4) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String expsEndDate = data.getExpsEndDate();
                            Date endDate = expsEndDate != null ? dateFormat.parse(expsEndDate) : null;
                            String provide = data.getProvide();

                            // The end-date expiry check applies only when provide is null or "Y".
                            // If the date is missing or cannot be parsed, the link still opens.
                            if (endDate != null && (provide == null || "Y".equals(provide))) {
                                // An expired event gets an alert with no click listener, so the
                                // list stays open and the notice is neither marked read nor
                                // logged.
                                if (NoticeUtil.isPastExposureDate(endDate)) {
                                    NoticeUtil.showAlertDialog("종료된 이벤트 입니다.", NaverNoticeArchiveActivity.this, null);
                                    return;
                                }
                            }
                        } catch (ParseException pe) {
                            Log.w("navernotice", "date convert error");
                        }

                        // 링크 공지는 웹뷰로 보기
                        Intent intent = new Intent(NaverNoticeArchiveActivity.this, WebViewPage.class);
                        intent.putExtra("intent_url", data.getLinkURL());
                        startActivity(intent);
                        // Opening a link notice counts as reading it: its seq is recorded, the
                        // new-notice flag is cleared and NoticeManager listeners are notified, as
                        // the detail screen does when it opens.
                        NoticeUtil.markMusicNoticeRead(MusicApplication.getAppContext(), data.getSeq());
                        PreferenceHelper.getInstance().setHasNewNotice(false);
                        NoticeManager.createInstance().notifyStateListeners();
                    } else {
                        //이벤트 공지, 공지사항 자세히 보기
                        Intent intent = new Intent(NaverNoticeArchiveActivity.this, NaverNoticeArchiveDetailActivity.class);
                        // The notice travels as Serializable, and the detail screen reads it back
                        // with getSerializableExtra under the same key.
                        intent.putExtra("intent_notice", (Serializable) data);
                        startActivity(intent);
                    }

                    // 클릭 로그
                    NClickSender.getInstance().requestClick("set.nlist");
                    NoticeClickHelper.openClickUrl("lst.list");
                }
            });

        } else {
            // Reached only for null or empty input; a non-empty list whose entries are all invalid
            // keeps the list visible with zero rows and the message hidden.
            listView.setVisibility(View.GONE);
            contentView.setText("등록된 공지가 없습니다.");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Web info held by NoticeUtil is saved with the activity state and put back in
        // onRestoreInstanceState, so it survives recreation.
        NoticeUtil.putWebInfoToBundle(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        NoticeUtil.restoreWebInfoFromBundle(savedInstanceState);
    }

    @Override
    public void finish() {
        // The fade pair is applied after super.finish so it sets the closing transition, matching
        // the one used on open.
        super.finish();
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

}
