/*
 * Navigation stack of path strings, held in a list whose last element is the top. Every method
 * synchronizes on the instance, so push, pop and peek from several threads see a consistent stack.
 */
package com.nhn.android.music.mymusic.cloud;

import java.util.ArrayList;
import java.util.List;

class CloudPathStack {

    private List<String> stack = new ArrayList<>();

    public synchronized int size() {
        return stack.size();
    }

    // Returns the most recently pushed path, or null when the stack is empty.
    final synchronized String peek() {
        if (stack.size() > 0) {
            return stack.get(stack.size() - 1);
        } else {
            return null;
        }
    }

    final synchronized boolean push(String path) {
        return stack.add(path);
    }

    /**
     * Returns false instead of throwing when the stack is already empty.
     */
    final synchronized boolean pop() {
        int size = stack.size();

        if (size > 0) {
            stack.remove(size - 1);
            return true;
        }

        return false;
    }
}
