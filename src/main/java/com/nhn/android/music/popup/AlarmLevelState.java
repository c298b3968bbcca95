/*
 * Holds one mutable alarm-level threshold, starting at -1, that BottomNotificationHelper reads and
 * updates.
 */
package com.nhn.android.music.popup;

class AlarmLevelState {
	private int ignoringAlarmLevel;
	
	AlarmLevelState() {
		setIgnoringAlarmLevel(-1);
	}

	public int getIgnoringAlarmLevel() {
		return ignoringAlarmLevel;
	}

	public void setIgnoringAlarmLevel(int ignoringAlarmLevel) {
		this.ignoringAlarmLevel = ignoringAlarmLevel;
	}
}
