package com.nhn.android.music.api;

/**
 * The enum Api type.
 */
/*package*/ enum ServerApiAuthority$ApiType {
    /**
     * Api api type.
     */
    API,
    /**
     * URL api type.
     */
    URL,
}
