/*
 * Holds two TaskStates linked by setChain. execute forwards its buffers to the second task,
 * discards that task's result, returns 0, and does nothing when second is null.
 */
package com.nhn.android.task;

/**
 * 순차 작업
 * 두 번째 TaskState만 실행한다
 */
public class ChainTask extends TaskState {
    protected TaskState first;
    protected TaskState second;

    public ChainTask() {
        first = null;
        second = null;
    }

    @Override
    public int execute(DataBuffer inBuf, Object outBuf) {
        if(this.second != null) {
            this.second.execute(inBuf, outBuf);
        }
        return 0;
    }

    public int setChain(TaskState first, TaskState second) {
        this.first = first;
        this.second = second;

        return 0;
    }
}
