/*
 * Single-method contract turning a raw S into a T; Mapping drops null results.
 */
package com.nhn.android.music.a.a;

public interface Converter<S, T> {
	T next(S raw);
}
