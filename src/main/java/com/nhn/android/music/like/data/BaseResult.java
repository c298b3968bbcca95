/*
 * Mutable bean of two strings, filled by a parser or the setters and read back unchanged; classes
 * in the same package can reach the fields directly.
 */
package com.nhn.android.music.like.data;

/**
 * Common part of the like api results: the "code" and "message" the server sends with each answer.
 */
public class BaseResult {
    String code;
    String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
