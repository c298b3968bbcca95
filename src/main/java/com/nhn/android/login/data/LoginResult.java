/*
 * Turns an XML login response into account and result data, then does the follow-up preference,
 * cookie and broadcast work after login, cookie refresh or logout. Either setResponseData overload
 * triggers parseContent, which decodes the body, parses four sections through parseXml and
 * parseNode into the shared AccountInfo and LoginResultInfo, and then settles the result code.
 * Callers then invoke processAfterLogin, prcessAfterRefreshCookie or processAfterLogout; the login
 * and refresh paths first run resolveAccountIds to derive the effective and full ids they store.
 * AccountInfo and LoginResultInfo can be written to and rebuilt from pipe-separated strings, and
 * LoginResultType maps server codes to success, internal-error and web-view flags.
 */
package com.nhn.android.login.data;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.crypt.RSAKeyManager;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LoginResult extends ResponseData {
	private final String logTag = LoginResult.class.getSimpleName();

	public AccountInfo mAccountInfo;
	public LoginResultInfo mLoginResultInfo;

	/**
	 * Both parts get a back-reference to this result and exist from construction on, so parseNode
	 * and the processAfter methods can write and read them without null checks.
	 */
	public LoginResult() {
		mAccountInfo = new AccountInfo(this);
		mLoginResultInfo = new LoginResultInfo(this);
	}

	/**
	 * Runs after every setResponseData call: parses mContent with the declared encoding, falls
	 * back to XML_PARSING_FAIL if parsing throws, then applies the type from mStat. Because
	 * applyResult skips a null type, a null from getRelatedLoginResultType keeps whatever code
	 * parsing or the fallback set.
	 */
	private void parseContent() {
		if (mContent == null) {
			Logger.error(logTag, "error : mContent is null !!");
			return;
		}

		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.info(logTag, "encoding?" + mXmlEncoding);
		}

		try {
			parseResponseText(mContent, mXmlEncoding);
		} catch (Exception e) {
			applyResult(LoginResultType.XML_PARSING_FAIL, null);
		}

		applyResult(mStat.getRelatedLoginResultType(), null);
	}

	/**
	 * Writes the RSA key only when key name, e value and n value are all present and each is
	 * longer than 4 characters; otherwise nothing is stored. The values come from the rsakey
	 * section read by parseNode.
	 */
	private void saveRsaKey(Context context) {

		if (mLoginResultInfo.mRsaKeyName == null || mLoginResultInfo.mRsaEvalue == null || mLoginResultInfo.mRsaNvalue == null) {
			return;
		}

		if (mLoginResultInfo.mRsaKeyName.length() > 4 && mLoginResultInfo.mRsaEvalue.length() > 4 && mLoginResultInfo.mRsaNvalue.length() > 4) {
			if (context == null) {
				Logger.error(logTag, "[processAfterLogin()] cannot save RSAKey cause context is null");
			}
			RSAKeyManager keyManager = new RSAKeyManager(context);
			keyManager.saveKey(mLoginResultInfo.mRsaKeyName, mLoginResultInfo.mRsaEvalue, mLoginResultInfo.mRsaNvalue);
		}

	}

	/** LoginResultInfo 의 결과코드, 에러코드, 결과메세지를 설정한다. */
	private void applyResult(LoginResultType resultType, String text) {
		// A null type or null text leaves that field as it was, so a caller can update just one of
		// them; the error code always follows the type's own mapping, e.g. CANCEL sets
		// COMMON_SIGNIN_USER_CANCEL_ERROR.
		if (resultType != null) {
			mLoginResultInfo.mResultCode = resultType;
			mLoginResultInfo.mErrorMsgCode = resultType.getErrorCode();
		}
		if (text != null) {
			mLoginResultInfo.mResultText = text;
		}
	}

	/**
	 * Builds a DOM from the stream and hands the first element of each known section to parseNode;
	 * the factory features are set before newDocumentBuilder because a builder takes the factory's
	 * settings when it is created.
	 */
	private void parseXml(InputStream inputStream) throws SAXException, IOException, Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 외부 엔티티를 해석하지 않도록 설정
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 지원하지 않는 파서는 기본 설정 사용
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(inputStream);
		Element element = doc.getDocumentElement();

		// Sections are parsed in this order into the same two objects, so a child name repeated in
		// a later section, such as code or id, overwrites the earlier value. A missing section
		// makes item(0) return null, which parseNode ignores.
		String[] tagNames = { "loginInfo", "additionalUserInfo", "oauth", "rsakey" };
		for (int i = 0; i < tagNames.length; i++) {
			NodeList nodeList = element.getElementsByTagName(tagNames[i]);
			parseNode(nodeList != null ? nodeList.item(0) : null);
		}
	}

	// eid, fid, 가 모두 NULL일수 있어서 처리용
	private void resolveAccountIds(String id) {

		// The effective id starts from the server id; the full id prefers the requested id when it
		// passes isValidNaverAccount, else a server id longer than 2 characters, else the
		// requested id. Example: server id "ab" and a requested id failing the check give full id
		// = requested id and effective id = "ab".
		mAccountInfo.mEffectiveId = mAccountInfo.resultId;

		if (NaverAccount.isValidNaverAccount(id) == true) {
			mAccountInfo.mNaverFullId = id;
		} else if (mAccountInfo.resultId != null && mAccountInfo.resultId.length() > 2) {
			mAccountInfo.mNaverFullId = mAccountInfo.resultId;
		} else {
			mAccountInfo.mNaverFullId = id;
		}

		if (mAccountInfo.mNaverFullId == null || mAccountInfo.mNaverFullId.length() == 0) {
			// id도 없는 경우 - resultid 를 넣어줌.
			mAccountInfo.mNaverFullId = mAccountInfo.resultId;
		}

		if (mAccountInfo.mEffectiveId == null || mAccountInfo.mEffectiveId.length() == 0) {
			// resultid 가 없는 경우 - id를 넣어줌.
			mAccountInfo.mEffectiveId = id;
		}

		if (NaverAccount.isValidNaverAccount(mAccountInfo.mEffectiveId)) {
			// 네이버 계정인 경우 - full에서 정리
			mAccountInfo.mEffectiveId = NaverAccount.getNaverUserId(mAccountInfo.mEffectiveId);
		}
	}

	/**
	 * Any exception here, including an unsupported encoding name from getBytes, reaches the catch
	 * in parseContent and becomes XML_PARSING_FAIL.
	 */
	private void parseResponseText(String content, String encoding) throws SAXException, IOException, Exception {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes(encoding));
		parseXml(inputStream);
	}

	/**
	 * Reads only the direct children of one section; each element's value is the node value of its
	 * first child, or "" when it has no child. Names are tested with matches, which must match the
	 * whole name, so unknown tags are skipped.
	 */
	private void parseNode(Node rootElement) {
		if (rootElement == null) {
			return;
		}

		NodeList nodeList = rootElement.getChildNodes();
		int length = nodeList.getLength();

		for (int nodeIndex = 0; nodeIndex < length; nodeIndex++) {
			Node node = nodeList.item(nodeIndex);
			Node first = node.getFirstChild();

			if (node.getNodeType() == Node.ELEMENT_NODE) {

				String nodeName = node.getNodeName();
				String nodeValue = first != null ? first.getNodeValue() : "";

				if (nodeName.matches("code")) {
					// compare LoginResultCode
					mLoginResultInfo.mResultCode = LoginResultType.fromString(nodeValue);
				} else if (nodeName.matches("text")) {
					mLoginResultInfo.mResultText = nodeValue;
				} else if (nodeName.matches("title")) {
					mLoginResultInfo.mResultTitle = nodeValue;
				} else if (nodeName.matches("redirect_url") || nodeName.matches("redirect_uri")) {
					mLoginResultInfo.mRedirectUrl = nodeValue;
				} else if (nodeName.matches("inapp_view")) {
					// Adds appclose=on with the right separator: "/view?a=1" becomes
					// "/view?a=1&appclose=on", while "/view" becomes "/view?appclose=on".
					if (nodeValue.contains("?")) {
						mLoginResultInfo.mInAppViewUrl = nodeValue + "&appclose=on";
					} else {
						mLoginResultInfo.mInAppViewUrl = nodeValue + "?appclose=on";
					}
				} else if (nodeName.matches("timestamp")) {
					// The server timestamp is kept as received, and the device time is stamped at
					// parse time in whole seconds (milliseconds divided by 1000).
					mLoginResultInfo.mServerTimestamp = nodeValue;
					mLoginResultInfo.mDeviceTimestamp = Long.toString(System.currentTimeMillis() / 1000);
				} else if (nodeName.matches("token")) {
					mLoginResultInfo.mResultToken = nodeValue;
				} else if (nodeName.matches("token_secret")) {
					mLoginResultInfo.mResultTokenSecret = nodeValue;
				} else if (nodeName.matches("rsa-evalue")) {
					mLoginResultInfo.mRsaEvalue = nodeValue;
				} else if (nodeName.matches("rsa-nvalue")) {
					mLoginResultInfo.mRsaNvalue = nodeValue;
				} else if (nodeName.matches("rsa-keyname")) {
					mLoginResultInfo.mRsaKeyName = nodeValue;
				} else if (nodeName.matches("id")) {
					// Raw server id; resolveAccountIds later derives mEffectiveId and mNaverFullId
					// from it.
					mAccountInfo.resultId = nodeValue;
				} else if (nodeName.matches("birthday")) {
					mAccountInfo.mBirthday = nodeValue;
				} else if (nodeName.matches("private_sign")) {
					mAccountInfo.mPrivateSign = nodeValue;
				} else if (nodeName.matches("junior")) {
					// These flags are true only for "yes" in any letter case; any other text,
					// including "", gives false.
					mAccountInfo.mIsJunior = nodeValue.equalsIgnoreCase("yes");
				} else if (nodeName.matches("adult")) {
					mAccountInfo.mIsAdult = nodeValue.equalsIgnoreCase("yes");
				} else if (nodeName.matches("realname")) {
					mAccountInfo.mIsRealname = nodeValue.equalsIgnoreCase("yes");
				} else if (nodeName.matches("me2day")) {
					mAccountInfo.me2dayId = nodeValue;
				} else if (nodeName.matches("nbpterms")) {
					mAccountInfo.nbpTerms = nodeValue.equalsIgnoreCase("yes");
				} else if (nodeName.matches("confidential_id")) {
					mAccountInfo.mConfidentId = nodeValue;
				} else if (nodeName.matches("id_type")) {
					mAccountInfo.mIdType = nodeValue;
				} else if (nodeName.matches("id_no")) {
					mAccountInfo.mIdNo = nodeValue;
				}
			}
		}
	}

	/**
	 * Maps the result to a LoginFailType and stores it through the global preference manager
	 * rather than one built from a context: auth failure gives AUTHFAIL, success gives NONE, and
	 * an internal error gives CANCEL for CANCEL and INTERNAL otherwise.
	 */
	private void notifyLoginFailType() {
		LoginResultInfo result = mLoginResultInfo;
		LoginPreferenceManager pref = NLoginGlobalStatus.getPreferenceManager();

		LoginFailType type = null;

		if (result.isLoginFail()) {
			type = LoginFailType.AUTHFAIL;
		} else if (result.isLoginSuccess()) {
			type = LoginFailType.NONE;
		} else if (result.isInternalErrorOccured()) {
			LoginResultType resultType = result.mResultCode;
			if (LoginResultType.CANCEL.equals(resultType)) {
				type = LoginFailType.CANCEL;
			} else {
				type = LoginFailType.INTERNAL;
			}
		} else {
			return;
		}

		pref.setLastLoginFailed(type);
	}

	/**
	 * Returns false when mLoginResultInfo is null; otherwise the answer comes from the result
	 * code's flags.
	 */
	public boolean isLoginFail() {
		return mLoginResultInfo != null ? mLoginResultInfo.isLoginFail() : false;
	}

	public boolean isLoginSuccess() {
		return mLoginResultInfo != null ? mLoginResultInfo.isLoginSuccess() : false;
	}

	public void prcessAfterRefreshCookie(Context context) {
		LoginPreferenceManager pref = new LoginPreferenceManager(context);
		
		// The stored result is read before anything is saved, so the comparison below sees the
		// previous login, not this one.
		LoginResult preLoginResult = pref.getLoginResult();

		// The server id is passed as the requested id, so both the full and the effective id come
		// from resultId alone.
		resolveAccountIds(mAccountInfo.resultId);

		// The new result replaces the stored one only when a login cookie exists, a previous
		// result with a non-empty effective id is stored, no internal error occurred, the login
		// succeeded and both effective ids are equal; in every other case preferences stay
		// unchanged.
		if (CookieUtil.isExistLoginCookie()) {
			// 이전 로그인 정보가 없으면 처리하지 않음
			if (preLoginResult != null && !TextUtils.isEmpty(preLoginResult.mAccountInfo.mEffectiveId)) {
				if (!mLoginResultInfo.isInternalErrorOccured()) {
					if (isLoginSuccess()) {
						if (preLoginResult.mAccountInfo.mEffectiveId.equals(mAccountInfo.mEffectiveId)) {
							pref.saveLoginResult(this);
						}
					} else {
						isLoginFail();
					}
				}
			}
		} else if (preLoginResult != null) {
			TextUtils.isEmpty(preLoginResult.mAccountInfo.mEffectiveId);
		}
	}

	/**
	 * 로그인 후 공통 후처리 작업을 수행한다.
	 * <ol>
	 * <li>RSA 키 저장</li>
	 * <li>확인용 아이디 저장</li>
	 * <li>로그인 결과 저장 및 로그인 실패 유형 설정</li>
	 * <li>마지막 로그인 정보 저장</li>
	 * <li>로그인 성공 시 성공 아이디와 timestamp 저장</li>
	 * <li>마지막 갱신 요청 시간 저장</li>
	 * </ol>
	 * 
	 * @param requestId
	 *            로그인 요청한 아이디
	 */
	public void processAfterLogin(Context context, boolean isAutoLogin, boolean isAlreadyDefaultId, String requestId, LoginType type) {
		LoginPreferenceManager pref = new LoginPreferenceManager(context);

		// requestId drives the full-id choice, and the resolved effective id is what gets stored
		// below, so this call has to come first.
		resolveAccountIds(requestId);

		{
			// 응답에 RSA키가 있으면 저장한다.
			saveRsaKey(context);

			// 확인용 TrueId를 SharedPreference에 저장한다.
			SimpleIdData.saveConfidentId(context, mAccountInfo.mEffectiveId, mAccountInfo.mConfidentId);

			// Everything below runs only for auto login; with isAutoLogin false just the RSA key
			// and the confident id are saved.
			if (isAutoLogin) {

				// The result is saved unless it is a login failure while a login cookie still
				// exists; e.g. LOGIN_FAULT with a cookie present leaves the stored result, fail
				// type and last login as they were.
				if (!isLoginFail() || !CookieUtil.isExistLoginCookie()) {
					// 현재 결과를 저장
					pref.saveLoginResult(this);

					notifyLoginFailType();

					// 마지막 로그인 정보 저장
					if (type != null) {
						pref.saveLastLogin(mAccountInfo.mNaverFullId, type);
					}
				}

				// On success the effective id and the current time in seconds are recorded, and a
				// pending SSO flag is cleared.
				if (isLoginSuccess()) {
					pref.setLastLoginSuccessId(mAccountInfo.mEffectiveId);
					pref.setLastLoginSuccessTimestamp(DeviceUtil.currentTimeSeconds());

					if (pref.isNeedSsoLogin()) {
						pref.setNeedSsoLogin(false);
					}

				}

				// Set on every auto-login outcome, success or failure, in seconds.
				pref.setLastReqRefreshTime(System.currentTimeMillis() / 1000);
			}

		}
	}

	/**
	 * 로그아웃 후 공통 후처리 작업을 수행한다.
	 * <ol>
	 * <li>clearUserData 가 true인 경우, 로그인 실패 유형, 로그인 결과, 비밀번호, 로그아웃 시간, 마지막 성공 아이디 초기화</li>
	 * <li>쿠키 제거</li>
	 * <li>로그아웃 알림 메시지 전송</li>
	 * </ol>
	 * 
	 * @param context
	 * @param clearUserData
	 *            유저 정보 초기화 여부
	 * @param notifyFinishToOwnerActivity
	 *            로그아웃 작업이 끝났을 때, 로그아웃 결과 메시지를 전달할 것인지 여부
	 * @param requestId
	 *            비밀번호 삭제시 사용할 아이디. 비밀번호삭제를 하지 않는다면 null 을 입력해도 된다.
	 */
	public void processAfterLogout(Context context, boolean clearUserData, boolean notifyFinishToOwnerActivity, String requestId, LoginType type) {
		LoginPreferenceManager pref = new LoginPreferenceManager(context);

		// With clearUserData false nothing is reset and the cookies stay; only the broadcast below
		// may run.
		if (clearUserData) {

			pref.setLastLoginFailed(LoginFailType.NONE);

			{
				pref.saveLoginResult(this);

				// A null or empty requestId skips clearing the stored password value for that id.
				if (requestId != null && requestId.length() > 0) {
					pref.setLastTryLoginEncPw(requestId, "");
				}

				pref.setLastLogoutTimestamp(DeviceUtil.currentTimeSeconds());
				pref.setLastLoginSuccessId("");

			}

			{
				// clear cookies
				CookieUtil.removeNaverLoginCookie();
			}

		}

		// notify
		if (notifyFinishToOwnerActivity) {
			try {
				// The intent is limited to the app's own package and sent through
				// LocalBroadcastManager, so only receivers in this process get it; an exception is
				// logged and the logout work already done stands.
				Intent logoutIntent = new Intent("com.nhn.android.nid.logout.finished").setPackage(context.getPackageName());
				LocalBroadcastManager.getInstance(context).sendBroadcast(logoutIntent);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}

	}

	@Override
	public void setResponseData(int statusCode, String contentText, InputStream contentStream, List<String> headerList) {
		super.setResponseData(statusCode, contentText, contentStream, headerList);
		parseContent();
	}

	public void setResponseData(ResponseData response) {
		// Copies the other response's fields, then parses as the other overload does; mStat and
		// the cookie list are shared references with the source, not copies.
		mStat = response.mStat;
		mStatusCode = response.mStatusCode;
		mContent = response.mContent;
		mCookieList = response.mCookieList;
		mErrorDetail = response.mErrorDetail;
		mXmlEncoding = response.mXmlEncoding;
		parseContent();
	}

	@Override
	public String toString() {
		return super.toString() + "\n -- \nmAccountInfo: (" + mAccountInfo.toString() + "), mLoginResultInfo: ("
				+ mLoginResultInfo.toString() + ")";
	}

	/**
	 * Account fields from the response; resultId holds the server id, and mEffectiveId and
	 * mNaverFullId are derived from it by resolveAccountIds.
	 */
	public static class AccountInfo {
	    final LoginResult owner;
	    public String mEffectiveId;
	    public String mNaverFullId;
	    String resultId;
	    public String mBirthday;
	    public String mPrivateSign;
	    public boolean mIsJunior;
	    public boolean mIsAdult;
	    public boolean mIsRealname;
	    String me2dayId;
	    boolean nbpTerms;
	    public String mConfidentId;
	    public String mIdType;
	    public String mIdNo;

	    public AccountInfo(LoginResult result) {
	        owner = result;
	        mIsJunior = false;
	        mIsAdult = false;
	        mIsRealname = false;
	        nbpTerms = false;
	    }

	    public AccountInfo(LoginResult result, String serialized) {
	        owner = result;
	        // The first seven fields are required, so a shorter string throws
	        // ArrayIndexOutOfBoundsException; later ones default to "". split drops trailing empty
	        // strings, which is why those length checks matter: a string written with empty
	        // birthday and later fields splits into only 7 entries. Booleans are true only for
	        // exactly "true".
	        String[] fields = serialized.split("\\|");
	        resultId = fields[0];
	        Logger.debug("LoginResult", "arr[0]: " + fields[0]);
	        mEffectiveId = fields[1];
	        mNaverFullId = fields[2];
	        mIsJunior = "true".equals(fields[3]);
	        mIsAdult = "true".equals(fields[4]);
	        mIsRealname = "true".equals(fields[5]);
	        nbpTerms = "true".equals(fields[6]);
	        mBirthday = fields.length > 7 ? fields[7] : "";
	        me2dayId = fields.length > 8 ? fields[8] : "";
	        mPrivateSign = fields.length > 9 ? fields[9] : "";
	        mIdType = fields.length > 10 ? fields[10] : "";
	        mIdNo = fields.length > 11 ? fields[11] : "";
	    }

	    @Override
	    public String toString() {
	        return new StringBuilder()
	                .append("mResultId:").append(resultId)
	                .append("(eid:").append(mEffectiveId)
	                .append(" ,fid:").append(mNaverFullId)
	                .append("), ").append("mIsJunior:").append(mIsJunior).append(", ")
	                .append("mIsAdult:").append(mIsAdult).append(", ")
	                .append("mIsRealname:").append(mIsRealname).append(", ")
	                .append("mBirthday:").append(mBirthday).append(", ")
	                .append("mMe2DayID:").append(me2dayId).append(", ")
	                .append("mPrivateSign:").append(mPrivateSign)
	                .append(", mIdType:").append(mIdType).append(", ")
	                .append("mIdNo:").append(mIdNo)
	                .toString();
	    }

	    /**
	     * Writes the fields in the order the parsing constructor reads them, nulls as "", with a
	     * trailing separator; mConfidentId is not included, so an object built from this string
	     * has it null.
	     */
	    public String toStringForSerialization() {
	        return (resultId == null ? "" : resultId) + "|"
	                + (mEffectiveId == null ? "" : mEffectiveId) + "|"
	                + (mNaverFullId == null ? "" : mNaverFullId) + "|"
	                + mIsJunior + "|"
	                + mIsAdult + "|"
	                + mIsRealname + "|"
	                + nbpTerms + "|"
	                + (mBirthday == null ? "" : mBirthday) + "|"
	                + (me2dayId == null ? "" : me2dayId) + "|"
	                + (mPrivateSign == null ? "" : mPrivateSign)
	                + "|"
	                + (mIdType == null ? "" : mIdType) + "|"
	                + (mIdNo == null ? "" : mIdNo) + "|";
	    }
	}

	/**
	 * Result part of the response: code and error code, messages, URLs, token pair, timestamps and
	 * RSA key fields.
	 */
	public static class LoginResultInfo {
	    final LoginResult owner;
	    public LoginResultType mResultCode;
	    public LoginErrorCode mErrorMsgCode;
	    public String mResultText;
	    public String mResultTitle;
	    public String mRedirectUrl;
	    public String mInAppViewUrl;
	    public String mResultToken;
	    public String mResultTokenSecret;
	    public String mInfoURL;
	    public String mInfoName;
	    public String mSubInfoName;
	    public String mSubInfoURL;
	    public String mServerTimestamp;
	    public String mDeviceTimestamp;
	    public String mRsaEvalue;
	    public String mRsaNvalue;
	    public String mRsaKeyName;

	    LoginResultInfo(LoginResult result) {
	        owner = result;
	        // A response without a code element therefore reads as UNKNOWN_FAIL, an internal
	        // error, unless mStat supplies another type.
	        mResultCode = LoginResultType.UNKNOWN_FAIL;
	        mErrorMsgCode = LoginErrorCode.COMMON_ERROR_NONE;
	    }

	    public LoginResultInfo(LoginResult result, String serialized) {
	        owner = result;
	        // Only the code and the two timestamps survive serialization; fromString maps the
	        // stored constant name back, and a missing or unknown name gives UNKNOWN_FAIL.
	        String[] fields = serialized.split("\\|");
	        mResultCode = LoginResultType.fromString(fields[0]);
	        mServerTimestamp = fields.length > 1 ? fields[1] : "";
	        mDeviceTimestamp = fields.length > 2 ? fields[2] : "";
	    }

	    public boolean isInternalErrorOccured() {
	        return mResultCode.isInternalErrorOccured();
	    }

	    /**
	     * Fail means neither success nor internal error: LOGIN_FAULT counts as a fail, while
	     * CANCEL or CONNECTION_FAIL does not. These checks need mResultCode to be non-null.
	     */
	    public boolean isLoginFail() {
	        return !mResultCode.isLoginSuccess() && !mResultCode.isInternalErrorOccured();
	    }

	    public boolean isLoginSuccess() {
	        return mResultCode.isLoginSuccess();
	    }

	    public boolean isNeedShowWebView() {
	        return mResultCode.isNeedShowWebView();
	    }

	    @Override
	    public String toString() {
	        return new StringBuilder()
	                .append("mResultCode:").append(mResultCode)
	                .append(",mServerTimestamp:").append(mServerTimestamp)
	                .append(",mDeviceTimeStamp:").append(mDeviceTimestamp)
	                .toString();
	    }

	    public String toStringForSerialization() {
	        return mResultCode.toString() + "|"
	                + (mServerTimestamp == null ? "" : mServerTimestamp) + "|"
	                + (mDeviceTimestamp == null ? "" : mDeviceTimestamp) + "|";
	    }
	}

	/**
	 * Each constant holds the server code string, then success, internal-error and show-web-view
	 * flags and an error code. The seven internal-error constants, from UNKNOWN_FAIL on, are the
	 * only ones with an error code other than COMMON_ERROR_NONE, and LOGIN_WARNING is the only
	 * constant that is both a success and needs a web view.
	 */
	public enum LoginResultType {
		REFRESHCOOKIE_SUCCESS("Success", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		REFRESHCOOKIE_FAIL("Failure", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		SUCCESS("SUCCESS", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		LOGIN_WARNING("LoginWarning", true, false, true, LoginErrorCode.COMMON_ERROR_NONE),
		LOGIN_FAULT("LoginFault", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
		REQUIRE_INFO("RequireInfo", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
		OAUTH_FAULT("OauthFault", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		TOKEN_EXPIRE("TokenExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		TOKEN_DELETE("TokenDelete", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		TIME_STAMP_EXPIRE("TimeStampExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		NONCE_CONFILICT("NonceConflict", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		SYSTEM_FAULT("SystemFault",	false, false, true,	LoginErrorCode.COMMON_ERROR_NONE),
		BAD_REQUEST("BadRequest",	false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
		UNKNOWN_FAIL("UnknownFail", false, true,	false, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR),
		CANCEL("Cancel", false, true, false,	LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR),
		CONNECTION_FAIL("ConnectionFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_FAIL),
		CONNECTION_TIMEOUT("ConnectionTimeout", false, true, false,	LoginErrorCode.COMMON_SIGNIN_CONNECTION_TIMEOUT),
		NO_PEER_CERTIFICATE("NoPeerCertificate", false, true, false, LoginErrorCode.COMMON_NO_PEER_CERTIFICATE_ERROR),
		HTTP_CLIENT_BUSY("HttpClientBusy", false, true, false,	LoginErrorCode.COMMON_SIGNIN_SESSION_ERROR),
		/** XML Parsing 중 발생하는 에러 */
		XML_PARSING_FAIL("XMLParsingFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_XML_PARSING_ERROR),
		;

		private String value;
		private boolean loginSuccess;
		private boolean internalErrorOccurred;
		private boolean needShowWebView;
		private LoginErrorCode errorCode;

		private LoginResultType(String str, boolean success, boolean internalError, boolean showWebView, LoginErrorCode code) {
			value = str;
			loginSuccess = success;
			internalErrorOccurred = internalError;
			needShowWebView = showWebView;
			errorCode = code;
		}

		/** 문자열이 null 이거나 일치하는 값이 없는 경우 UNKNOWN_FAIL 로 처리한다. */
		public static LoginResultType fromString(String typeString) throws IllegalArgumentException {
			// Constants are tried in declaration order with three tests each (value ignoring case,
			// name ignoring case, value as a case-sensitive prefix), and the first hit wins; e.g.
			// "LoginFaultX" fails every test on earlier constants and returns LOGIN_FAULT by
			// prefix.
			if (typeString != null) {
				for (LoginResultType type : values()) {
					if (typeString.equalsIgnoreCase(type.value)) {
						return type;
					}
					if (typeString.equalsIgnoreCase(type.name())) {
						return type;
					}
					if (typeString.startsWith(type.value)) {
						return type;
					}
				}
			}
			return UNKNOWN_FAIL;
		}

		public String getValue() {
			return value;
		}

		public LoginErrorCode getErrorCode() {
			return errorCode;
		}

		public boolean isLoginSuccess() {
			return loginSuccess;
		}

		public boolean isInternalErrorOccured() {
			return internalErrorOccurred;
		}

		public boolean isNeedShowWebView() {
			return needShowWebView;
		}
	}
}
