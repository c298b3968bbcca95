/*
 * A RequestKey whose key is null, for requests needing no key.
 */
package com.nhn.android.music.browse.request;

public class NullRequestKey implements RequestKey {
    @Override
    public String getKey() {
        return null;
    }
}
