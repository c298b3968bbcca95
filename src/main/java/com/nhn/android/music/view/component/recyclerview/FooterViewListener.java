/*
 * Callback interface that is handed a non-null footer ViewGroup.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

public interface FooterViewListener {
    void onFooterViewCreated(@NonNull ViewGroup footerView);
}
