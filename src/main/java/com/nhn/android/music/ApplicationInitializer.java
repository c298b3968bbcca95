package com.nhn.android.music;

import android.app.Application;

/**
 * Both initializers and release currently do nothing.
 */
public class ApplicationInitializer {

    public static void initialize() {
    }

    public static void initialize(Application app) {
    }

    public static void release() {
    }

}
