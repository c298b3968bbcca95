package com.nhn.android.music.controller;

/**
 * A unit of work that reports on its own whether it has completed.
 */
public interface Job {
    /**
     * 작업을 실행한다.
     */
    void execute();

    /**
     * 작업 종료 여부를 지시한다.
     */
    boolean isFinished();
}
