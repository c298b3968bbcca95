package com.nhn.android.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.naver.login.core.idp.IdpConfig;
import com.naver.login.core.idp.IdpSettings;
import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.account.AccountConstants;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;
import com.nhn.android.login.util.DeviceAdInfo;
import com.nhn.android.login.util.FileUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * 로그인 설정을 위해 로그인 액티비티 또는 서비스앱의 액티비티에서 진행 되어야 할 사항
 */
public final class NLoginConfigurator {

    /**
     * Runs off the main thread; the advertising id lookup must not block the UI.
     */
    private static void startDeviceAdSync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                LoginPreferenceManager prefman = NLoginGlobalStatus.getPreferenceManager();
                String keyDone = prefman.getKeySendingDone();
                String keyComp = DeviceAdInfo.getAdvertisingId(NLoginGlobalStatus.getContext());

                // Records a new key only when one exists and differs from the last key sent.
                if (!TextUtils.isEmpty(keyComp) && !keyComp.equals(keyDone)) {
                    prefman.setKeySendingNow(keyComp);

                    if (LoginDefine.DEVELOPER_VERSION) Logger.info("LoginConfigurator", "key - Now : " + keyComp);
                }

                // Logged at error level so developer builds see it regardless of log filters.
                if (LoginDefine.DEVELOPER_VERSION) {
                    Logger.error("LoginConfigurator", "key - Done : " + keyDone);
                    Logger.error("LoginConfigurator", "key - comp : " + keyComp);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 전달받은 Context를 이용해 설치된 패키지 및 버전 정보를 남깁니다.
     */
    private static void logEnvironment(Context context) {
        // Logs the main app first, then the host app.
        String[] packages = new String[]{
                LoginDefine.PACKAGE_NAME_NAVERAPP,
                context.getPackageName(),
        };

        for (int i = 0; i < packages.length; i++) {
            String packageName = packages[i];
            try {
                // A missing package throws NameNotFoundException and is logged as not installed.
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS | PackageManager.GET_SIGNATURES);
                if (pi != null) {
                    Log.i("NaverLogin|" + LoginDefine.SVC, "[" + packageName + "] Version:" + pi.versionCode + ", versionName:" + pi.versionName
                            + ", gid:" + (pi.gids != null ? Arrays.toString(pi.gids) : "no-access")
                            + ", pid:" + android.os.Process.myPid() + ", uid:" + pi.applicationInfo.uid
                    );
                } else {
                    Log.e("NaverLogin|" + LoginDefine.SVC, "[" + packageName + "] not installed");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NaverLogin|" + LoginDefine.SVC, "[" + packageName + "] not installed");
            }
        }

        Log.i("NaverLogin|" + LoginDefine.SVC, "[LoginModule] Version:" + LoginDefine.VERSION);
        Log.i("NaverLogin|" + LoginDefine.SVC, "[OAuthModule] " + getOAuthVersionInfo(context));
    }

    /**
     * 내부적으로 로깅 기능을 설정합니다.
     *
     * @param context 로깅에서 필요로 하는 컨텍스트 객체
     * @param enable  로깅 활성 여부
     */
    private static void configureLogging(Context context, boolean enable) {
        // Fallback name used if the per-process name below cannot be built.
        String filePath = FileUtils.getExternalStoragePackagePath(context) + "NidLoginLibrary.log";

        try {
            // The process id in the name keeps separate processes from writing one file.
            filePath = FileUtils.getExternalStoragePackagePath(context) + "NidLoginLibrary." + android.os.Process.myPid() + ".log";
        } catch (Exception e) {
            Logger.logException(e);
        }

        // 64 × 1024 = 65536 bytes; developer builds raise it to 1048576 (1 MB).
        long logSize = 64 * 1024;/* 64KB */

        if (LoginDefine.DEVELOPER_VERSION) {
            logSize = 1048576;/* 1024KB */
        }

        if (enable) {
            Log.d("LoginConfigurator", "logging on-----");
            try {
                // l4j 레이아웃 존재 여부를 직접 검사하여 예외 발생 여부로 판단.
                Class.forName("org.apache.log4j.Logger");
                Class.forName("de.mindpipe.android.logging.log4j.LogConfigurator");
                Logger.enableFileLog(filePath, logSize, 1);
            } catch (Exception notexist) {
                Logger.enableLogcat();
                Logger.error("LoginConfigurator", notexist.toString());
            }
        } else {
            Logger.debug("LoginConfigurator", "logging off-----");
            Logger.disableLogging();
        }
    }

    /**
     * IDP(Identity Provider)에 Facebook 을 등록
     */
    public static void addFacebook() {
        // Nothing is added once the count exceeds 4; repeated calls append duplicates.
        if (IdpConfig.count > 4) {
            return;
        }
        IdpConfig.idpTypes[IdpConfig.count++] = 1;
    }

    /**
     * 구글 로그인을 추가.
     */
    public static void addGoogle() {
        // Google is added only when isNormalMode returns true.
        if (!isNormalMode()) {
            return;
        }
        // Same count limit as the other providers.
        if (IdpConfig.count > 4) {
            return;
        }
        IdpConfig.idpTypes[IdpConfig.count++] = 3;
    }

    /**
     * IDP(Identity Provider)에 Line 을 등록
     */
    public static void addLine() {
        // Same count limit as the other providers; duplicates are not checked.
        if (IdpConfig.count > 4) {
            return;
        }
        IdpConfig.idpTypes[IdpConfig.count++] = 2;
    }

    /**
     * Reflection keeps the OAuth module optional; without it the version stays 0.0.0.
     */
    private static String getOAuthVersionInfo(Context context) {
        String version = "0.0.0";
        Boolean app1Support = false;
        Boolean app2Support = false;
        try {
            Class c = Class.forName("com.nhn.android.naverlogin.OAuthLogin");
            if (c != null) {
                // 연동 모듈의 버전을 체크한다.
                Method m = c.getMethod("getVersion");
                if (m != null) {
                    version = (String) m.invoke(null);
                }
            }
        } catch (Exception ignore) {
        }

        // 0.0.0 버전이 아닌 연동 모듈을 확보한 상태에서만 연동 가능한 상태를 체크
        if (!("0.0.0".equalsIgnoreCase(version))) {
            // Failures here leave both flags false.
            try {
                app1Support = DeviceUtil.isSearchAppLoginAvailable(context);
                app2Support = DeviceUtil.isSecondAppLoginAvailable(context);
            } catch (Exception exceptionIgnore) {
            }
        }

        return "Version:" + version + ", enabled: (1st:" + app1Support + ", 2nd:" + app2Support + ")";
    }

    // 빌드 타입("normal")이 "xid"인 경우에만 true
    private static boolean isNormalMode() {
        if ("normal".equals("xid")) {
            return true;
        }

        return false;
    }

    /**
     * IDP(Identity Provider) 중 facebook 을 등록하지 않음
     *
     * @deprecated Prefer to use {@link #addFacebook()} and {@link #addLine()} methods.
     */
    @Deprecated
    public static void disableFacebookLogin() {
        LoginDefine.SHOW_BTN_SNS_LOGIN_FACEBOOK = false;
    }

    /**
     * SSOLogin(다른 앱으로 부터 로그인 정보를 받아 오는 기능) 기능 미 사용
     *
     * @deprecated
     */
    @Deprecated
    public static void disableSSOLogin() {
        LoginDefine.USE_SSO_LOGIN = false;
    }

    /**
     * 타이틀 이미지리소스 id
     */
    public static int getTitleImgHeightResId() {
        return LoginDefine.TITLE_IMAGE_HEIGHT_RESID;
    }

    /**
     * 타이틀 이미지리소스 id
     */
    public static int getTitleImgResId() {
        return LoginDefine.TITLE_IMAGE_RESOURCE_ID;
    }

    /**
     * 타이틀 이미지리소스 id
     */
    public static int getTitleImgWidthResId() {
        return LoginDefine.TITLE_IMAGE_WIDTH_RESID;
    }

    /**
     * 해당 액티비티의 방향을 고정시킵니다. Activity.setRequestedOrientation과 동일.
     *
     * @param direction 액티비티 방향 값. Activity.setRequestedOrientation()의 parameter와
     *                  동일
     */
    public static void lockOrientation(int direction) {
        LoginDefine.ORIENTATION_LOCK = true;
        LoginDefine.ORIENTATION_LOCK_DIRECTION = direction;
    }

    /**
     * 액티비티 방향 고정을 해제합니다.
     */
    public static void releaseOrientation() {
        LoginDefine.ORIENTATION_LOCK = false;
    }

    /**
     * 로그인 액티비티 교체.
     * @param activityNormalLogin 일반 로그인 화면 Activity
     * @param activitySimpleLogin 간편 로그인 화면 Activity
     * @param activitySimpleAddLogin 간편 로그인 아이디 추가 화면 Activity
     * @param activityLoginInfo 로그인 정보 화면 Activity
     * @param activityHelpOtn OTN 도움말 화면 Activity
     * @param activityShowOtn OTN 표시 화면 Activity
     */
    public static void replaceLoginActivities(final Class<?> activityNormalLogin, final Class<?> activitySimpleLogin,
                                              final Class<?> activitySimpleAddLogin, final Class<?> activityLoginInfo,
                                              final Class<?> activityHelpOtn, final Class<?> activityShowOtn) {
        LoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN = activityNormalLogin;
        LoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN = activitySimpleLogin;
        LoginDefine.REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN = activitySimpleAddLogin;
        LoginDefine.REPLACE_ACTIVITY_LOGIN_INFO = activityLoginInfo;
        LoginDefine.REPLACE_ACTIVITY_HELP_OTN = activityHelpOtn;
        LoginDefine.REPLACE_ACTIVITY_SHOW_OTN = activityShowOtn;
    }

    /**
     * 로그인 라이브러리에 있는 AccountType이름을 변경합니다.
     *
     * @param name 변경을 원하는 name.
     */
    public static void setAccountTypeName(String name) {
        // Null or empty names keep the current account type.
        if (null != name && name.length() > 0) {
            AccountConstants.ACCOUNT_TYPE = name;
            AccountConstants.ACCOUNT_TYPE_NAME = name;
        }
    }

    /**
     * 쿠키를 제어하기 위해 내부적으로 사용하는 {@link android.os.AsyncTask}의 Executor를 설정합니다.
     *
     * @param executor 로그인 모듈에서 AsyncTask.executeOnExecutor를 이용해 쿠키 동기화 및 관련 작업을
     *                 생성할 때 사용할 Executor.
     */
    public static void setAsyncTaskExecutor(Executor executor) {
        // Call after setConfiguration; init overwrites the executor on Honeycomb and later.
        NLoginGlobalStatus.setExecutor(executor);
    }

    /**
     * 라이브러리 수행에 필요한 정보를 모두 입력받아 라이브러리를 초기화 합니다. 라이브러리를 사용하기 위한 가장 처음으로 호출되어야
     * 할 설정 메서드.
     * <p/>
     * 이 메서드를 통해 설정된 내용은 setConfiguration이 한번 더 호출되지 않는 다음까지 이전 설정이 유지됩니다.
     *
     * @param context            NLogin Library 에서 필요로 하는 컨텍스트 객체
     * @param serviceName        '서비스 코드'. 비어 있으면 기존 값을 유지합니다.
     * @param linkUrlCkey        2 depth 링크에서 사용할 ckey 값. 비어 있으면 기존 값을 유지합니다.
     * @param isManageNnb        NNB 유무에 따라 로그인 상태 체크 기능 On/Off.
     * @param enableDebugLogging 로깅 기능 활성화
     * @see #setConfiguration(Context, String, String, Boolean, Boolean, Boolean)
     */
    public static void setConfiguration(Context context, String serviceName, String linkUrlCkey, Boolean isManageNnb, Boolean enableDebugLogging) {

        // Order matters: logging is configured before the environment is logged, and init must run
        // before the ad sync reads preferences and context.
        Logger.info("LoginConfigurator", "----- setConfiguration ----- (pid:" + android.os.Process.myPid() + ")");

        if (serviceName != null && serviceName.length() > 0) {
            LoginDefine.SVC = serviceName;
        }

        if (linkUrlCkey != null && linkUrlCkey.length() > 0) {
            LoginDefine.LINK_URL_CKEY = linkUrlCkey;
        }

        configureLogging(context, enableDebugLogging);
        logEnvironment(context);

        NLoginGlobalStatus.init(context);

        // Only ever turns NNB management on; passing false never turns it off. A null Boolean
        // throws on unboxing.
        if (isManageNnb) {
            LoginDefine.MANAGING_NNB = true;
        }

        // The cookie is set only when none exists yet.
        if (isManageNnb && !CookieUtil.isExistBCookie()) {
            CookieUtil.setBCookie(context, serviceName, false);
        }

        startDeviceAdSync();
    }

    /**
     * 라이브러리 수행에 필요한 정보를 모두 입력받아 라이브러리를 초기화 합니다. 라이브러리를 사용하기 위한 가장 처음으로 호출되어야
     * 할 설정 메서드.
     * <p/>
     * 이 메서드를 통해 설정된 내용은 setConfiguration이 한번 더 호출되지 않는 다음까지 이전 설정이 유지됩니다.
     *
     * @param context            NLogin Library 에서 필요로 하는 컨텍스트 객체
     * @param serviceName        '서비스 코드'. 비어 있으면 기존 값을 유지합니다.
     * @param linkUrlCkey        2 depth 링크에서 사용할 ckey 값. 비어 있으면 기존 값을 유지합니다.
     * @param isManageNnb        NNB 유무에 따라 로그인 상태 체크 기능 On/Off.
     * @param enableDebugLogging 로깅 기능 활성화
     * @param developerMode      개발자 모드. 개발자 모드를 켜는 경우 로깅 기능이 활성화 됩니다.
     * @see #setConfiguration(Context, String, String, Boolean, Boolean)
     */
    public static void setConfiguration(Context context, String serviceName, String linkUrlCkey, Boolean isManageNnb, Boolean enableDebugLogging, Boolean developerMode) {
        // Developer mode forces logging on; a null value throws on unboxing.
        LoginDefine.DEVELOPER_VERSION = developerMode;
        setConfiguration(context, serviceName, linkUrlCkey, isManageNnb, developerMode ? Boolean.valueOf(true) : enableDebugLogging);
    }

    /**
     * IDP LIST 기본 값으로 설정 (Facebook, Line)
     */
    public static void setDefaultIDP() {
        // Appends to the provider list, so calling twice adds duplicates.
        NLoginConfigurator.addFacebook();
        NLoginConfigurator.addLine();
    }

    /**
     * IdpSettings의 IDP LIST 노출 옵션값을 변경 한다.
     *
     * @param enabled IdpSettings LIST 노출 옵션값
     */
    public static void setIDPShowing(boolean enabled) {
        IdpSettings.setEnabled(enabled);
    }

    /**
     * 라이브러리의 HTTP 통신 타임아웃값을 설정합니다
     *
     * @param timeout 타임아웃값.
     */
    public static void setTimeout(int timeout) {
        LoginDefine.TIMEOUT = timeout;
    }

    /**
     * 각 화면 타이틀 좌측에 표시될 logo 리소스 id
     * <p/>
     * default 로고(id는 -1)로 사용됩니다.
     *
     * @param resid        logo image 리소스 id
     * @param widthDimres  logo 넓이의 dimension value 리소스 id
     * @param heightDimres logo 높이의 dimension value 리소스 id
     */
    public static void setTitleImgResId(int resid, int widthDimres, int heightDimres) {
        LoginDefine.TITLE_IMAGE_RESOURCE_ID = resid;
        LoginDefine.TITLE_IMAGE_WIDTH_RESID = widthDimres;
        LoginDefine.TITLE_IMAGE_HEIGHT_RESID = heightDimres;
    }

    /**
     * 쿠키 저장 시 그룹 ID 사용 여부를 설정합니다.
     *
     * @deprecated
     */
    @Deprecated
    public static void setUseGroupId(boolean is_use) {
        LoginDefine.USE_GROUP_ID = is_use;
    }

    /**
     * 화면 전환 애니메이션 사용 유무 및 리소스 아이디 받아오기
     *
     * @param forward_enter 전진시 새광이 튀어나오는 애니메이션 리소스 ID
     * @param forward_exit  전진시 이전 화면이 사라지는 애니메이션 리소스 ID
     * @param back_enter    후진시 이전화면이 나타나는 애니메이션 리소스 ID
     * @param back_exit     후진시 현재 화면이 사라지는 애니메이션 리소스 ID
     */
    public static void setUseTransitionAnimation(int forward_enter, int forward_exit, int back_enter, int back_exit, boolean transitionWebview) {
        // Turns transitions on permanently; no call here turns them off.
        LoginDefine.TURN_ON_TRANSITION = true;
        LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID = forward_enter;
        LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID = forward_exit;
        LoginDefine.BACK_ENTER_ANIMATION_RES_ID = back_enter;
        LoginDefine.BACK_EXIT_ANIMATION_RES_ID = back_exit;
        LoginDefine.IS_TRANSITION_WEBVIEW = transitionWebview;
    }
}
