/*
 * Base for tasks that tracks a state code, a priority and a ResultHandler. start moves state 0 to
 * 1, finish moves 1 to 3, and subclasses supply execute.
 */
package com.nhn.android.task;

/**
 * 처리할 일을 담당한다. priority 있음
 */
abstract public class TaskState {
    protected int priority = 2;
    /**
     * The state begins at -1, so start returns false until the state has been set to 0.
     */
    protected int state = -1;
    protected ResultHandler listener = null;
    
    public boolean start() {
        if(this.state == 0) {
            this.state = 1;
            return true;
        }
        return false;
    }
    
    public boolean finish() {
        if(this.state == 1) {
            this.state = 3;
            return true;
        }
        return false;
    }
    
    public void setListener(ResultHandler listener) {
        this.listener = listener;
    }
    
    abstract public int execute(DataBuffer inBuf, Object outBuf);
}
