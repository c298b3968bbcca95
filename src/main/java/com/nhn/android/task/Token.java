package com.nhn.android.task;

/**
 * 버퍼의 소유자를 나타내는 객체
 */
public class Token {
}
