/*
 * Annotation type holding one constant array of four list-toolbar button resource ids.
 */
package com.nhn.android.music.view.component.list;

import com.nhn.android.music.R;

public @interface ChoiceButtonIds {
    int[] buttonIds = new int[]{
            R.id.choice_btn,
            R.id.play_all_btn,
            R.id.sort_btn,
            R.id.all_check_btn};
}
