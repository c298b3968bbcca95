/*
 * Walks a DOM NodeList in order and wraps each item in a NodeWrapper. It is its own Iterable, so
 * it supports a single for-each pass.
 */
package com.nhn.android.music.utils;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nhn.android.music.api.parser.NodeWrapper;

public class NodeListIterator implements Iterable<Node>, Iterator {
    /**
     * Shared cursor: iterator() returns this, so a second loop continues where the first stopped
     * instead of starting over.
     */
    private int index = 0;
    private final NodeList nodes;

    public NodeListIterator(NodeList nodes) {
        this.nodes = nodes;
    }

    @Override
    public boolean hasNext() {
        return index < nodes.getLength();
    }

    public Node nextNode() {
        // Returns the item at the cursor, then advances the cursor.
        return new NodeWrapper(nodes.item(index++));
    }

    @Override
    public Object next() {
        return nextNode();
    }

    @Override
    public void remove() {
        // Removal is not supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<Node> iterator() {
        return this;
    }
}
