/*
 * Keeps TaskStates in a Vector in insertion order. startAll starts them from last to first, and
 * stopAll finishes running tasks and then empties the queue.
 */
package com.nhn.android.task;

import java.util.Vector;

public class TaskQueue {
    Vector<TaskState> tasks;
    
    public TaskQueue() {
        tasks = new Vector<TaskState>();
    }
    
    public int startAll() {
        int size = tasks.size();
        // Stops at the first task whose start returns false and returns -1; tasks already started
        // stay started.
        while(--size >= 0) {
            if(tasks.get(size).start() == false)
                return -1;
        }
        return 0;
    }
    
    public int stopAll() {
        int i;
        for(i = 0; i < tasks.size(); i++) {
            if(tasks.get(i).state != 1)
                continue;
            
            tasks.get(i).finish();
        }
        
        if(tasks != null) {
            tasks.removeAllElements();
        }
        
        // The count returned is the number of tasks examined, which is the queue size before
        // clearing.
        return i;
    }
    
    public int add(TaskState task) {
        tasks.add(task);
        return tasks.size();
    }
    
    public void clear() {
        if(tasks.size() > 0) {
            tasks.clear();
        }
    }
}
