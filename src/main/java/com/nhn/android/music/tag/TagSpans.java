/*
 * Wraps a string in a SpannableString with a TypefaceSpan over either the whole text or the first
 * match of a substring.
 */
package com.nhn.android.music.tag;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

public class TagSpans {

	public static Spannable spanTypeface(String source, String fontFamily) {
		Spannable spanned = new SpannableString(source);

		// SPAN_EXCLUSIVE_INCLUSIVE keeps text inserted at the start outside the span and text
		// added at the end inside it.
		spanned.setSpan(new TypefaceSpan(fontFamily), 0, source.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return spanned;
	}

	public static Spannable spanTypefaceAt(String source, String find, String fontFamily) {
		Spannable spanned = new SpannableString(source);
		int first = source.indexOf(find);
		int length = find.length();

		// Only the first occurrence is styled; with no match the text comes back unstyled.
		if (first != -1) {
			spanned.setSpan(new TypefaceSpan(fontFamily), first, first + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		return spanned;
	}


}
