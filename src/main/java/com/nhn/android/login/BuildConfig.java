package com.nhn.android.login;

public final class BuildConfig {
}
