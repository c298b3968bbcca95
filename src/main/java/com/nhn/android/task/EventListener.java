package com.nhn.android.task;

/**
 * 이벤트를 전달받는 리스너
 */

public interface EventListener {
	/**
	 * Receives an event type together with an argument.
	 */
	public void onEvent(int eventType, Object ari);
}
