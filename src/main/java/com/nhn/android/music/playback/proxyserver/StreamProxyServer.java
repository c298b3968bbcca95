/*
 * Runs a local HTTP proxy: callers register a track token and get back a URL that points at this
 * server, and a media player or cast renderer then fetches that URL. start binds an OS-chosen
 * port, and a background thread accepts connections and hands each socket to a small thread pool
 * as a ProxyHttpSession. readRequest parses the request path into a content type and a token,
 * looks the token up in a two-entry, access-ordered map guarded by tokenLock, and builds a typed
 * request. writeResponse passes that request to the IStreamContent registered for its type and
 * reacts to the stream's response codes. Contents and the event listener must be registered before
 * requests arrive.
 */
package com.nhn.android.music.playback.proxyserver;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.api.NaverApiConstants;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.LocalImageTokenInfo;
import com.nhn.android.music.playback.PlaybackUtils;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.Request;
public class StreamProxyServer implements Runnable {
    public static final String TAG = "StreamProxyServer";

    /**
     * Track ids whose pre-buffering reported success (code 100) for NAVER_MUSIC_STREAMING;
     * containsTrack reads it and stop empties it.
     */
    ArrayList<String> clientIds = new ArrayList<String>();

    private ServerSocket serverSocket; // will be initialized by start()
    private int port; // will be chosen by the OS
    // The Thread (see start) responsible for handling the requests
    private Thread proxyThread;
    /**
     * Loop condition for run; the 10 second accept timeout makes the loop check it again at least
     * that often.
     */
    private boolean running; // used to request processing to stop
    /**
     * When true, reserveUrl and reserveUrlForType build URLs on a site-local LAN address instead
     * of loopback.
     */
    private boolean useLanAddress = false;

    /**
     * Receives every stream response code from writeResponse; it must be set before streaming,
     * because the callback calls it without a null check.
     */
    ProxyErrorListener eventListener;

    // 코어 3개, 최대 4개 스레드, 대기 큐 3개
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 4, 0L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(3, true), new DiscardOldestHandler());
    /**
     * Holds at most two tokens in access order; a third key evicts the least recently used entry
     * and releases its cache data. Guarded by tokenLock.
     */
    private FixedNumTokenInfoMap tokenInfoMap = new FixedNumTokenInfoMap(2);
    private final Object tokenLock = new Object();
    // 서버 인스턴스마다 생성되는 토큰 접미사
    private final String tokenSuffix = generateTokenSuffix();
    /**
     * One IStreamContent per content type, filled by registerContent; writeResponse rejects any
     * type missing here.
     */
    private Map<ProxyContentType, IStreamContent> streamContents = new HashMap<ProxyContentType, IStreamContent>();

    ProxyRequest currentRequest;

    public StreamProxyServer() {
    }

    /**
     * Does nothing while the accept thread is alive. Port 0 lets the OS pick a free port, which
     * buildUrl puts into every URL, so URLs reserved before a restart still carry the old port.
     */
    public synchronized void start() throws IOException {
        if (proxyThread != null && proxyThread.isAlive()) {
            PlaybackLog.warn(TAG, "StreamProxyServer is already running");
            return;
        }
        serverSocket = new ServerSocket(0);
        // SO_TIMEOUT 는 10초
        serverSocket.setSoTimeout(10000);
        port = serverSocket.getLocalPort();

        // Set before the thread starts so that the first loop check passes.
        running = true;
        proxyThread = new Thread(this);
        proxyThread.setName("StreamProxyThread");
        proxyThread.start();
    }

    public boolean isRunning() {
        // stop clears the thread reference and the flag together.
        return (proxyThread != null) && (running == true);
    }

    /**
     * Clears running before closing the socket, so when a blocked accept fails on close the loop
     * ends instead of retrying. Tokens and registered contents are left in place.
     */
    public synchronized void stop() {
        try {
            if (proxyThread != null) {
                proxyThread.interrupt();
                proxyThread = null;
            }
            running = false;
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
            currentRequest = null;
            clientIds.clear();
        } catch (Exception e) {
            PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                Socket sock = serverSocket.accept();
                if (sock == null) {
                    continue;
                }

                ProxyHttpSession session = new ProxyHttpSession(this, sock);
                // From here on the session owns the socket; if the pool rejects it, the exception
                // is only logged.
                threadPool.execute(session);

            } catch (SocketTimeoutException e) {
                // Do nothing
            } catch (IOException | RejectedExecutionException e) {
                PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
            }
        }
        PlaybackLog.info(TAG, "Proxy interrupted. Shutting down.");
    }

    /** 클라이언트의 스트리밍 요청을 분석해서 타입별로 ProxyRequest 형태로 리턴한다 */
    ProxyRequest readRequest(Socket client) {
        // Reads header lines up to the first blank line, rejoining them with CRLF. For a request
        // line such as 'GET /<type>/<token> HTTP/1.1', splitting the URI on '/' gives '', the type
        // and the token, so segments 1 and 2 are used. A URI with too few segments fails through
        // the caught index exception and yields null.
        StringBuilder builder = new StringBuilder();
        try {
            InputStream is = client.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);

            boolean first = true;
            String line;
            // readLine returns null at end of stream, and TextUtils.isEmpty treats that like the
            // blank line that ends a header.
            while (!TextUtils.isEmpty((line = reader.readLine()))) {
                builder.append(line).append("\r\n");
                first = false;
            }

            if (first) {
                PlaybackLog.warn(TAG, "Proxy client's request has nothing request");
                return null;
            }

        } catch (IOException e) {
            PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
            return null;
        }

        if (builder.length() == 0) {
            PlaybackLog.warn(TAG, "Proxy client's request's length is zero");
            return null;
        }
        String request = builder.toString();

        PlaybackLog.info(TAG, "-----------------------------------------------------------------------------");
        PlaybackLog.info(TAG, "Client's request header : " + StringUtils.normalizeNewlines(request));
        PlaybackLog.info(TAG, "-----------------------------------------------------------------------------");

        String mediaType;
        String method;
        String urlToken;

        try {
            StringTokenizer st = new StringTokenizer(request);
            method = st.nextToken();
            String uri = st.nextToken();
            String[] pathSegments = uri.split("/");
            if (pathSegments.length < 2) {
                PlaybackLog.verbose(TAG, "invalid uri format");
                return null;
            }

            mediaType = pathSegments[1];
            urlToken = pathSegments[2];

            PlaybackLog.debug(TAG, "method:" + method);
            PlaybackLog.debug(TAG, "uri:" + uri);
            PlaybackLog.debug(TAG, "type:" + mediaType);
            PlaybackLog.debug(TAG, "urlToken:" + urlToken);

        } catch (NoSuchElementException e) {
            return null;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }

        // UNKNOWN covers any path segment that matches no type name, even after URL decoding.
        ProxyContentType contentType = parseContentType(mediaType);
        if (contentType == ProxyContentType.UNKNOWN) {
            return null;
        }

        // URL_PROXY and image requests have their own handlers; every other known type is treated
        // as a media player stream.
        if (contentType == ProxyContentType.URL_PROXY) {
            return handleProxyRequest(contentType, method, urlToken, request);
        } else if (contentType == ProxyContentType.LOCAL_IMAGE_PROVIDER) {
            return handleLocalImageRequest(contentType, method, urlToken);
        } else {
            return handleMediaPlayerRequest(contentType, method, urlToken, request);
        }

    }

    /** 로컬이미지 요청 핸들러 */
    private ProxyRequest handleLocalImageRequest(ProxyContentType contentType, String method, String urlToken) {
        // The token must have been registered with a LocalImageTokenInfo for this cast to hold.
        LocalImageTokenInfo info = (LocalImageTokenInfo) findTokenInfo(urlToken);
        if (info == null) {
            PlaybackLog.verbose(TAG, "handleLocalImageRequest info is null");
            return null;
        }

        String plainUrl = info.getUrl();

        if (plainUrl == null) {
            PlaybackLog.verbose(TAG, "plainUrl is null");
            return null;
        }

        LocalImageRequest imageRequest = new LocalImageRequest(contentType,
                info.getTrackId(),
                new ProxyRequestSpec(plainUrl),
                info.getMimeType());
        return imageRequest;
    }

    /** Proxy로 들어온 요청 핸들러 */
    private ProxyClientRequest handleProxyRequest(ProxyContentType contentType, String method, String urlToken,
            String request) {
        TrackToken info = findTokenInfo(urlToken);
        if (info == null) {
            PlaybackLog.verbose(TAG, "handleProxyRequest info is null");
            return null;
        }

        String plainUrl = info.getUrl();

        if (plainUrl == null) {
            PlaybackLog.verbose(TAG, "plainUrl is null");
            return null;
        }

        boolean inHttpProtocol = plainUrl.startsWith("http");

        String requestUrl = (inHttpProtocol ? "" : "http://") + plainUrl;
        Request.Builder okReqBuilder = new Request.Builder().get().url(requestUrl);
        // Only the range start is forwarded: the offset 7 skips 'Range: ' and the value is cut
        // after the first '-', so 'Range: bytes=1000-2000' becomes the open-ended 'bytes=1000-'.
        // If no '-' follows, the value is empty.
        int idxRangeRequest = request.indexOf("Range:");
        if (idxRangeRequest >= 0) {
            String strRangeStart = request.substring(idxRangeRequest + 7);
            String strRangeValue = strRangeStart.substring(0, strRangeStart.indexOf("-") + 1);
            okReqBuilder.addHeader("Range", strRangeValue);
        }

        ProxyClientRequest proxyRequest = new ProxyClientRequest(contentType, info.getTrackId(), new ProxyRequestSpec(plainUrl,
                okReqBuilder.build()));
        return proxyRequest;
    }

    public void setUseLanAddress(boolean useLan) {
        this.useLanAddress = useLan;
    }

    /**
     * A media casting renderer fetches from the proxy over the network, so its URLs carry the LAN
     * address until the cast is disconnected.
     */
    public void startCasting() {
        setUseLanAddress(true);
    }

    public void disconnectCast() {
        setUseLanAddress(false);
    }

    public boolean isCasting() {
        return useLanAddress;
    }

    /**
     * Exact, case-sensitive match against each type's unique name; null when nothing matches, so
     * that parseContentType can try the decoded form.
     */
    private ProxyContentType findContentTypeByName(String mediaType) {
        if (mediaType.equals(ProxyContentType.NAVER_MUSIC_STREAMING.getUniqueName())) {
            return ProxyContentType.NAVER_MUSIC_STREAMING;
        } else if (mediaType.equals(ProxyContentType.MUSICIAN_LEAGUE.getUniqueName())) {
            return ProxyContentType.MUSICIAN_LEAGUE;
        } else if (mediaType.equals(ProxyContentType.NDRIVE_STREAMING.getUniqueName())) {
            return ProxyContentType.NDRIVE_STREAMING;
        } else if (mediaType.equals(ProxyContentType.NCF.getUniqueName())) {
            return ProxyContentType.NCF;
        } else if (mediaType.equals(ProxyContentType.NAVER_MUSIC_MP3.getUniqueName())) {
            return ProxyContentType.NAVER_MUSIC_MP3;
        } else if (mediaType.equals(ProxyContentType.NDRIVE_DOWNLOAD.getUniqueName())) {
            return ProxyContentType.NDRIVE_DOWNLOAD;
        } else if (mediaType.equals(ProxyContentType.ETC_LOCAL_MUSIC.getUniqueName())) {
            return ProxyContentType.ETC_LOCAL_MUSIC;
        } else if (mediaType.equals(ProxyContentType.MUSICIAN_LEAGUE_DOWNLOAD.getUniqueName())) {
            return ProxyContentType.MUSICIAN_LEAGUE_DOWNLOAD;
        } else if (mediaType.equals(ProxyContentType.URL_PROXY.getUniqueName())) {
            return ProxyContentType.URL_PROXY;
        } else if (mediaType.equals(ProxyContentType.LOCAL_IMAGE_PROVIDER.getUniqueName())) {
            return ProxyContentType.LOCAL_IMAGE_PROVIDER;
        }

        return null;
    }

    /**
     * Tries the raw segment first, then its UTF-8 URL-decoded form (for example '%20' becomes a
     * space); a decoding failure is only logged. Names that still don't match are reported and
     * mapped to UNKNOWN, never to null.
     */
    public ProxyContentType parseContentType(String mediaType) {
        ProxyContentType type = findContentTypeByName(mediaType);
        if (type != null) {
            return type;
        }

        try {
            String decodedMediaType = URLDecoder.decode(mediaType, "utf-8");
            type = findContentTypeByName(decodedMediaType);
        } catch (Exception e) {
            PlaybackLog.debug(TAG, "" + e.getLocalizedMessage());
        }

        if (type != null) {
            return type;
        }

        NeloLog.info("STREAM_PROXY_SERVER_UNSUPPORTED_TYPE", mediaType);
        return ProxyContentType.UNKNOWN;
    }

    /** 프록시서버가 이해하는 타입으로 변환 */
    public ProxyContentType toProxyContentType(PlayableType using) {
        // NEW_MUSICIAN_LEAGUE shares the NAVER_MUSIC_STREAMING proxy type; any PlayableType not
        // listed maps to null.
        switch (using) {
            case NAVER_MUSIC_STREAMING:
            case NEW_MUSICIAN_LEAGUE:
                return ProxyContentType.NAVER_MUSIC_STREAMING;
            case NAVER_MUSIC_MP3:
                return ProxyContentType.NAVER_MUSIC_MP3;
            case NCF:
                return ProxyContentType.NCF;
            case MUSICIAN_LEAGUE:
                return ProxyContentType.MUSICIAN_LEAGUE;
            case NDRIVE_STREAMING:
                return ProxyContentType.NDRIVE_STREAMING;
            case NDRIVE_DOWNLOAD:
                return ProxyContentType.NDRIVE_DOWNLOAD;
            case ETC_LOCAL_MUSIC:
                return ProxyContentType.ETC_LOCAL_MUSIC;
            case MUSICIAN_LEAGUE_DOWNLOAD:
                return ProxyContentType.MUSICIAN_LEAGUE_DOWNLOAD;
            default:
                return null;
        }
    }

    /**
     * Works like handleProxyRequest but also sends the user agent and the login cookie, carries
     * the bitrate and attaches cache data. Empty URLs are rejected here as well as null ones.
     */
    private PlayerClientRequest handleMediaPlayerRequest(ProxyContentType contentType, String method, String urlToken,
            String request) {
        TrackTokenInfo info = (TrackTokenInfo) findTokenInfo(urlToken);
        if (info == null) {
            PlaybackLog.verbose(TAG, "handleMediaPlayerRequest info is null");
            return null;
        }

        final String cmdId = info.getTrackId();
        final StreamingBitrate bitrate = info.getBitrate();
        String plainUrl = info.getUrl();
        final boolean fileCacheable = info.isLocalCacheable();

        if (TextUtils.isEmpty(plainUrl)) {
            PlaybackLog.verbose(TAG, "plainUrl is null");
            return null;
        }

        boolean inHttpProtocol = plainUrl.startsWith("http");
        String requestUrl = (inHttpProtocol ? "" : "http://") + plainUrl;

        Request.Builder okReqBuilder = new Request.Builder().get()
                .url(requestUrl)
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.UserAgent.getName(),
                        RequestHeaderHelper.getUserAgent())
                .addHeader(NaverApiConstants.NaverRelatedHttpHeaderValuesAndNames.Cookie.getName(),
                        LogInHelper.getInstance().getLoginCookie());

        int idxRangeRequest = request.indexOf("Range:");
        if (idxRangeRequest >= 0) {
            String strRangeStart = request.substring(idxRangeRequest + 7);
            String strRangeValue = strRangeStart.substring(0, strRangeStart.indexOf("-") + 1);
            okReqBuilder.addHeader("Range", strRangeValue);
        }

        PlayerClientRequest playerRequest = new PlayerClientRequest();
        playerRequest.setCmdId(cmdId);
        playerRequest.setContentType(contentType);
        playerRequest.setBitrate(bitrate);
        playerRequest.setResource(new ProxyRequestSpec(plainUrl, okReqBuilder.build()));

        /* 캐쉬 관련 */
        CacheData data = info.getCacheData();
        // 옵션이 켜저있으면서 캐쉬 데이터가 없을경우 캐쉬된 데이터를 불러온다
        if (fileCacheable && isCacheEnabled() && data == null) {
            // Cache data already on the token is used before any reload, so repeated requests for
            // the same token reuse the same buffer.
            data = StreamCacheManager.loadFromCache(cmdId, playerRequest.getContentType(), bitrate);
        }

        // CacheData 설정
        playerRequest.setCacheData(data);

        // Stored back on the token, so that the next request and a later re-registration of the
        // same token find this data.
        info.setCacheData(data);

        // 1분 제한 여부 설정
        if (fileCacheable && isCacheEnabled()) {
            // The one-minute limit is copied only on the cache path; otherwise the request keeps
            // its default.
            playerRequest.setLimited(info.isOneMinuteLimited());
        }

        /* 캐쉬 관련 */

        return playerRequest;
    }

    /** 재생 캐쉬 지원 여부 */
    private boolean isCacheEnabled() {
        // Needs both the user's local cache setting and device support.
        return PlaybackConfig.isLocalCacheEnabled() && PlaybackUtils.isCacheSupported();
    }

    /** 클라이언트에 전달할 스트림 데이터 */
    void writeResponse(ProxyRequest request, Socket client) throws IOException, StreamProxyServerIOException,
            IllegalClientOperationException {

        // A null request, which readRequest returns for any unusable input, produces no output.
        if (request == null) {
            return;
        }

        // A type with no registered IStreamContent raises an unchecked IllegalArgumentException.
        IStreamContent content = streamContents.get(request.getContentType());
        if (content == null) {
            throw new IllegalArgumentException("unknown type");
        }
        OutputStream output = client.getOutputStream();
        PlaybackLog.debug(TAG, "[" + client + ":" + output.hashCode() + "]");
        content.writeContent(output, request, new StreamProxyListener() {

            @Override
            public void onStreamResponse(int what, int extra, String trackId, ProxyContentType contentType,
                    StreamingBitrate bitrate) {
                // Only codes 100 and 101 get local handling; every code, these two included, is
                // then passed to eventListener.
                switch (what) {
                    // 프리버퍼링 성공
                    case 100:
                        if (contentType == ProxyContentType.NAVER_MUSIC_STREAMING) {
                            if (!clientIds.contains(trackId)) {
                                clientIds.add(trackId);
                            }

                        }
                        break;
                    // 프리버퍼링 에러
                    case 101:

                        PlaybackLog.verbose(TAG, "Invalid PreBuffer Reason : " + CacheValidator.describeStatus(extra));
                        // 캐쉬된 데이터 삭제
                        if (PlaybackConfig.isLocalCacheEnabled()) {
                            StreamCacheManager.removeFromCache(trackId, contentType, bitrate);
                        }
                        // Status 6 still removes the cached data but is not reported; all other
                        // statuses are reported with their description.
                        if (extra != 6) {
                            reportCacheDataChanged(trackId, bitrate, extra);
                        }

                        break;

                    default:
                        break;
                }
                // 이벤트 리스너로 에러 방송
                eventListener.onErrorEvent(trackId, contentType, bitrate, what);
            }

            @Override
            public void onCacheResponse(String cmdId, ProxyContentType contentType, StreamingBitrate bitrate,
                    CacheData data) {
                // Stores the cache data handed back by the stream content under its track id,
                // content type and bitrate.
                StreamCacheManager.saveToCache(cmdId, contentType, bitrate, data);
            }
        });
    }

    /**
     * @return WIFI/Ethernet 사용시 connect 될 IP 주소 리턴, 없는 경우 null
     */
    private String findLanAddress() {
        // Returns the first address that is site-local (a private range such as 192.168.x.x) and
        // neither loopback nor link-local, in the order the interfaces are listed. The result
        // keeps a %d placeholder for the port.
        try {
            for (Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces(); ifaces
                    .hasMoreElements();) {
                NetworkInterface iface = ifaces.nextElement();
                for (Enumeration<InetAddress> addrs = iface.getInetAddresses(); addrs.hasMoreElements();) {
                    InetAddress address = addrs.nextElement();
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress() && address.isSiteLocalAddress()) {
                        return "http://" + address.getHostAddress() + ":%d/";
                    }
                }
            }
        } catch (SocketException e) {
            PlaybackLog.verbose(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Falls back to loopback when LAN isn't requested or when no site-local address exists.
     */
    private String getBaseUrl(boolean forceLan) {
        if (forceLan) {
            String lan = findLanAddress();
            if (lan != null) {
                return lan;
            }
        }
        return "http://127.0.0.1:%d/";
    }

    public String reserveUrlForType(PlayableType using, TrackToken info) {
        ProxyContentType proxyContentType = toProxyContentType(using);
        return reserveUrlWithBase(proxyContentType, info, useLanAddress);
    }

    public String reserveUrl(ProxyContentType type, TrackToken info) {
        return reserveUrlWithBase(type, info, useLanAddress);
    }

    /** 매개변수로 넘어오는 url을 클라이언트에서 받을 수 있는 형태로 변환해줌 */
    public String reserveUrlWithBase(ProxyContentType type, TrackToken info, boolean forceLan) {
        String urlToken = registerUrlToken(type, info);
        String proxyUrl = buildUrl(type, urlToken, forceLan);
        PlaybackLog.debug(TAG, "reserveUrlToken - %s, %s, %s", info.getTrackId(), type, proxyUrl);
        return proxyUrl;
    }

    private String buildUrl(ProxyContentType type, String urlToken, boolean forceLan) {
        // The type's string form becomes the first path segment, which readRequest reads back
        // through parseContentType.
        return String.format(getBaseUrl(forceLan), port) + type + "/" + urlToken;
    }

    /**
     * Proxy 서버에서 요청을 받을 수 있도록 token과 이 token에 해당하는 info를 등록한다.
     */
    private String registerUrlToken(ProxyContentType type, TrackToken info) {
        // The same track id, type and bitrate give the same key, so re-registering replaces the
        // earlier entry in place. That entry's cache data moves to the new info and is cleared on
        // the old one, so only one token holds the buffer.
        synchronized (tokenLock) {
            // Check if we have already a token
            String urlToken = createUrlToken(info.getTrackId(), type.getUniqueName(), info.getBitrateId())
                    + tokenSuffix;
            PlaybackLog.info(TAG, "registerUrlToken : %s for id %s count %s", urlToken, info.getTrackId(),
                    tokenInfoMap.size());
            TrackToken prev = tokenInfoMap.get(urlToken);
            CacheData prevData = null;

            if (prev != null) {
                prevData = prev.getCacheData();
                // 이전 값에서 캐쉬 데이터를 가져와서 새로운 토큰에 설정한다.
                if (prevData != null && prevData.getData() != null) {
                    if (info instanceof TrackTokenInfo) {
                        ((TrackTokenInfo) info).setCacheData(prevData);
                    }

                    if (prev instanceof TrackTokenInfo) {
                        // prev에서는 캐쉬 데이터를 설정하지 않는다. 그렇지 않을 경우 GC의 대상이 되지 않아서 release되지 않음.
                        ((TrackTokenInfo) prev).setCacheData(null);
                    }
                }

            }

            // prev를 제외한 나머지 토큰의 버퍼 날려줌..
            Iterator<TrackToken> iter = tokenInfoMap.values().iterator();
            // Runs before put, so the new info is never released; every other TrackTokenInfo in
            // the map has its cache data released, while prev's is left as it is.
            while (iter.hasNext()) {
                TrackToken token = iter.next();
                if (prev != token && token instanceof TrackTokenInfo) {
                    CacheData data = token.getCacheData();
                    if (data != null) {
                        data.release();
                    }
                }

            }

            // A new key can push the map past two entries, which evicts and releases the least
            // recently accessed one.
            tokenInfoMap.put(urlToken, info);
            return urlToken;
        }
    }

    private TrackToken findTokenInfo(String key) {
        synchronized (tokenLock) {
            // get also counts as an access in this map, so a token being served moves to the most
            // recent position and is evicted last.
            return tokenInfoMap.get(key);
        }
    }

    /**
     * Releases every token's cache data, whatever the token's class, before emptying the map.
     */
    public void clearUrlTokens() {
        PlaybackLog.info(TAG, "clearUrlToken");
        synchronized (tokenLock) {
            Iterator<TrackToken> iterFixed = tokenInfoMap.values().iterator();
            while (iterFixed.hasNext()) {
                TrackToken token = iterFixed.next();
                CacheData cacheData = token.getCacheData();
                if (cacheData != null) {
                    cacheData.release();
                }
            }
            tokenInfoMap.clear();
        }
    }

    /**
     * Sixteen random bytes become 32 lowercase hex digits; masking with 0xff maps each byte into
     * 0..255, so -1 prints as 'ff'.
     */
    private static String generateTokenSuffix() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** 트랙 아이디, 컨텐트 타입과 bitrate가 동일하면 같은 토큰이 생성됨 */
    public static String createUrlToken(String trackId, String type, int bitrateId) {
        // CRC32 over the track id's bytes, the type name's bytes and then bitrateId, of which
        // update(int) uses only the low 8 bits. The checksum is returned as a decimal string of at
        // most 10 digits.
        CRC32 crc32 = new CRC32();
        crc32.update(trackId.getBytes());
        crc32.update(type.getBytes());
        crc32.update(bitrateId);
        return String.valueOf(crc32.getValue());
    }

    public boolean isStreamCacheEnabled() {
        return StreamCacheManager.hasCachedData();
    }

    /** 이미 다운로드된 음악을 관리하는 캐쉬를 삭제해준다. */
    public void clearStreamCache() {
        StreamCacheManager.clearCache();
    }

    /** 타입별로 하나의 IStreamContent 를 등록한다. */
    public void registerContent(ProxyContentType type, IStreamContent streamContent) {
        // A second registration for the same type replaces the first, after a warning.
        if (streamContents.containsKey(type)) {
            PlaybackLog.warn(TAG, type + "is already registered");
        }
        streamContents.put(type, streamContent);
    }

    public void unregisterContent(ProxyContentType type) {
        streamContents.remove(type);
    }

    /** 다 지워버린다.. */
    public void clearContents() {
        streamContents.clear();
    }

    /** Throwable 발생 시 NeLO로 에러를 전송한다. */
    void reportError(Throwable throwable) {
        // Sends the device build fingerprint and the full stack trace as a single error log entry.
        final String deviceFingerPrint = Build.FINGERPRINT;

        MessageBuilder builder = new MessageBuilder();
        builder.appendKeyValue("Device's fingerprint", deviceFingerPrint);
        builder.append(Log.getStackTraceString(throwable));

        NeloLog.error("STREAM_PROXY_SERVER_ERR_LOG", builder.toString());
    }

    /**
     * True only for tracks whose NAVER_MUSIC_STREAMING pre-buffering reported success since the
     * last stop; null gives false.
     */
    public boolean containsTrack(Track track) {
        // 해당 재생 아이디가 건저졌는지 질의함
        if (track != null) {
            String trackId = track.getId();

            if (clientIds.contains(trackId)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void setEventListener(ProxyErrorListener proxyErrorListener) {
        eventListener = proxyErrorListener;
    }

    /** 캐시 데이터 변경 내역을 NeLO로 전송한다. */
    private void reportCacheDataChanged(String trackId, StreamingBitrate bitrate, int extra) {
        MessageBuilder messageBuilder = new MessageBuilder();
        messageBuilder.appendKeyValue("track id", trackId);
        messageBuilder.appendKeyValue("bitrate", bitrate);
        messageBuilder.appendKeyValue("reason", CacheValidator.describeStatus(extra));
        NeloLog.warn("PLAYER_SERVER_CACHE_DATA_CHANGED", messageBuilder.toString());
    }

    /** 최근에 접근한 토큰 정보만 정해진 개수만큼 유지하는 맵 */
    public class FixedNumTokenInfoMap extends LinkedHashMap<String, TrackToken> {
        private static final long serialVersionUID = -3498439346947289831L;
        /**
         * Upper limit on the number of entries, and also the map's initial capacity.
         */
        private final int initialCapacity;

        /** 마지막 엑세스 순서를 기준으로 자동 제거되는 해시맵. 생성자와 removeEldestEntry 만 구현함. */
        public FixedNumTokenInfoMap(int initialCapacity) {
            // 마지막으로 엑세스를 기준으로 새성함.
            super(initialCapacity, 0.75F, true);
            this.initialCapacity = initialCapacity;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, TrackToken> eldest) {
            // LinkedHashMap calls this after each insertion. With a limit of 2, a third key makes
            // the size 3 and removes the least recently accessed entry, whose cache data is
            // released first because the map stops referring to it.
            boolean isEldest = super.size() > initialCapacity;
            if (isEldest) {
                // 2곡보다 이전꺼는 제거하기 전에 clear해야함.
                CacheData cacheData = eldest.getValue().getCacheData();
                if (cacheData != null) {
                    cacheData.release();
                }
            }
            return isEldest;
        }
    }
}
