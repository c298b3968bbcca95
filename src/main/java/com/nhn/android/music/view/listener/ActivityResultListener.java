/*
 * Callback that receives an activity result together with the ParentsActivity that got it.
 */
package com.nhn.android.music.view.listener;

import android.content.Intent;

import com.nhn.android.music.view.activities.ParentsActivity;

public interface ActivityResultListener {

	public boolean onActivityResult(ParentsActivity activity, int reqCode, int resultCode, Intent data);
}
