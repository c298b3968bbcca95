/*
 * States of the view's animation cycle, set by StateHandler and read by onDraw.
 */
package com.nhn.android.music.search.ui;

enum Phase {
    WAIT_IDLE, IDLE, RECOG_PREPARE_ANIM, ON_RECOG, RECOG_CANCEL_ANIM, RECOG_FAIL_ANIM, RECOG_DONE_ANIM, ON_SEARCH, ON_SEARCH_SCALING, SEARCH_DONE_ANIM, SEARCH_DONE_ANIM_KEEP_STATE
}
