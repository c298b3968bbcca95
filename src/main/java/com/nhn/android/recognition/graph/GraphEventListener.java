package com.nhn.android.recognition.graph;

import com.nhn.android.task.EventListener;

/**
 * Listener of the recognition graph (MusicRecognizer): its events are EventListener's.
 */
public interface GraphEventListener extends EventListener {
}
