/*
 * Single-action callback that CommandThread runs for commands of kind other than 0 or 1.
 */
package com.nhn.android.music.controller;

public interface Task {
    void execute();
}
