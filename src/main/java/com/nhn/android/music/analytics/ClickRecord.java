/*
 * Value object for one queued click: the request URL, the cookie captured when the click was
 * queued, and the sender that queued it.
 */
package com.nhn.android.music.analytics;

class ClickRecord {

    final String url;

    final String cookie;

    final NClickSender owner;

    ClickRecord(NClickSender owner, String url, String cookie) {
        this.owner = owner;
        this.url = url;
        this.cookie = cookie;
    }

}
