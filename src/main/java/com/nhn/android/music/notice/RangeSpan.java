package com.nhn.android.music.notice;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 정보가 들어있는 Span.
 * 이 정보는 사용자에게 보이지 않는다.
 */
public class RangeSpan extends CharacterStyle {

	private int startOffset;
	private int endOffset;

	@Override
	public void updateDrawState(TextPaint ds) {
		// don't do any formatting.
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}
	
}
