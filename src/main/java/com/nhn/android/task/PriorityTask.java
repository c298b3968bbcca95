/*
 * Abstract TaskState that sets priority to 1 instead of the default 2.
 */
package com.nhn.android.task;

/**
 * 우선순위 작업
 */
abstract public class PriorityTask extends TaskState {
    
    public PriorityTask() {
        this.priority = 1;
    }

}
