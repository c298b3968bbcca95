/*
 * Holds an int mode, enabled and cacheable flags and a value of type T. Every setter returns this
 * same instance, so calls can be chained.
 */
package com.nhn.android.music.tag.response;

public abstract class ResponseOptions<T> {
    protected int mode;
    protected boolean enabled;
    protected boolean cacheable;
    protected T value;

    public ResponseOptions setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ResponseOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ResponseOptions setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public ResponseOptions setValue(T value) {
        this.value = value;
        return this;
    }
}
