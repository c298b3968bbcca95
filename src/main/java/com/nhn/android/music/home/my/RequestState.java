/*
 * Lifecycle of a My tab load round, with helpers that group the states for the presenter's guards.
 */
package com.nhn.android.music.home.my;

enum RequestState {
    PENDING,
    STARTING,
    RESTARTING,
    RUNNING,
    RERUNNING,
    FINISHED;

    /**
     * Only RUNNING counts; RERUNNING does not.
     */
    public static boolean isRunning(RequestState state) {
        return state == RUNNING;
    }

    /**
     * True only for PENDING and FINISHED.
     */
    public static boolean canExecuteRequests(RequestState state) {
        return !contains(state, STARTING, RESTARTING, RUNNING, RERUNNING);
    }

    public static boolean isBeforeExecution(RequestState state) {
        return contains(state, PENDING, STARTING);
    }

    /**
     * An empty states list matches nothing.
     */
    public static boolean contains(RequestState state, RequestState... states) {
        for (RequestState requestState : states) {
            if (requestState == state) {
                return true;
            }
        }
        return false;
    }
}
