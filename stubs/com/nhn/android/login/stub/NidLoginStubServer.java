package com.nhn.android.login.stub;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the NID sign-in server (not part of this build), serving on loopback only. It
 * answers the requests that SSLLoginQuery and OauthLoginQuery build, in the XML/JSON form that
 * LoginResult, CheckConfidentIdCallback and OneTimeLoginNumber read: password login (the password
 * sealed with this server's RSA key, which it hands out when a request used another key), token
 * login, logout, cookie refresh and the confident id list. A wrong password is refused
 * (LoginFault). Point the login at it with the system property "nid.login.server" set to
 * getBaseUrl().
 */
public class NidLoginStubServer extends NanoHTTPD {
	private static final String XML = "text/xml; charset=utf-8";
	private final Map<String, String> passwords;
	/** Session id (the NID_AUT cookie) to user id, shared with the API stand-in in the same JVM. */
	private static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();
	private final SecureRandom random = new SecureRandom();
	private final String keyName;
	private final RSAPublicKey publicKey;
	private final RSAPrivateKey privateKey;

	/** accounts: id to password. */
	public NidLoginStubServer(Map<String, String> accounts) throws Exception {
		super("127.0.0.1", 0);
		passwords = new HashMap<String, String>(accounts);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		publicKey = (RSAPublicKey) pair.getPublic();
		privateKey = (RSAPrivateKey) pair.getPrivate();
		keyName = "stub" + (random.nextInt(900000) + 100000);
	}

	/** The user that a NID_AUT cookie value stands for, or null when it is no live session. */
	public static String userOf(String sessionId) {
		return sessionId == null ? null : sessions.get(sessionId);
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getListeningPort();
	}

	@Override
	public Response serve(IHTTPSession session) {
		Map<String, List<String>> params = session.getParameters();
		String uri = session.getUri();
		String sessionId = session.getCookies().read("NID_AUT");
		if (uri.equals("/nidlogin.login")) {
			if (param(params, "encpw") == null) {
				String id = sessionId != null ? sessions.get(sessionId) : null;
				return id != null && id.equalsIgnoreCase(param(params, "id")) ? success(id, null, true) : fault("LoginFault", "Sign in again.");
			}
			return passwordLogin(params, false, false);
		}
		if (uri.equals("/naver.oauth")) {
			String mode = param(params, "mode");
			if ("req_ac_xauth".equals(mode) || "check_ac_xauth".equals(mode)) {
				return passwordLogin(params, true, "req_ac_xauth".equals(mode));
			}
			if ("req_xauth".equals(mode)) {
				String[] token = tokens.get(String.valueOf(param(params, "oauth_token")));
				return token != null ? success(token[0], null, true) : fault("OauthFault", "The login token is not valid.");
			}
			if ("del_xauth".equals(mode)) {
				tokens.remove(String.valueOf(param(params, "oauth_token")));
				return xml("<loginInfo><code>SUCCESS</code></loginInfo>", null);
			}
			return fault("BadRequest", "Unsupported mode " + mode + ".");
		}
		if (uri.equals("/nidlogin.logout")) {
			if (sessionId != null) {
				sessions.remove(sessionId);
			}
			// No login result: the library keeps the answer of a logout as the last login result.
			Response response = xml("", null);
			setCookies(response, "NID_AUT=; expires=Thu, 01 Jan 1970 00:00:00 GMT", "NID_SES=; expires=Thu, 01 Jan 1970 00:00:00 GMT");
			return response;
		}
		if (uri.equals("/login/api/appenv.nhn")) {
			String id = sessionId != null ? sessions.get(sessionId) : null;
			return id != null ? xml("<loginInfo><code>Success</code><id>" + id + "</id></loginInfo>", null)
					: xml("<loginInfo><code>Failure</code></loginInfo>", null);
		}
		if (uri.equals("/login/ext/getSecretIDList.nhn")) {
			StringBuilder ids = new StringBuilder();
			for (String id : String.valueOf(param(params, "idlist")).split(",")) {
				if (passwords.containsKey(id)) {
					ids.append(ids.length() > 0 ? "," : "").append('"').append(id).append('"');
				}
			}
			return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"ret_msg\":\"success\",\"ret_data\":[" + ids + "]}");
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
	}

	private Response passwordLogin(Map<String, List<String>> params, boolean oauth, boolean giveToken) {
		if (!keyName.equals(param(params, "encnm"))) {
			return fault("LoginFault", "The key has changed; try again.");
		}
		String[] idAndPassword = decrypt(param(params, "encpw"));
		if (idAndPassword == null || !idAndPassword[1].equals(passwords.get(idAndPassword[0]))) {
			return fault("LoginFault", "The ID or password is wrong.");
		}
		String oauthXml = null;
		if (oauth && giveToken) {
			String token = hex(16);
			String secret = hex(16);
			tokens.put(token, new String[] { idAndPassword[0], secret });
			oauthXml = "<oauth><token>" + token + "</token><token_secret>" + secret + "</token_secret></oauth>";
		}
		return success(idAndPassword[0], oauthXml, !oauth || giveToken);
	}

	private Response success(String id, String oauthXml, boolean setCookies) {
		Response response = xml("<loginInfo><code>SUCCESS</code><id>" + id + "</id><timestamp>" + System.currentTimeMillis() / 1000
				+ "</timestamp></loginInfo>", oauthXml);
		if (setCookies) {
			String sessionId = hex(16);
			sessions.put(sessionId, id);
			setCookies(response, "NID_AUT=" + sessionId, "NID_SES=" + hex(16));
		}
		return response;
	}

	/**
	 * Two Set-Cookie lines. NanoHTTPD 2.3.1 keeps one value per header name, so the second goes
	 * under another spelling of the name (header names are case-insensitive).
	 */
	private static void setCookies(Response response, String first, String second) {
		response.addHeader("Set-Cookie", first);
		response.addHeader("Set-cookie", second);
	}

	/** A refusal; it carries this server's RSA key, so the client seals its next password with it. */
	private Response fault(String code, String text) {
		return xml("<loginInfo><code>" + code + "</code><text>" + text + "</text></loginInfo>", "<rsakey><rsa-keyname>" + keyName
				+ "</rsa-keyname><rsa-evalue>" + publicKey.getPublicExponent().toString(16) + "</rsa-evalue><rsa-nvalue>"
				+ publicKey.getModulus().toString(16).toUpperCase() + "</rsa-nvalue></rsakey>");
	}

	private Response xml(String loginInfo, String more) {
		return newFixedLengthResponse(Response.Status.OK, XML,
				"<?xml version=\"1.0\" encoding=\"utf-8\"?><nid>" + loginInfo + (more != null ? more : "") + "</nid>");
	}

	/** Opens nhnRSA's PKCS#1 v1.5 block: length-prefixed nonce, id and password; null if malformed. */
	private String[] decrypt(String encpw) {
		try {
			byte[] block = new BigInteger(encpw, 16).modPow(privateKey.getPrivateExponent(), privateKey.getModulus()).toByteArray();
			int pos = block[0] == 2 ? 1 : 2;
			while (block[pos] != 0) {
				pos++;
			}
			pos++;
			String[] fields = new String[3];
			for (int i = 0; i < 3; i++) {
				int length = block[pos++] & 0xff;
				StringBuilder field = new StringBuilder();
				for (int j = 0; j < length; j++) {
					field.append((char) (block[pos++] & 0xff));
				}
				fields[i] = field.toString();
			}
			return new String[] { fields[1], fields[2] };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String param(Map<String, List<String>> params, String name) {
		List<String> values = params.get(name);
		return values != null && !values.isEmpty() ? values.get(0) : null;
	}

	private String hex(int bytes) {
		return new BigInteger(bytes * 8, random).toString(16);
	}
}
