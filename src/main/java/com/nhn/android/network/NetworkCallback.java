/*
 * Callback interface that declares no methods.
 */
package com.nhn.android.network;

public interface NetworkCallback {
}
