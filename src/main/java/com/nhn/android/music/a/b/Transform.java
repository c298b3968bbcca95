package com.nhn.android.music.a.b;

/**
 * 业务Transform接口
 * @param <IN>  过滤前的item类型
 * @param <OUT> 过滤后的item类型
 */
public interface Transform<IN, OUT> {
	/**
	 * Returns null to reject an item.
	 */
	OUT accept(IN item);
}
