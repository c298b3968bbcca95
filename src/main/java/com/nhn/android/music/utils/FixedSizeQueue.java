/*
 * Keeps at most capacity items in insertion order. When a new item arrives at a full queue, the
 * oldest item is dropped first.
 */
package com.nhn.android.music.utils;

import java.util.ArrayList;
import java.util.List;

public class FixedSizeQueue<T> {

    private int capacity;
    private List<T> items;

    public FixedSizeQueue(int capacity) {
        this.capacity = capacity;
        items = new ArrayList<>(capacity);
    }

    public synchronized void add(T obj) {
        if (isFull()) {
            // Index 0 holds the oldest item, so with capacity 3 holding a, b, c, adding d leaves
            // b, c, d.
            items.remove(0);
        }

        items.add(obj);
    }

    public T get(int index) {
        try {
            // An out-of-range index, or any other exception from the list, yields null instead of
            // throwing.
            return items.get(index);
        } catch (Exception e) {
            // do nothing
        }

        return null;
    }

    public boolean isFull() {
        return items.size() >= capacity;
    }

    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();

        for (T item : items) {
            sb.append(item);
            sb.append("\n");
        }

        return sb.toString();
    }

}
