/*
 * Returns true only when text has a character above space after trimming; null, empty and
 * whitespace-only text give false.
 */
package com.nhn.android.music.utils;

import android.text.TextUtils;

public class TextBlankCheck {
    public static boolean isNotBlank(CharSequence text){
    	
    	if(TextUtils.isEmpty(text)) {
    		return false;
    	}
    	  
        if (TextUtils.getTrimmedLength(text) == 0) {
        	return false;
        }
        
        return true;
    }
}
