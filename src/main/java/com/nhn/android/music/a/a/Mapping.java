/*
 * Applies a Converter across a list, appending each non-null result to an output list and skipping
 * null inputs.
 */
package com.nhn.android.music.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型对象转换辅助
 */
public class Mapping {

	public static <S, T> List<T> map(Converter<S, T> mapper, List<S> items) {
		return map(new ArrayList<T>(), mapper, items);
	}

	/**
	 * Returns out untouched when raws or mapper is null; with a null out, mapper still runs per
	 * item but nothing is stored and null is returned.
	 */
	public static <S, T> List<T> map(List<T> out, Converter<S, T> mapper, List<S> raws) {
		if (raws == null || mapper == null) {
			return out;
		}

		for (S raw : raws) {
			if (raw == null) continue;

			T item = mapper.next(raw);
			if (item == null || out == null) {
				continue;
			}

			out.add(item);
		}

		return out;
	}
}
