/*
 * Fetches notices from the server, decides which are valid and shows them one at a time as dialogs
 * or a web view. requestNotices builds the URL and starts a NoticeRequester; after parsing,
 * finishRequest runs on the main thread and, unless persistent, calls onNoticesLoaded to show a
 * notice. processNotices marks each notice valid from its type, stored read state, OS version and
 * app version, and showNextNotice picks one by type priority. Dialog buttons mark their notice
 * read and, except the go-to buttons, call onNoticesLoaded again to show the next one. One shared
 * instance holds the weak context, the notice list and the requesting flag.
 */
package com.nhn.android.music.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiAuthority;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class NaverNoticeManager {

    /**
     * Set by init from the API environment: 0 for real, 1 for stage, 2 for dev; any other
     * environment leaves the previous value.
     */
    int serverEnv = 0;

    /**
     * Null until init runs; requestNotices and isNotInitialized test it to tell whether init was
     * called.
     */
    String appId = null;

    String clientKey = null;

    String clientToken = null;

    /**
     * When true, finishRequest drops the loaded notices instead of showing them; createInstance
     * starts it as false.
     */
    protected boolean persistent = false;

    /**
     * Held weakly so the manager does not keep the context alive; every user must handle a cleared
     * reference, which getContext returns as null.
     */
    protected WeakReference<Context> contextRef;

    /**
     * Shared list that the dialog listeners and RefreshHandler hand back to onNoticesLoaded;
     * removeOlderUpdates and removeNoticeBySeq remove items from it in place.
     */
    protected List<NaverNoticeData> notices;

    private long lastCheckTime;

    public NoticeViewListener viewListener = null;

    private static NaverNoticeManager instance;

    private ArrayList<ResultCallback> stateListeners = new ArrayList<>();

    private NoticeCountdownListener requester = null;

    /**
     * Fired when showNextNotice finds nothing to show or a persistent request finishes, then
     * cleared, so each listener set here fires at most once.
     */
    private NoticeDismissListener dismissListener;

    private boolean checking = false;

    /**
     * Allows one request at a time: requestNotices sets it, finishRequest clears it on success,
     * and RequestCancelRunnable clears it through resetRequesting after a failure.
     */
    private boolean requesting = false;

    WebView webView = null;

    /**
     * Handler's no-argument constructor binds it to the looper of the thread that first creates
     * the manager; message 0 re-runs onNoticesLoaded.
     */
    private final Handler handler = new RefreshHandler(this);

    /**
     * Static, set by UpdateNowClickListener when the user accepts an update whose required value
     * is "Y".
     */
    static boolean mandatory = false;

    /**
     * Each registered callback gets false.
     */
    public void notifyStateListeners() {
        if (this.stateListeners.size() == 0) {
            return;
        }
        for (ResultCallback callback : this.stateListeners) {
            callback.onResult(false);
        }
    }

    private static NaverNoticeManager createInstance() {
        instance = new NaverNoticeManager();
        instance.setPersistent(false);
        // XMLReaderFactory.createXMLReader reads this property, so the response parser in
        // RequestResponseHandler uses the XmlPull-based SAX2 driver.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        return instance;
    }

    public static NaverNoticeManager getInstance() {
        if (instance == null) {
            return createInstance();
        } else {
            return instance;
        }
    }

    public void setPersistent(boolean isPersistent) {
        this.persistent = isPersistent;
    }

    public void setWebView(WebView view) {
        this.webView = view;
    }

    /**
     * Fields are written on the shared instance, which is this same object when called through
     * getInstance(); appId is always "music", appKey becomes clientKey and channelId becomes
     * clientToken.
     */
    public void init(String appKey, String channelId) {
        switch (ServerApiHelper.getInstance().getEnvType()) {
            case REAL:
                instance.serverEnv = 0;
                break;

            case STAGE:
                instance.serverEnv = 1;
                break;

            case DEV:
                instance.serverEnv = 2;
                break;

            default:
                break;
        }
        instance.appId = "music";
        instance.clientKey = appKey;
        instance.clientToken = channelId;
        this.lastCheckTime = 0;
    }

    public boolean isNotInitialized() {
        return instance.appId == null;
    }

    /**
     * 공지사항 받는 함수. 요청을 시작했으면 true를 반환한다.
     */
    public boolean requestNotices(Context context) {
        // The context is stored even when the call then returns false, so later processing and
        // dialogs use the most recent context.
        setContext(context);

        if (instance.appId == null) {
            return false;
        }

        // A second call while a request is in flight returns false without starting anything.
        if (this.requesting)
            return false;
        this.requesting = true;
        // The requester gets this manager so its response handler can parse into it and later call
        // finishRequest.
        final NoticeRequester requester = new NoticeRequester();
        requester.startRequest(this.buildRequestUrl(), this);
        return true;
    }

    void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        if (this.contextRef != null) {
            return this.contextRef.get();
        } else {
            return null;
        }
    }

    /**
     * Cancels the countdown.
     */
    public void cancelTimer() {
        if (this.requester != null) {
            this.requester.onCountdown(0);
        }
    }

    /**
     * Set list of notices.
     * 
     * @param notices
     */
    public void setNotices(List<NaverNoticeData> notices) {
        this.notices = notices;
        processNotices();
    }

    /**
     * Processes looking for valid notices.
     */
    public void processNotices() {
        final Context context = this.getContext();
        int eventIndex;

        // Runs before the context check, so even without a context at most one update notice, the
        // one with the highest version, is left in the list.
        this.removeOlderUpdates();
        if (context == null || this.notices == null || this.notices.size() <= 0) {
            return;
        }
        for (eventIndex = 0; eventIndex < this.notices.size(); eventIndex++) {
            final NaverNoticeData aData = this.notices.get(eventIndex);

            // Every notice starts invalid and becomes valid only after passing all checks below;
            // any continue leaves it hidden.
            aData.setValidNotice(false);

            final int type = aData.getType();
            // For non-type-4 notices, unread ones go on to the checks, read ones are skipped,
            // except a read update notice when shouldShowAgain says the later delay has passed.
            if (type != 4) {
                if (!NoticeUtil.isNoticeChecked(context, aData.getSeq()))
                    ;
                else if (aData.getType() == 2 && this.shouldShowAgain())
                    ;
                else
                    continue;
            }
            else if (aData.getType() == 4) {
                // For type 4, a stored time later than now skips the notice; a time of 0 or less,
                // or -1, lets it continue.
                try {
                    NoticeUtil.dismissNotice(context, aData.getSeq());
                    final long timestamp = NoticeUtil.getNoticeTime(context, String.valueOf(aData.getSeq()));
                    if (timestamp != -1 && timestamp > 0 && (System.currentTimeMillis() - timestamp) < 0)
                        continue;
                } catch (final Exception e) {
                    // If the lookup throws, validity falls back to the read flag, but the OS and
                    // version checks below still apply.
                    if (NoticeUtil.isNoticeChecked(context, aData.getSeq())) {
                        aData.setValidNotice(false);
                    } else {
                        aData.setValidNotice(true);
                    }
                }
            }

            if (this.matchesOsVersion(aData) == false)
                continue;

            // Update notices stay only when the installed version code is below the advertised
            // version, e.g. installed 120 with "121" stays, installed 121 with "121" is dropped.
            if (type == 2 && isUpdateRequired(aData) == false)
                continue;

            // Type 4 is valid only when a time is stored for its seq, where -1 means none; if the
            // lookup throws, unread means valid.
            if (aData.getType() == 4) {
                try {
                    final long timestamp = NoticeUtil.getNoticeTime(context, String.valueOf(aData.getSeq()));
                    if (timestamp != -1)
                        aData.setValidNotice(true);
                    else
                        aData.setValidNotice(false);
                } catch (final Exception e) {
                    if (NoticeUtil.isNoticeChecked(context, aData.getSeq())) {
                        aData.setValidNotice(false);
                    } else {
                        aData.setValidNotice(true);
                    }
                }
            }
            else {
                aData.setValidNotice(true);
                if (type == 2) {
                    aData.setDisplayFlag(true);
                }
            }
        }
    }

    /**
     * Runs on the main thread through ResponseFinishRunnable after a successful parse.
     * Non-persistent mode shows a notice; persistent mode shows nothing, fires and clears the
     * dismiss listener and drops the list. Both paths clear the requesting flag so a new request
     * can start.
     */
    void finishRequest() {
        if (this.persistent == false) {
            this.onNoticesLoaded(this.notices);
            this.requesting = false;
        }

        else {

            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
                this.dismissListener = null;
            }

            this.notices = null;
            this.requesting = false;

        }
    }

    public void resetRequesting() {
        this.requesting = false;
    }

    /**
     * Remove older update notices.
     */
    private void removeOlderUpdates() {
        // Keeps only the update notice (type 2) with the highest version and removes the others,
        // comparing versions as floats, so "3.10" ranks below "3.9". On a tie the earlier notice
        // stays. Example: versions 1.1, 1.3, 1.2 leave only 1.3. Any parse error, such as a null
        // or non-numeric version, skips removal and leaves the list unchanged.
        NaverNoticeData firstUpdate;
        try {
            if (this.notices != null && this.notices.size() > 0) {
                final List<Integer> removeSeqList = new ArrayList<>();
                int loop;

                firstUpdate = null;

                for (loop = 0; loop < this.notices.size(); loop++) {
                    final NaverNoticeData aData = this.notices.get(loop);
                    if (aData.getType() == 2) {
                        final float v = Float.parseFloat(aData.getUpdateVersion());
                        if (firstUpdate == null)
                            firstUpdate = aData;
                        else {
                            final float fv = Float.parseFloat(firstUpdate.getUpdateVersion());
                            if (fv < v) {
                                removeSeqList.add(firstUpdate.getSeq());
                                firstUpdate = aData;
                            } else
                                removeSeqList.add(aData.getSeq());
                        }
                    }
                }

                // Removal happens after the scan so the list is not modified while it is being
                // indexed.
                for (int i = 0; i < removeSeqList.size(); i++) {
                    this.removeNoticeBySeq(removeSeqList.get(i));
                }
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Removes only the first notice with the given seq; later duplicates stay.
     */
    private void removeNoticeBySeq(int seq) {
        int loop;

        if (this.notices != null && this.notices.size() > 0) {
            for (loop = 0; loop < this.notices.size(); loop++) {
                final NaverNoticeData aData = this.notices.get(loop);
                if (aData.getSeq() == seq) {
                    this.notices.remove(aData);
                    break;
                }
            }
        }
    }

    /**
     * Returns true if no update time is saved or more than a day has passed since it.
     */
    private boolean shouldShowAgain() {
        final Context context = this.getContext();
        if (context == null)
            return false;
        final long lastUpdateTime = NoticeUtil.getSavedUpdateTime(context);
        if (lastUpdateTime == 0)
            return true;
        else {
            final Calendar calendar = Calendar.getInstance();
            final long currentTime = calendar.getTime().getTime();
            final long delta = currentTime - lastUpdateTime;
            // A saved time later than the current time counts as not due.
            if (delta < 0)
                return false;
            // One day is 24 * 60 * 60 * 1000 = 86,400,000 ms; exactly one day returns false, one
            // millisecond more returns true.
            return delta > (24 * 60 * 60 * 1000);
        }
    }

    /**
     * Return true if can be notified of the os version.
     */
    protected boolean matchesOsVersion(NaverNoticeData noticeData) {
        String version = Build.VERSION.RELEASE;
        // Trims the release string to a major.minor key by checking whether the character at index
        // 3 is a digit: "4.4.2" gives "4.4", "4.10.1" gives "4.10", and "10" stays "10".
        if (version.length() > 3) {
            final String second = version.substring(3, 4);
            try {
                Integer.parseInt(second);
                version = version.substring(0, 4);
            } catch (final Exception e) {
                version = version.substring(0, 3);
            }
        }

        // The notice's OS list is comma-separated; "ALL" in any case, or a token equal to the
        // trimmed version, accepts it, e.g. "4.4,5.0" accepts "4.4". An empty list returns false.
        final StringTokenizer t = new StringTokenizer(noticeData.getOsVersion(), ",");
        while (t.hasMoreTokens()) {
            final String s = t.nextToken();
            if (s.equalsIgnoreCase("ALL"))
                return true;
            if (version.equalsIgnoreCase(s))
                return true;
        }

        return false;
    }

    /**
     * Returns true if the installed version code is lower than the notice's update version.
     */
    private boolean isUpdateRequired(NaverNoticeData noticeData) {
        // Compares the integer versionCode with the notice's version parsed as a float; a null
        // context or any exception, such as a non-numeric version, returns false, which drops the
        // update notice.
        try {
            final Context context = this.getContext();
            if (context != null) {
                junit.framework.Assert.assertNotNull(context);
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo.versionCode < Float.parseFloat(noticeData.getUpdateVersion()))
                    return true;
            }
        } catch (final Exception e) {
        }
        return false;
    }

    /**
     * Ignores its argument and shows from the stored list; dialog listeners and RefreshHandler
     * call it to move on to the next notice.
     */
    protected void onNoticesLoaded(List<NaverNoticeData> noticeList) {
        this.showNextNotice();
    }

    /**
     * Shows the next valid notice by type priority, or notifies the dismiss listener if none is left.
     */
    protected void showNextNotice() {
        // Priority order is type 2 (update), then 1, then 3 (event), then 4 (web view); at most
        // one notice is shown per call.
        if (this.showNoticeOfType(2)) {
            return;
        }
        if (this.showNoticeOfType(1)) {
            return;
        }
        if (this.showNoticeOfType(3)) {
            return;
        }
        if (this.showNoticeOfType(4)) {
            return;
        }
        // Reached only when no type had a notice to show.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
            this.dismissListener = null;
        }
    }

    /**
     * Shows the first valid notice of the given type.
     * 
     * @param type
     * @return true if a notice was shown
     */
    private boolean showNoticeOfType(int type) {
        final Context context = this.getContext();

        boolean hasDisplay = false;

        if (context == null || this.notices == null || this.notices.size() <= 0)
            return false;
        final Iterator<NaverNoticeData> it = this.notices.iterator();
        while (it.hasNext()) {
            final NaverNoticeData aData = it.next();
            if (aData.getValidNotice() && aData.getType() == type) {

                // Type 4 opens the notice web view as an event page without a dialog and is
                // invalidated at once so the next call moves past it; it is not stored as read
                // here.
                if (type == 4) {
                    Intent intent = new Intent(context, NaverNoticeWebView.class);
                    intent.putExtra("url", aData.getLinkURL());
                    intent.putExtra("seq", aData.getSeq());
                    intent.putExtra("closeOption", aData.getCloseOPT());
                    intent.putExtra("eventtype", true);
                    context.startActivity(intent);
                    aData.setValidNotice(false);
                }
                // Notices without content are skipped
                else if (aData.getContent() != null && !"".equals(aData.getContent()))
                    this.showNoticeDialog(aData);
                else {
                    // An update notice without content still has its update info saved before
                    // being skipped.
                    if (type == 2)
                        NoticeUtil.saveUpdateInfo(context, aData);
                    // Skipping keeps the scan going, so a later notice of the same type can still
                    // be shown.
                    continue;
                }
                hasDisplay = true;
                break;
            }
        }
        return hasDisplay;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Notice showing
     * 
     * @param noticeData
     */

    private void showNoticeDialog(NaverNoticeData noticeData) {
        Intent intent;

        // The dialog needs the current top activity rather than the stored context; with no
        // activity nothing is shown and the notice stays valid.
        final Activity activity = ActivityTrackerFacade.getTopActivity();
        if (activity == null) {
            Logger2.error("NaverNoticeManager", "Failed showNoticeDialog()");
            return;
        }

        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(noticeData.getTitle());
            builder.setMessage(noticeData.getContent());
            builder.setCancelable(false);
            // The web view intent carries seq and url; only the go-to buttons use it.
            intent = new Intent(activity, NaverNoticeWebView.class);

            intent.putExtra("seq", noticeData.getSeq());
            intent.putExtra("url", noticeData.getLinkURL());

            // Button choice: a null link gives ConfirmClickListener, an empty link gives
            // ConfirmClickListenerAlt, and otherwise the type decides: 1 and 3 get go-to and
            // cancel, 2 gets update buttons, and any other type returns without showing.
            if (noticeData.getLinkURL() == null) {
                builder.setPositiveButton("확인", new ConfirmClickListener(this, noticeData));

            } else if (noticeData.getLinkURL().length() == 0) {
                builder.setPositiveButton("확인", new ConfirmClickListenerAlt(this, noticeData));

            } else if (noticeData.getType() == 1) {
                builder.setPositiveButton("바로가기", new GoToNoticeListener(this, noticeData, activity, intent));
                builder.setNeutralButton("취소", new CancelNoticeListener(this, noticeData));
            } else if (noticeData.getType() == 3) {
                builder.setPositiveButton("이벤트 바로가기", new GoToEventListener(this, noticeData, activity, intent));
                builder.setNeutralButton("취소", new CancelEventListener(this, noticeData));
            } else if (noticeData.getType() == 2) {
                // Update info is saved before the buttons are built, whichever one the user then
                // presses.
                NoticeUtil.saveUpdateInfo(activity, noticeData);

                // A required value of "Y", spaces trimmed, gives only the update-now button, and
                // with setCancelable(false) the back key cannot close the dialog; any other value,
                // including null, adds the later button too.
                if (noticeData.getRequired() != null) {
                    if ("Y".equals(noticeData.getRequired().trim())) {
                        this.addUpdateNowButton(builder, noticeData);
                    } else {
                        this.addLaterButton(builder, noticeData);
                        this.addUpdateNowButton(builder, noticeData);
                    }
                } else {
                    this.addLaterButton(builder, noticeData);
                    this.addUpdateNowButton(builder, noticeData);
                }
            } else {
                return;
            }
            builder.show();
        } catch (Exception e) {
            Logger2.error("NaverNoticeManager", Log.getStackTraceString(e));
        }
    }

    /**
     * Check the notice was read.
     * 
     * @param noticeData
     */
    final void markNoticeRead(NaverNoticeData noticeData) {
        final Context context = this.getContext();
        if (context == null)
            return;
        // Clearing the in-memory flag makes the next showNextNotice skip it, and storing the seq
        // as checked makes processNotices skip it on later loads, except update notices that are
        // due again.
        noticeData.setValidNotice(false);
        NoticeUtil.setNoticeChecked(context, noticeData.getSeq(), true);
    }

    /**
     * Update-now goes on the neutral button, while later goes on the positive one; without a
     * context no button is added.
     */
    private void addUpdateNowButton(AlertDialog.Builder builder, NaverNoticeData noticeData) {
        final Context context = this.getContext();
        if (context == null)
            return;
        builder.setNeutralButton("지금 업데이트", new UpdateNowClickListener(this, context, noticeData));
    }

    private void addLaterButton(AlertDialog.Builder builder, NaverNoticeData noticeData) {
        final Context context = this.getContext();
        if (context == null)
            return;
        builder.setPositiveButton("나중에", new LaterClickListener(this, context, noticeData));
    }

    protected String buildRequestUrl() {
        ApiUrlBuilder builder = ServerApiHelper.getInstance().getUrl(ServerApiAuthority.NAVER_NOTICE);
        builder.appendParam("app", instance.appId);
        builder.appendParam("ver", "3.0");

        // Falls back to "xxx" as appVer when there is no context or the package lookup fails.
        String versionCode = "xxx";
        try {
            final Context context = this.getContext();
            if (context != null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        builder.appendParam("appVer", versionCode);
        return builder.toString();
    }
}
