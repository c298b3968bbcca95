package com.naver.login.core.activity;

import com.nhn.android.login.ui.NLoginGlobalAppActiveCheckActivity;

/**
 * Base of the login core's screens: they behave as the login module's other screens do
 * (orientation lock, back transitions, pause/resume reporting).
 */
public class NidActivityBase extends NLoginGlobalAppActiveCheckActivity {
}
