/*
 * Maps login and network status to a My tab state, checking the network first, so (true, false)
 * gives NETWORK_UNAVAILABLE.
 */
package com.nhn.android.music.home.my;

public enum MyTabConnectedState
{
    LOGGED_IN, NOT_LOGGED_IN, NETWORK_UNAVAILABLE;

    public static MyTabConnectedState find(boolean loggedIn, boolean networkAvailable)
    {
        if (!networkAvailable) {
            return NETWORK_UNAVAILABLE;
        }

        return loggedIn ? LOGGED_IN : NOT_LOGGED_IN;
    }
}
