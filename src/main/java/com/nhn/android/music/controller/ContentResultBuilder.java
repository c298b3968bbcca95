/*
 * Collects a fixed type and optional content, then passes itself to ContentResult's
 * package-private constructor; content left unset builds a result whose hasContent is false.
 */
package com.nhn.android.music.controller;

/**
 * Builds a ContentResult of the given type, with its content when there is one.
 */
public class ContentResultBuilder<T> {

    final int type;

    T content;

    public ContentResultBuilder(int type) {
        this.type = type;
    }

    public ContentResultBuilder<T> setContent(T content) {
        this.content = content;
        return this;
    }

    public ContentResult<T> build() {
        return new ContentResult<T>(this);
    }
}
