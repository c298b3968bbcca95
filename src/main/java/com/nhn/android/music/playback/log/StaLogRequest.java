/*
 * Base of streaming log requests. Subclasses supply the parser and the URL, the package fields
 * hold the values, and getStaInfo hashes a fixed mix of them. Two getters are aliases: getTrackId
 * and getContentId both return contentId, and getRecordTime returns playTime.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.api.parser.ResultParser;

import java.security.MessageDigest;

/**
 * A streaming (STA) log request: the fields the subclasses fill from their builders, the parser
 * and the URL to send it with, and the sta value the server must echo back.
 */
public abstract class StaLogRequest {

    String serviceType;
    String contentId;
    String deviceId;
    String logTime;
    int playTime;
    int totalTime;
    String userId;
    String token;
    String info;

    public abstract ResultParser createParser();

    public abstract String getRequestUrl();

    public String getServiceType() {
        return serviceType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getTrackId() {
        return contentId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLogTime() {
        return logTime;
    }

    public int getRecordTime() {
        return playTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getInfo() {
        return info;
    }

    /**
     * The sta value: a SHA-256 digest (lower-case hex) of the parameters in the order StaErrorReporter
     * writes them (service type, user id, T or V with the content id, info). The service's key is
     * not part of this project, so the server's value is compared against this one as it is.
     */
    public String getStaInfo() {
        // For example, service "S", user "u", a track request, content "1" and info "x" give
        // "S-u-T1-x". Other subclasses use "-V", and a null field becomes the text "null".
        String param = serviceType + "-" + userId + (this instanceof StaTrackLogRequest ? "-T" : "-V")
                + contentId + "-" + info;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(param.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes each byte unsigned, so -1 prints as "ff"; the 32 digest bytes give
                // 64 hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing algorithm or charset gives an empty string instead of an exception.
            return "";
        }
    }
}
