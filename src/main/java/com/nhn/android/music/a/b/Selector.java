/*
 * Abstract picker returning a value derived from a list and a position.
 */
package com.nhn.android.music.a.b;

import java.util.List;

public abstract class Selector<T, V> {
	public abstract V select(List<T> list, int position);
}
