/*
 * Immutable result of checking a tag name, holding the name, the verification code and the message
 * to show, along with the fragment it belongs to.
 */
package com.nhn.android.music.tag.ui;

import com.nhn.android.music.tag.response.TagVerificationResponse.TagNameVerificationCode;

class TagVerificationResult {
    /**
     * The fragment this result belongs to; it is not read within this class.
     */
    final AbsAttachTagFragment fragment;
    private String name;

    private TagNameVerificationCode code;

    private String message;

    public TagVerificationResult(AbsAttachTagFragment fragment, String name, TagNameVerificationCode code, String message) {
        this.fragment = fragment;
        this.name = name;
        this.code = code;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public TagNameVerificationCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
