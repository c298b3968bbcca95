package com.nhn.android.login;

/**
 * 로그인 라이브러리 내부 상수 모음
 *
 */
public class LoginDefine {
	/** 서비스 코드 */
	public static final String SVCTYPE = "131072";
	/** 로그인 모듈 버전 */
	public static final String VERSION = "6.5.12";

	/**
	 * Process-wide settings; most are mutable statics changed by NLoginConfigurator.
	 */
	public static final String APP_LOGIN_VERSION = "2.6";

	public static boolean SHOW_TITLE_BACKBTN = true;
	
	public static boolean DEVELOPER_VERSION = false;
	
	/**
	 * -1 means no custom title image; the default logo is used.
	 */
	public static int TITLE_IMAGE_RESOURCE_ID = -1;
	public static int TITLE_IMAGE_WIDTH_RESID = -1;
	public static int TITLE_IMAGE_HEIGHT_RESID = -1;

	public static boolean ORIENTATION_LOCK = false;
	/**
	 * Read only while ORIENTATION_LOCK is true.
	 */
	public static int ORIENTATION_LOCK_DIRECTION = 0;

	/**
	 * Milliseconds, as set by setTimeout.
	 */
	public static int TIMEOUT = 10000;

	// 애니메이션 관련
	public static boolean TURN_ON_TRANSITION = false;
	public static int FORWARD_ENTER_ANIMATION_RES_ID = 0; // 전진시 새광이 튀어나오는 애니메이션 리소스 ID
	public static int BACK_EXIT_ANIMATION_RES_ID = 0; // 후진시 현재 화면이 사라지는 애니메이션 리소스 ID
	public static int BACK_ENTER_ANIMATION_RES_ID = 0; // 후진시 이전화면이 나타나는 애니메이션 리소스 ID
	public static int FORWARD_EXIT_ANIMATION_RES_ID = 0; // 전진시 이전 화면이 사라지는 애니메이션 리소스 ID
	public static boolean IS_TRANSITION_WEBVIEW = false;
	/**
	 * 2DEP 링크 URL들에 붙는 ckey 값
	 */
	public static String LINK_URL_CKEY = "001";

	/**
	 * The %s placeholder is filled by a format call.
	 */
	public static String CLIENT_NAME = "client://%s.android";

	//NeLoLog Config Info

	/**
	 * connection timeout 대기 시간
	 */
	public static int CONNECTION_TIMEOUT_NELO = 5000;
	/**
	 * response timeout 대기 시간
	 */
	public static int READ_TIMEOUT_NELO = 5000;


	public static final String ACTION_OAUTH_LOGIN_2NDAPP = "com.naver.android.action.OAUTH2_LOGIN";
	public static final String ACTION_OAUTH_LOGIN = "com.nhn.android.search.action.OAUTH2_LOGIN";

	/**
	 * 메인앱 패키지.
	 */
	public final static String PACKAGE_NAME_NAVERAPP = "com.nhn.android.search";

	/**
	 * NNB 쿠키 관리 여부
	 */
	public static boolean MANAGING_NNB = false;

	/**
	 * Seconds: 86400 = 24 × 60 × 60.
	 */
	public static long COOKIE_REFRESH_TIME = 86400; // 리프레쉬 시간 (1일)

	/**
	 * SimpleLogin 가능여부 판단
	 */
	public static boolean CAN_USE_SIMPLELOGIN = true;

	/**
	 * SimpleLogin Max Id(단말에 보여줄 리스트 개수)
	 */
	public static final int MAX_NUM_SIMPLE_ID = 3;

	/**
	 * URL인코딩 방식
	 */
	public static String ENCODE_MODE_URL = "UTF-8";

	public static final String FINAL_URL = "http://nid.naver.com/com.nhn.login_global/inweb/finish";
	/**
	 * Must stay the URL-encoded form of FINAL_URL; change both together.
	 */
	public static final String ENCODED_FINAL_URL = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";

	/**
	 * SSO 가능여부 판단
	 */
	public static boolean USE_SSO_LOGIN = true;
	/**
	 * 그룹아이디 사용할지 여부
	 */
	public static boolean USE_GROUP_ID = true;

	/**
	 * SimpleLogin, NormalLogin, SimpleIdAdd, LoginInfo 화면 버튼에 페이스북 보여 줄건지 기능
	 */
	public static boolean SHOW_BTN_SNS_LOGIN_FACEBOOK = true;
	
	/**
	 * Replaced only by a non-empty service name in setConfiguration.
	 */
	public static String SVC = "defaultsvc";
	
	/**
	 * 	교체하여 사용할 로그인 액티비티 클래스
	 */
	public static Class<?> REPLACE_ACTIVITY_NORMAL_LOGIN = null;
	/**
	 * Null keeps the built-in screen; set together by replaceLoginActivities.
	 */
	public static Class<?> REPLACE_ACTIVITY_SIMPLE_LOGIN = null;
	public static Class<?> REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN = null;
	public static Class<?> REPLACE_ACTIVITY_LOGIN_INFO = null;
	public static Class<?> REPLACE_ACTIVITY_HELP_OTN = null;
	public static Class<?> REPLACE_ACTIVITY_SHOW_OTN = null;
}
