/*
 * Callback that takes a type, a status and an argument, and returns an int.
 */
package com.nhn.android.task;

public interface ResultHandler {
    public int handle(int type, int status, Object arg);
}
