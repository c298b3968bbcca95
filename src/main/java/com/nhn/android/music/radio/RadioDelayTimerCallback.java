/*
 * Lets RadioDelayTimer report that its scheduled delay has elapsed, passing itself.
 */
package com.nhn.android.music.radio;

interface RadioDelayTimerCallback {
    void onTimerFinished(RadioDelayTimer timer);
}
