package com.nhn.android.search.music.recognition;

/**
 * Has no members; FpSender's sendSlot and recvSlot fields use this type and stay null.
 */
class Slot {
}
