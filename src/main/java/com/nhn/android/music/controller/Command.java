/*
 * Holds one queued unit of work for a PreferenceHelper: a kind code, a path and name, a value with
 * a flag, and an optional callback.
 */
package com.nhn.android.music.controller;

class Command {
    final PreferenceHelper owner;
    int kind;
    String path;
    String name;
    Object data;
    char flag;
    public Task callback;

    Command(PreferenceHelper owner) {
        this.owner = owner;
    }
}
