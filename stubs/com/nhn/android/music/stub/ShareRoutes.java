package com.nhn.android.music.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * API stand-in routes of inventory group 21: the short URL of share. The short URL is computed from
 * the long one (the first 40 bits of its SHA-256, base 36), so one long URL always gets the same.
 */
final class ShareRoutes {
    static final String SVC_CODE = "0025";

    private ShareRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/short_url/shortUrlCreate.xml", r -> {
            String url = r.param("url");
            if (!SVC_CODE.equals(r.param("svcCode"))) {
                return Xml.ok(Xml.wrap("result", Xml.el("code", 403) + Xml.el("message", "Unknown service code.")));
            }
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                return Xml.ok(Xml.wrap("result", Xml.el("code", 400) + Xml.el("message", "The url is not valid.")));
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
            String code = new BigInteger(1, java.util.Arrays.copyOf(digest, 5)).toString(36);
            return Xml.ok(Xml.wrap("result", Xml.el("code", 200) + Xml.el("message", "ok")
                    + Xml.wrap("result", Xml.el("url", r.server.getBaseUrl() + "/s/" + code) + Xml.el("orgUrl", url))));
        });
    }
}
