/*
 * An option with a string resource id, a string value, and an array of options from getValues.
 */
package com.nhn.android.music.view.component.list;

import android.support.annotation.StringRes;

public interface ValueOption {
    @StringRes
    public int getId();
    public String getValue();
    public ValueOption[] getValues();
}
